/*
 * Lists the valves of one device by giving the base device list a narrower selection and the
 * valves content URI, with its own empty-list text.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;

public class ValvesListFragment extends DevicesListFragment {

    public static ValvesListFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        ValvesListFragment fragment = new ValvesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_valves);
    }

    @Override
    protected void setDeviceListOptions() {
        // Rows must belong to mDeviceId and contain "valve" in generic_type or specific_type, or
        // "econet" in manuf_info. The surrounding % lets LIKE match anywhere in the text. The
        // parentheses keep the OR group inside the device filter.
        mSelection = "device_id_fkey = ? AND (" +
                     "generic_type LIKE ? OR " +
                     "specific_type LIKE ? OR " +
                     "manuf_info LIKE ?)";
        mSelectionArgs = new String[] {
                mDeviceId, "%valve%", "%valve%", "%econet%"
        };
        mUri = ZWaveDevicesTable.CONTENT_URI_VALVES;
    }

}
