/*
 * Lists the thermostat nodes of one device through the superclass device list and redraws them
 * when the temperature unit preference changes.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.util.Persistence;

/**
 * Displays thermostat devices.
 */
public class ThermostatsListFragment extends DevicesListFragment {
    public static ThermostatsListFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        final ThermostatsListFragment fragment = new ThermostatsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onViewCreated.
        Persistence.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // Only use_celsius triggers a redraw here; other keys are handled by the superclass call
        // above.
        if ("use_celsius".equals(key)) {
            // Notify thermostats.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Persistence.registerListener(this);
        super.onViewCreated(view, savedInstanceState);

        setEmptyText(R.string.no_thermostats);
    }

    @Override
    protected void setDeviceListOptions() {
        StringBuilder selection = new StringBuilder();
        // A node matches when its generic or its specific type contains thermostat. The arguments
        // follow placeholder order with the device ID first, and all three fields are ones the
        // superclass list uses.
        selection.append("device_id_fkey = ?").append(" AND (");
        selection.append("generic_type").append(" LIKE ?");
        selection.append(" OR ").append("specific_type").append(" LIKE ?)");

        mSelection = selection.toString();
        mSelectionArgs = new String[]{mDeviceId, "%thermostat%", "%thermostat%"};
        mUri = ZWaveDevicesTable.CONTENT_URI_THERMOSTATS;
    }
}
