/*
 * Base screen for configuring a camera whose concrete behaviour comes from subclasses.
 * onViewCreated reads the QR string, provisioning flag, SSID and password from the fragment
 * arguments, splits the QR string into brand, serial, verification code and optional model, pauses
 * the camera status worker and wires the retry, verify and proceed buttons. Subclasses provide the
 * next step, the data input dialog and starting and stopping configuration, and they share the
 * protected view and string fields set here. onDestroyView closes any dialog, snackbar or timer,
 * enqueues the worker again and then calls stopConfig.
 */
package com.telvilix.fragments.cameras;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.util.RemoteLogger;
import com.telvilix.workers.CameraStatusWorker;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ConfigureCameraStep extends Fragment implements View.OnClickListener {
    private static final String TAG = ConfigureCameraStep.class.getSimpleName();
    /**
     * Argument bundle keys read in onViewCreated; whatever builds a subclass's arguments must use
     * these same strings, or the fields stay null or false.
     */
    protected static final String QR_STRING_KEY = "qrString";
    protected static final String DO_PROVISION_KEY = "doProvision";
    protected static final String SSID_STRING_KEY = "ssid";
    protected static final String PASSWORD_STRING_KEY = "password";
    protected final AtomicBoolean mLanConnected = new AtomicBoolean();
    protected AlertDialog mAlert;
    protected Button mButton;
    protected CountDownTimer mCountDownTimer;
    protected ImageView mImageView;
    protected LinearLayout mOptions;
    protected TextView mInstructions;
    protected Button mProceed;
    protected Snackbar mSnackbar;

    protected String mSerial;
    protected String mBrand;
    protected String mModel;
    protected String mVerifyCode;
    protected String mPassword;
    protected String mSSID;
    protected String mQrString;
    protected boolean mDoProvision;

    /**
     * Called when the user taps proceed; the subclass decides where the flow goes next.
     */
    protected abstract void gotoNextStep();
    protected abstract void showDataInputDialog();

    protected abstract void startConfig();

    /**
     * Called from onDestroyView after the status worker is enqueued again and before the
     * fragment's view is torn down, so a subclass can still reach its views here.
     */
    protected abstract void stopConfig();

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.retry) {
            RemoteLogger.getInstance().log(TAG, "User selected retry.");
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the
            // parent manager's back stack, so retry returns to the screen that started the setup
            // flow.
            getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.verify) {
            RemoteLogger.getInstance().log(TAG, "User selected verify.");
            showDataInputDialog();
        } else if (id == R.id.proceed) {
            RemoteLogger.getInstance().log(TAG, "User selected to proceed anyway.");
            gotoNextStep();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_camera_wifi_step_2, container, false);
    }

    @Override
    public void onDestroyView() {
        //Don't leave dangling dialogs on screen.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // Enqueues the worker that onViewCreated cancelled; without this the camera status checks
        // would stay paused after leaving the screen.
        CameraStatusWorker.enqueueWork();
        stopConfig();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args == null) {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        // Missing keys leave the string fields null and mDoProvision false.
        mQrString = args.getString(QR_STRING_KEY);
        mDoProvision = args.getBoolean(DO_PROVISION_KEY);
        mSSID = args.getString(SSID_STRING_KEY);
        mPassword = args.getString(PASSWORD_STRING_KEY);

        //Pause the camera status worker while this screen is shown; it is enqueued again in onDestroyView.
        Context context = getContext();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork(CameraStatusWorker.TAG);

        //The QR string that we scan from the camera can be in one of the following formats
        //First format:
        //<Brand><1 space><Serial Number><1 space><Verification Code>
        //With an additional field:
        //<Brand><1 space><Serial Number><1 space><Verification Code><1 space><Model>
        String[] tokens = mQrString.split("\\s+");

        // Each field is filled only when its token exists, so a shorter QR string leaves the later
        // fields null rather than failing.
        if (tokens.length >= 1) {
            mBrand = tokens[0];
        }

        if (tokens.length >= 2) {
            mSerial = tokens[1];
        }

        if (tokens.length >= 3) {
            mVerifyCode = tokens[2];
        }

        if (tokens.length >= 4) {
            mModel = tokens[3];
        }

        mImageView = view.findViewById(R.id.connecting);
        mInstructions = view.findViewById(R.id.instructions);

        mOptions = view.findViewById(R.id.options);
        Button retry = view.findViewById(R.id.retry);
        Button verify = view.findViewById(R.id.verify);
        mProceed = view.findViewById(R.id.proceed);

        retry.setOnClickListener(this);
        verify.setOnClickListener(this);
        mProceed.setOnClickListener(this);
        RemoteLogger.getInstance().log(TAG, "Configure camera step shown.");
    }
}
