/*
 * Confirmation screen shown after sensor installation that sets the host activity's result to OK
 * once its view exists. Five seconds after the screen starts, it moves on by itself to
 * ActivateMonitoringFragment. The delayed callback is removed in onStop and posted again on the
 * next start, so leaving before it fires stops the automatic advance.
 */
package com.telvilix.fragments.alder;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;

public class InstallSensorsCompleteFragment extends SetupFragment {

    public static InstallSensorsCompleteFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        InstallSensorsCompleteFragment fragment = new InstallSensorsCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        FragmentManager fm = getParentFragmentManager();
        // Pops the top back-stack entry, the one that showed this screen, before adding the next
        // step, so Back from activation does not come back here.
        fm.popBackStack();
        fm.beginTransaction()
                .replace(R.id.content_detail, ActivateMonitoringFragment.newInstance(mDeviceId))
                .addToBackStack("activate_monitoring")
                .commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        getView().postDelayed(mContinueRunner, 5000);
    }

    @Override
    public void onStop() {
        getView().removeCallbacks(mContinueRunner);
        super.onStop();
    }

    private final Runnable mContinueRunner = this::doContinue;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_install_complete, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because RESULT_OK is set as soon as the view exists, the host activity reports success
        // even if the user leaves before the automatic continue.
        getActivity().setResult(Activity.RESULT_OK);
    }
}
