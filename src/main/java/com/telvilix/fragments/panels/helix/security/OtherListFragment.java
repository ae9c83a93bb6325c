/*
 * Lists panic, medical, keyswitch, safe and tamper zones on new Helix family panels, and generic,
 * unknown, pendant panic and repeater components on other panels. The factories store the device
 * id and partition in the arguments.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;

public class OtherListFragment extends ComponentListFragment {
    public static OtherListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static OtherListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        OtherListFragment fragment = new OtherListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The inherited mDeviceType decides which enum supplies the filter strings. An empty result
     * shows the no_other_zones text.
     */
    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_other_zones);
        mListType = ListType.ZONES;
        if (DeviceType.isNewHelixFamily(mDeviceType)) {
            mZoneFilter = new String[] { UiType.PANIC.getJsonString(),
                                         UiType.MEDICAL.getJsonString(),
                                         UiType.KEYSWITCH.getJsonString(),
                                         UiType.SAFE.getJsonString(),
                                         UiType.TAMPER.getJsonString() };
        } else {
            mZoneFilter = new String[] { Component.GENERIC.getJsonString(),
                                         Component.UNKNOWN.getJsonString(),
                                         Component.PENDANT_PANIC.getJsonString(),
                                         Component.REPEATER.getJsonString() };
        }
    }
}
