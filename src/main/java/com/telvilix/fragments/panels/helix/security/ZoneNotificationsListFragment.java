/*
 * Supplies the zone notification list for one panel. The base fragment gets a
 * ZoneNotificationsCursorAdapter bound to the device id, and the loader queries that device's rows
 * from the Helix zones table.
 */
package com.telvilix.fragments.panels.helix.security;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.adapters.ZoneNotificationsCursorAdapter;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.fragments.BaseNotificationListFragment;

/**
 * Helix Panel zone notifications list fragment.
 */
public class ZoneNotificationsListFragment extends BaseNotificationListFragment {

    @Override
    protected void createAdapter() {
        mAdapter = new ZoneNotificationsCursorAdapter(getActivity(), mDeviceId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri uri = HelixZonesTable.CONTENT_URI;
        final String whereClause = "device_id_fkey = ?";
        final String[] whereArgs = {mDeviceId};
        // Sorts by name_sort and then by zone_index, so zones with equal sort names keep panel
        // order.
        final String orderBy = "name_sort, zone_index";
        // _id is included because cursor-backed adapters require that column.
        final String[] projection = {"_id", "zone_index", "input_index", "name", "device_type"};
        return new CursorLoader(getActivity(), uri, projection, whereClause, whereArgs, orderBy);
    }

}
