/*
 * Opens an editor for one user, choosing between two fragments from intent extras. With a device
 * id and panelUser true it edits a panel user slot; otherwise it manages an account user by string
 * id. The fragment is added only when content_detail is empty, so recreation keeps the restored
 * one.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.ManageUserFragment;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.fragments.panels.EditPanelUserFragment;

public class ManageUserActivity extends BaseActivity {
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
        ab.setTitle(intent.getStringExtra("title"));

        final FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentById(R.id.content_detail);
        if (existing == null) {
            final SocketAwareFragment fragment;
            final String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
            final boolean isPanelUser = intent.getBooleanExtra("panelUser", false);
            // Both conditions are needed: panelUser true with an empty device id falls to the
            // account-user branch.
            if (!TextUtils.isEmpty(deviceId) && isPanelUser) {
                // EXTRA_USER_ID is read as an int here but as a String in the other branch, so
                // callers must store the matching type; a missing int yields slot -1.
                int slotId = intent.getIntExtra("EXTRA_USER_ID", -1);
                ab.setSubtitle(R.string.edit_panel_user);
                fragment = EditPanelUserFragment.newInstance(deviceId, slotId);
            } else {
                final String userId = intent.getStringExtra("EXTRA_USER_ID");
                ab.setSubtitle(R.string.nav_system_access);
                fragment = ManageUserFragment.newInstance(userId);
            }

            fm.beginTransaction()
                    .replace(R.id.content_detail, fragment, "user_detail")
                    .commitAllowingStateLoss();
        }
    }
}
