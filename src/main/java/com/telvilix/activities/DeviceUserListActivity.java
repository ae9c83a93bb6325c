/*
 * Opens the user list for one device node. It reads the device id and node id from the launching
 * intent and places a DeviceUserListFragment built from them into the content container. The
 * fragment is added only when the container is still empty.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.panels.helix.devices.DeviceUserListFragment;

public class DeviceUserListActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_NODE_ID = "node_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, no layout or fragment is set
        // up.
        if (isFinishing())
            return;
        setContentView(R.layout.activity_device_user_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FragmentManager fm = getSupportFragmentManager();
		// Only create first time - preserved during orientation change
		if (((DeviceUserListFragment)fm.findFragmentById(R.id.content_device_user_list)) == null) {
		    Intent intent = getIntent();
            String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
            int nodeId = intent.getIntExtra(EXTRA_NODE_ID, 0);
            // A missing node id reads as 0 and fails this check, as does an empty device id, so
            // the screen then shows only the toolbar and an empty container.
            if (!TextUtils.isEmpty(deviceId) && nodeId > 0) {
                DeviceUserListFragment fragment = DeviceUserListFragment.newInstance(deviceId, nodeId);
                // commitAllowingStateLoss lets the transaction go ahead even if the instance state
                // has already been saved.
                fm.beginTransaction().replace(R.id.content_device_user_list, fragment, "device_users").commitAllowingStateLoss();
            }
		}
    }

}
