/*
 * Lists the nodes of one device outside the switch, lock, thermostat, valve and econet groups,
 * using the superclass device list with an exclusion filter. It listens for preference changes
 * from onViewCreated until onDestroy, so a change of temperature unit redraws the rows.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.util.Persistence;

/**
 * Displays devices other than switches, locks, thermostats, valves and EcoNet devices.
 */
public class OtherListFragment extends DevicesListFragment {
    public static OtherListFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        final OtherListFragment fragment = new OtherListFragment();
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

        // Other keys are left to the superclass; for use_celsius the adapter rebinds every row
        // from the data already loaded.
        if ("use_celsius".equals(key)) {
            // Redraw with the new temperature unit.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered before super.onViewCreated runs, so changes made during the superclass setup
        // already reach this fragment.
        Persistence.registerListener(this);
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_other_devices);
    }

    @Override
    protected void setDeviceListOptions() {
        // All conditions are joined with AND: a node is kept only when neither its generic nor its
        // specific type contains switch, lock, thermostat or valve, and its manuf_info does not
        // contain econet. The ten arguments follow placeholder order: the device ID, then each
        // type pattern twice, generic before specific, then the econet pattern.
        StringBuilder selection = new StringBuilder();
        selection.append("device_id_fkey = ?").append(" AND ");
        selection.append("generic_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("specific_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("generic_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("specific_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("generic_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("specific_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("generic_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("specific_type").append(" NOT LIKE ?");
        selection.append(" AND ").append("manuf_info").append(" NOT LIKE ?");

        mSelection = selection.toString();
        mSelectionArgs = new String[]{mDeviceId, "%switch%", "%switch%", "%lock%", "%lock%",
                "%thermostat%", "%thermostat%", "%valve%", "%valve%", "%" + "econet" + "%"};
        mUri = ZWaveDevicesTable.CONTENT_URI_OTHER;
    }
}
