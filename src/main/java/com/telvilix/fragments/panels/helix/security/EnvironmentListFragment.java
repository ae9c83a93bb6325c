/*
 * Lists one device's water and temperature zones and redraws them when the temperature unit
 * preference changes. The fragment registers itself with Persistence as a preference listener once
 * its view is created and unregisters in onDestroy. Between those two points, a change to the
 * use_celsius key makes the adapter rebind every row.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;
import com.telvilix.util.Persistence;

public class EnvironmentListFragment extends ComponentListFragment {
    public static EnvironmentListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static EnvironmentListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        EnvironmentListFragment fragment = new EnvironmentListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated and runs before the base class tears down.
        Persistence.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The base handler runs first for every key. Only use_celsius adds a full adapter refresh,
        // which rebinds the visible rows so they show the new unit.
        super.onSharedPreferenceChanged(prefs, key);
        if ("use_celsius".equals(key)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Persistence.registerListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The filter is chosen by mDeviceType: three UI types for the new Helix family and three
     * component types otherwise.
     */
    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_environment);
        mListType = ListType.ZONES;
        if (DeviceType.isNewHelixFamily(mDeviceType)) {
            mZoneFilter = new String[] { UiType.WATER.getJsonString(),
                                         UiType.HIGH_TEMP.getJsonString(),
                                         UiType.LOW_TEMP.getJsonString() };
        } else {
            mZoneFilter = new String[] { Component.HOME_DISASTER.getJsonString(),
                                         Component.FLOOD_SENSOR.getJsonString(),
                                         Component.TEMPERATURE.getJsonString() };
        }
    }
}
