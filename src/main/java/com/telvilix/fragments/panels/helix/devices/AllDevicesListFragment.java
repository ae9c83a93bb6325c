/*
 * Shows the device list and redraws its rows whenever the "use_celsius" preference changes. It
 * listens for preference changes from the time its view is created and stops when the fragment is
 * destroyed.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.util.Persistence;

/**
 * DevicesListFragment listing all devices, refreshed when the temperature unit preference changes.
 */
public class AllDevicesListFragment extends DevicesListFragment {

    /**
     * The device id goes into the arguments bundle under "EXTRA_DEVICE_ID", so it is restored when
     * the system recreates the fragment.
     */
    public static AllDevicesListFragment newInstance(final String deviceId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        final AllDevicesListFragment fragment = new AllDevicesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onViewCreated, so preference changes stop reaching this
        // fragment.
        Persistence.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // Only the temperature unit key needs this; notifyDataSetChanged binds every visible row
        // again with the current setting.
        if ("use_celsius".equals(key)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        Persistence.registerListener(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
