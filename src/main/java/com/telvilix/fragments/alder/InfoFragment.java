/*
 * A tutorial step that shows the fragment_alder_step_info layout and, on continue, replaces the
 * content_detail container with CancelFragment for the same device.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class InfoFragment extends TutorialFragment {

    public static InfoFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        // The change is pushed onto the back stack as cancel, so Back returns here, and
        // commitAllowingStateLoss lets it commit even after the activity's state was saved.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, CancelFragment.newInstance(mDeviceId))
                .addToBackStack("cancel")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_info, container, false);
    }
}
