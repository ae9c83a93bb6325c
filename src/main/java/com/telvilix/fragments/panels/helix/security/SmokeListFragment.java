/*
 * Lists one device's fire, smoke, heat and carbon monoxide zones. The factories store the device
 * id and partition, and setListParameters picks the zone filter for the device family.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;

public class SmokeListFragment extends ComponentListFragment {
    public static SmokeListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static SmokeListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        SmokeListFragment fragment = new SmokeListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * New Helix family panels match the FIRE and CO UI types. Other panels match smoke, heat and
     * two CO component strings.
     */
    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_fire_smoke_co);
        mListType = ListType.ZONES;
        if (DeviceType.isNewHelixFamily(mDeviceType)) {
            mZoneFilter = new String[] { UiType.FIRE.getJsonString(),
                                         UiType.CO.getJsonString() };
        } else {
            mZoneFilter = new String[] { Component.SMOKE.getJsonString(),
                                         Component.HEAT_SENSOR.getJsonString(),
                                         Component.CO.getJsonString(),
                                         Component.EI_CO.getJsonString() };
        }
    }
}
