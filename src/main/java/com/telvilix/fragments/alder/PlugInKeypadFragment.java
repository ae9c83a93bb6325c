/*
 * Setup step that shows the fragment_alder_step_1 layout and, on continue, replaces content_detail
 * with ConnectFragment for the same device.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class PlugInKeypadFragment extends SetupFragment {

    public static PlugInKeypadFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        PlugInKeypadFragment fragment = new PlugInKeypadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        // Added under the name connect without popping, so Back from ConnectFragment returns to
        // this screen, and commitAllowingStateLoss still commits if the activity's state was
        // already saved.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, ConnectFragment.newInstance(mDeviceId))
                .addToBackStack("connect")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_1, container, false);
    }
}
