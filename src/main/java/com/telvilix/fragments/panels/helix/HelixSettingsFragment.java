package com.telvilix.fragments.panels.helix;

import android.os.Bundle;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacySettingsFragment;

/**
 * Settings of a Helix system: its name, type, firmware, time zone and notifications, as for the
 * other panels, from the Helix preference screen.
 */
public class HelixSettingsFragment extends LegacySettingsFragment {

    public static HelixSettingsFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        HelixSettingsFragment fragment = new HelixSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getXmlResource() {
        return R.xml.helix_preferences;
    }
}
