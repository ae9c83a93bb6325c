/*
 * Hosts the settings fragment in the detail frame under a toolbar whose up arrow finishes the
 * screen.
 */
package com.telvilix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.AppSettingsFragment;

/**
 * The app's settings when no system is selected.
 */
public class AppSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_device_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.title_settings);
        }

        FragmentManager fm = getSupportFragmentManager();
        // Adds the fragment only while the frame is empty, so recreation keeps the restored one
        // instead of stacking a second.
        if (fm.findFragmentById(R.id.content_detail) == null) {
            fm.beginTransaction().replace(R.id.content_detail, new AppSettingsFragment(), "settings").commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true consumes the up press so the base handling does not also run.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
