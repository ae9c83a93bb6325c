/*
 * Hosts the event log fragment of one lock, built from the system id and Z-Wave node id extras.
 */
package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvilix.fragments.panels.helix.devices.LockEventLogListFragment;

import com.telvilix.R;

/**
 * The event log of one Z-Wave lock.
 */
public class LockEventLogListActivity extends BaseActivity {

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
            actionBar.setTitle(R.string.lock_event_log);
        }
        // Added only on a fresh start; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            // A missing node id extra becomes 0.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, LockEventLogListFragment.newInstance(
                            getIntent().getStringExtra("EXTRA_DEVICE_ID"),
                            getIntent().getIntExtra("EXTRA_NODE_ID", 0)), "lock_events")
                    .commit();
        }
    }
}
