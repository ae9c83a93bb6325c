/*
 * Builds a component list limited to door, window, tilt and glass-break sensors on one device and
 * partition. The static factories store the device id and partition in the fragment's arguments.
 * setListParameters supplies the empty-list text, the ZONES list type and a zone filter, and its
 * strings depend on whether the device belongs to the new Helix family.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;

public class DwsListFragment extends ComponentListFragment {
    public static DwsListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static DwsListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        // These argument keys are plain strings, so any code that reads them back must use the
        // same spelling.
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        DwsListFragment fragment = new DwsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The branch reads the inherited mDeviceType, so that field must already hold this device's
     * type when this runs. New Helix family panels are matched by five UI type strings and older
     * ones by nine component strings.
     */
    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_dws);
        mListType = ListType.ZONES;
        if (DeviceType.isNewHelixFamily(mDeviceType)) {
            mZoneFilter = new String[] { UiType.DOOR.getJsonString(),
                                         UiType.WINDOW.getJsonString(),
                                         UiType.GATE.getJsonString(),
                                         UiType.TILT.getJsonString(),
                                         UiType.GLASSBREAK.getJsonString() };
        } else {
            mZoneFilter = new String[] { Component.DWS.getJsonString(),
                                         Component.OUTDOOR_DWS.getJsonString(),
                                         Component.EIGHT_ZONE.getJsonString(),
                                         Component.GLASS_BREAK.getJsonString(),
                                         Component.GLASS_BREAK_LP.getJsonString(),
                                         Component.MICRO.getJsonString(),
                                         Component.LL_DWS.getJsonString(),
                                         Component.TILT.getJsonString(),
                                         Component.MEMS_TILT.getJsonString() };
        }
    }
}
