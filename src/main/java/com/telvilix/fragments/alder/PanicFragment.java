/*
 * Panic tutorial step that shows fragment_alder_step_9 and, on continue, replaces content_detail
 * with InfoFragment for the same device, adding the change to the back stack as info.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class PanicFragment extends TutorialFragment {

    public static PanicFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        PanicFragment fragment = new PanicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        // Nothing is popped first, so this screen stays on the back stack and Back from
        // InfoFragment returns here.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, InfoFragment.newInstance(mDeviceId))
                .addToBackStack("info")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_9, container, false);
    }
}
