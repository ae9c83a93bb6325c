/*
 * Hosts the group item list fragment, handing it the system id, tag id and group name from the
 * intent; the name also titles the toolbar.
 */
package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvilix.fragments.panels.helix.groups.GroupItemListFragment;

import com.telvilix.R;

/**
 * The items (zones, devices, scenes, cameras, groups) tagged into one group.
 */
public class GroupItemListActivity extends BaseActivity {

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
            actionBar.setTitle(getIntent().getStringExtra("tag_name"));
        }
        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            // The fragment is configured through its setters before the transaction commits it.
            GroupItemListFragment fragment = new GroupItemListFragment();
            fragment.setDeviceId(getIntent().getStringExtra("extra_device_id"));
            fragment.setTagId(getIntent().getStringExtra("extra_tag_id"));
            fragment.setGroupName(getIntent().getStringExtra("tag_name"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, fragment, "group_items")
                    .commit();
        }
    }
}
