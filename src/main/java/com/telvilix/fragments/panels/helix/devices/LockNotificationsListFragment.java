/*
 * Lists the lock nodes of one device for their notification settings, passing the device ID to the
 * adapter as well.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.adapters.LockNotificationsCursorAdapter;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.fragments.BaseNotificationListFragment;

/**
 * Displays notification settings for lock devices.
 */
public class LockNotificationsListFragment extends BaseNotificationListFragment {
    public static LockNotificationsListFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        final LockNotificationsListFragment fragment = new LockNotificationsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new LockNotificationsCursorAdapter(getActivity(), mDeviceId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every loader id gets the same query: nodes of this device whose generic or specific type
        // contains lock, returning only _id and friendly_name, ordered by name with _id breaking
        // ties. The lock pattern is written into the SQL, so only the device ID is bound.
        final StringBuilder selection = new StringBuilder();
        selection.append("device_id_fkey").append(" = ? AND ");
        selection.append("(").append("generic_type").append(" LIKE '%lock%'");
        selection.append(" OR ").append("specific_type").append(" LIKE '%lock%')");
        return new CursorLoader(getActivity(), ZWaveDevicesTable.CONTENT_URI,
                new String[]{"_id", "friendly_name"},
                selection.toString(),
                new String[]{mDeviceId}, "friendly_name, _id");
    }
}
