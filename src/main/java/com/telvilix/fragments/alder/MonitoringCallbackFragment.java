/*
 * Monitoring callback step that shows the fragment_alder_callback layout and, on continue, clears
 * the whole back stack before showing AllDoneFragment.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;

public class MonitoringCallbackFragment extends SetupFragment implements HelixZonesTable {

    public static MonitoringCallbackFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        MonitoringCallbackFragment fragment = new MonitoringCallbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        FragmentManager fm = getParentFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so Back cannot return to any
        // earlier setup step. The transaction that follows then leaves only all_done on the stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction()
                .replace(R.id.content_detail, AllDoneFragment.newInstance(mDeviceId))
                .addToBackStack("all_done")
                .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_callback, container, false);
    }
}
