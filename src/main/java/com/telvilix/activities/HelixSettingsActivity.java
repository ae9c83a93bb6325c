/*
 * Hosts the settings fragment for one device, whose id comes from the EXTRA_DEVICE_ID intent
 * extra. On a fresh start it builds the fragment into main_frame; if one is already there, as
 * after recreation, the restored instance is kept.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.panels.helix.HelixSettingsFragment;

public class HelixSettingsActivity extends BaseHelixActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class's onCreate already finished the activity, all setup here is skipped.
        if (isFinishing()) {
            return;
        }

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setSubtitle(R.string.action_settings);

        final FragmentManager fm = getSupportFragmentManager();
        HelixSettingsFragment existing = (HelixSettingsFragment) fm.findFragmentById(R.id.main_frame);
        if (existing == null) {
            Intent intent = getIntent();
            // Without the extra, the activity stays open with an empty frame; a present but empty
            // or null id finishes it instead.
            if (intent == null || !intent.hasExtra("EXTRA_DEVICE_ID")) {
                return;
            }

            mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
            if (TextUtils.isEmpty(mDeviceId)) {
                finish();
                return;
            }

            HelixSettingsFragment newFrag = HelixSettingsFragment.newInstance(mDeviceId);
            fm.beginTransaction()
                .replace(R.id.main_frame, newFrag, "settings")
                .commitAllowingStateLoss();
        }
    }
}
