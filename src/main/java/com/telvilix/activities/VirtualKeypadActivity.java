package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvilix.fragments.panels.LegacyStatusFragment;

import com.telvilix.R;

/**
 * The panel's own keypad on screen (its display lines and keys), for a Helix system with a keypad bus: the keys go to the panel as they are pressed.
 */
public class VirtualKeypadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.virtual_keypad);
        }
        if (savedInstanceState == null) {
            String deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, LegacyStatusFragment.getInstance(deviceId), "status")
                    .commit();
        }
    }
}
