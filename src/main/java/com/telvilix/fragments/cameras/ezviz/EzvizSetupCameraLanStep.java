/*
 * Waits for a camera on the LAN by asking the EZVIZ platform about the serial every 5 seconds on
 * App.sScheduledExecutor. It stops when the probe returns no error or one of the accepted error
 * codes. When the device is found, the search stops, the snackbar is dismissed and the Next button
 * appears; without provisioning, the camera's settings are also restored. Next then opens the
 * provisioning step or finishes the activity. Searching stops in onDestroy.
 */
package com.telvilix.fragments.cameras.ezviz;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.fragments.cameras.SetupCameraLanStep;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class EzvizSetupCameraLanStep extends SetupCameraLanStep {
    private static final String TAG = EzvizSetupCameraLanStep.class.getSimpleName();

    /**
     * Holds the most recently scheduled poll. Each reschedule replaces it, so
     * stopSearchingForDevice always cancels the current link in the chain.
     */
    private Future<?> mFuture;

    /**
     * Runs on the UI thread, because the runner posts it through mNext.
     */
    private void deviceFound()
    {
        stopSearchingForDevice();
        if(mSnackbar != null)
        {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        mNext.setVisibility(View.VISIBLE);
        if(!mDoProvision) restoreSettingsFromVSP();
    }

    private final Runnable mQueryRunner = new Runnable()
    {
        @Override
        public void run() {
            // The visibility check stops the polling chain once the fragment is no longer shown.
            if(!isVisible()) return;
            EZProbeDeviceInfoResult resultProbe = EZGlobalSDK.getInstance().probeDeviceInfo(mSerial, null);
            // The probe can block, so the interrupt flag is checked afterwards; a poll cancelled
            // while probing then neither reports nor reschedules.
            if(Thread.currentThread().isInterrupted()) return;
            if(resultProbe != null)
            {
                BaseException exp = resultProbe.getBaseException();
                // these error codes are also treated as the device having been found
                if(exp == null ||
                    exp.getErrorCode() == 120020
                    || exp.getErrorCode() == 120021
                    || exp.getErrorCode() == 20020
                    || exp.getErrorCode() == 20021)
                {
                    mNext.post(() -> deviceFound());
                    return;
                }
            }
            // On any other outcome the runner schedules itself again 5 seconds later.
            mFuture = App.sScheduledExecutor.schedule(this, 5000, TimeUnit.MILLISECONDS);
        }
    };

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.next)
        {
            if(mDoProvision) {
                EzVizProvisionCameraStep step = EzVizProvisionCameraStep.newInstance(mQrString);
                getParentFragmentManager().beginTransaction().replace(R.id.content_detail, step, "provision_camera").addToBackStack("provision_camera").commitAllowingStateLoss();
            } else {
                RemoteLogger.getInstance().log(TAG, "Camera setup complete.");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        stopSearchingForDevice();
        if(mSnackbar != null)
        {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Next is kept invisible rather than gone until the device is found. The snackbar's Cancel
        // action finishes the whole activity.
        mNext.setVisibility(View.INVISIBLE);
        mSnackbar = StyledSnackbar.make(mNext, R.string.connecting_to_camera, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(android.R.string.cancel, v -> getActivity().finish());
        mSnackbar.show();
        startSearchingForDevice();
    }

    private void restoreSettingsFromVSP()
    {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids)
            {
                CameraRequest.restoreSettings(CameraUtils.getDeviceId(mSerial));
                return null;
            }
        }.execute(true);
    }

    void startSearchingForDevice()
    {
        // Cancelling first prevents two polling chains from running side by side. The first probe
        // comes 5 seconds after the search starts.
        stopSearchingForDevice();
        mFuture = App.sScheduledExecutor.schedule(mQueryRunner, 5000, TimeUnit.MILLISECONDS);
    }

    void stopSearchingForDevice()
    {
        if(mFuture != null)
        {
            // cancel(true) interrupts a probe that is already running, which the runner's
            // interrupt check relies on.
            mFuture.cancel(true);
            mFuture = null;
        }
    }
}
