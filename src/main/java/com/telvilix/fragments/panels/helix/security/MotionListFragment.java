/*
 * Lists one device's motion sensor zones. The factories store the device id and partition, and
 * setListParameters picks the matching zone filter.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;

public class MotionListFragment extends ComponentListFragment {
    public static MotionListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static MotionListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        MotionListFragment fragment = new MotionListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * New Helix family panels match one UI type, MOTION, and other panels match five PIR component
     * strings. The choice reads the inherited mDeviceType, which must already be set.
     */
    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_motion);
        mListType = ListType.ZONES;
        if (DeviceType.isNewHelixFamily(mDeviceType)) {
            mZoneFilter = new String[] { UiType.MOTION.getJsonString() };
        } else {
            mZoneFilter = new String[] { Component.PIR.getJsonString(),
                                         Component.OUTDOOR_PIR.getJsonString(),
                                         Component.INDOOR_PIR.getJsonString(),
                                         Component.ECOLINK_PIR.getJsonString(),
                                         Component.OPTEX_360_PIR.getJsonString() };
        }
    }
}
