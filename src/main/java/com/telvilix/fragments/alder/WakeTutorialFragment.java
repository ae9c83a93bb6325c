/*
 * A device-setup tutorial step that shows a step image and branches two ways: continuing opens the
 * arm-stay step, while skipping jumps straight to the keypad-setup-complete screen. Both paths
 * replace the detail container, push a named back-stack entry, and pass on the device id held in
 * mDeviceId.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvilix.R;

public class WakeTutorialFragment extends TutorialFragment {

    /**
     * Stores the device id under "EXTRA_DEVICE_ID" so the fragment can be recreated by the system
     * with the same arguments.
     */
    public static WakeTutorialFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        WakeTutorialFragment fragment = new WakeTutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        // commitAllowingStateLoss lets the transaction commit even after the activity saved its
        // state, at the cost of losing it if that state is later restored.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, ArmStayFragment.newInstance(mDeviceId))
                .addToBackStack("arm_stay")
                .commitAllowingStateLoss();
    }

    @Override
    void doSkip() {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, KeypadSetupCompleteFragment.newInstance(mDeviceId))
                .addToBackStack("step_11")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView image = view.findViewById(R.id.step_image);
        // Glide decodes the step drawable off the main thread and ties the load to this fragment's
        // lifecycle.
        Glide.with(this)
                .load(R.drawable.step_5)
                .into(image);
    }
}
