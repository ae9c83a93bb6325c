/*
 * Lists the lock nodes of one device through the superclass device list, with its own filter and
 * empty-list text.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;

/**
 * Displays lock devices.
 */
public class LocksListFragment extends DevicesListFragment {
    public static LocksListFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        final LocksListFragment fragment = new LocksListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_locks);
    }

    @Override
    protected void setDeviceListOptions() {
        // Fills mSelection, mSelectionArgs and mUri for the superclass. Arguments follow
        // placeholder order, the device ID then %lock% for the generic and the specific type, so a
        // node matches when either contains lock.
        StringBuilder selection = new StringBuilder();
        selection.append("device_id_fkey = ?").append(" AND (");
        selection.append("generic_type").append(" LIKE ?");
        selection.append(" OR ").append("specific_type").append(" LIKE ?)");

        mSelection = selection.toString();
        mSelectionArgs = new String[]{mDeviceId, "%lock%", "%lock%"};
        mUri = ZWaveDevicesTable.CONTENT_URI_LOCKS;
    }
}
