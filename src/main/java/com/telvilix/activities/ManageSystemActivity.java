/*
 * Shows the user-access screen for one system, titled from the system_name extra. On a fresh start
 * it picks the fragment from the device id's type: devices in the new Helix family get the paged
 * UserAccessPagerFragment, all others the single UserAccessListFragment.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.UserAccessListFragment;
import com.telvilix.fragments.UserAccessPagerFragment;

public class ManageSystemActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_device_detail);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // show the back arrow on the action bar
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        final String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        ab.setTitle(intent.getStringExtra("system_name"));
        ab.setSubtitle(R.string.user_access);

        final FragmentManager fm = getSupportFragmentManager();
        // A fragment already in content_detail means the activity was recreated and the framework
        // restored it, so no new one is added.
        Fragment existing = fm.findFragmentById(R.id.content_detail);
        final Fragment fragment;
        if (existing == null) {
            // The type is derived from the device id string alone, which is passed here as read
            // from the intent, without an emptiness check.
            final DeviceType type = DeviceType.determineDeviceType(deviceId);
            if (DeviceType.isNewHelixFamily(type)) {
                fragment = UserAccessPagerFragment.newInstance(deviceId);
            } else {
                fragment = UserAccessListFragment.newInstance(deviceId);
            }

            fm.beginTransaction()
                    .replace(R.id.content_detail, fragment, "user_access")
                    .commitAllowingStateLoss();
        }
    }
}
