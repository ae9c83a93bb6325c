/*
 * Tutorial step for arming with a sensor open, a plain layout whose continue action moves on to
 * the volume step.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class ArmOpenSensorFragment extends TutorialFragment {

    public static ArmOpenSensorFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        ArmOpenSensorFragment fragment = new ArmOpenSensorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces this step with VolumeFragment for the same device and adds it to the back stack
     * under "volume".
     */
    void doContinue() {
        getParentFragmentManager().beginTransaction()
            .replace(R.id.content_detail, VolumeFragment.newInstance(mDeviceId))
            .addToBackStack("volume")
            .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alder_step_8, container, false);
    }
}
