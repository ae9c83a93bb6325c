/*
 * Shows the legacy settings fragment for one device in its own app-bar layout, taking the device
 * id from the EXTRA_DEVICE_ID extra. The fragment is added only when main_frame is empty, so a
 * recreated activity keeps its restored fragment rather than stacking a second one.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacySettingsFragment;

public class LegacySettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.app_bar_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setSubtitle(R.string.action_settings);

        final FragmentManager fm = getSupportFragmentManager();
        LegacySettingsFragment existing = (LegacySettingsFragment) fm.findFragmentById(R.id.main_frame);
        if (existing == null) {
            Intent intent = getIntent();
            // A missing extra returns with the frame left empty, while a present but empty id
            // finishes the activity.
            if (intent == null || !intent.hasExtra("EXTRA_DEVICE_ID")) {
                return;
            }

            // Kept local here because nothing else in the class needs the id once the fragment is
            // built.
            String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
            if (TextUtils.isEmpty(deviceId)) {
                finish();
                return;
            }

            LegacySettingsFragment newFrag = LegacySettingsFragment.newInstance(deviceId);
            fm.beginTransaction()
                .replace(R.id.main_frame, newFrag, "settings")
                .commitAllowingStateLoss();
        }
    }
}
