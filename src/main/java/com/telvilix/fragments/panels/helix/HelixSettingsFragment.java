package com.telvilix.fragments.panels.helix;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.bravara.prepayment.enabled.PrepaymentEnabledCheckerImpl;
import com.bravara.prepayment.screens.prepaidservices.PrepaidServicesActivity;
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

    @Override
    protected void initView() {
        super.initView();
        // The prepaid services of the system, where prepayment is on for its type.
        Preference prepayment = findPreference("prepayment");
        if (prepayment != null) {
            prepayment.setVisible(PrepaymentEnabledCheckerImpl.getShared().isEnabledForDevice(mDeviceId));
        }
    }

    @Override
    public boolean onPreferenceTreeClick(@NonNull Preference pref) {
        if ("prepayment".equals(pref.getKey())) {
            Intent intent = new Intent(getActivity(), PrepaidServicesActivity.class);
            intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            intent.putExtra("system_name", mPanelName);
            startActivity(intent);
            return true;
        }
        return super.onPreferenceTreeClick(pref);
    }
}
