/*
 * Screen shown when keypad setup is finished, whose next step depends on whether Features reports
 * sensors for the device. With sensors, Continue is shown and leads to InstallSensorsFragment.
 * Without them, the button is hidden and the screen advances on its own to
 * ActivateMonitoringFragment five seconds after starting.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.util.Features;

public class KeypadSetupCompleteFragment extends SetupFragment {

    /**
     * Set in onViewCreated, which runs before onStart reads it.
     */
    private boolean mHasSensors;

    public static KeypadSetupCompleteFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        KeypadSetupCompleteFragment fragment = new KeypadSetupCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        final SetupFragment fragment;
        final String tag;
        if (mHasSensors) {
            fragment = InstallSensorsFragment.newInstance(mDeviceId);
            tag = "install_sensors";
        } else {
            fragment = ActivateMonitoringFragment.newInstance(mDeviceId);
            tag = "activate_monitoring";
        }
        FragmentManager fm = getParentFragmentManager();
        // Pops the top back-stack entry before adding the next step, so Back from there does not
        // return to this screen.
        fm.popBackStack();
        fm.beginTransaction()
                .replace(R.id.content_detail, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mHasSensors) {
            // The callback is posted on the same view that onStop removes it from, so stopping
            // first cancels the automatic continue.
            mContinue.postDelayed(mContinueRunner, 5000);
        }
    }

    @Override
    public void onStop() {
        mContinue.removeCallbacks(mContinueRunner);
        super.onStop();
    }

    private final Runnable mContinueRunner = this::doContinue;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_11, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHasSensors = Features.getInstance().hasSensors(mDeviceId);
        if (mHasSensors) {
            mContinue.setVisibility(View.VISIBLE);
        } else {
            mContinue.setVisibility(View.GONE);
        }
    }
}
