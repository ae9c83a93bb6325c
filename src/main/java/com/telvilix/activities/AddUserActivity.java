/*
 * Puts the chosen add-user fragment into the detail frame under a toolbar titled for adding a
 * user.
 */
package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.HybridUserFragment;
import com.telvilix.fragments.panels.AddPanelUserFragment;

/**
 * Adds a user to the account and, with EXTRA_DEVICE_ID, gives the user access to that system; with panelUser, adds a
 * user to that system's panel instead.
 */
public class AddUserActivity extends BaseActivity {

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
            ab.setTitle(R.string.add_user);
        }

        FragmentManager fm = getSupportFragmentManager();
        // An empty frame means a first start; after recreation the restored fragment is kept.
        if (fm.findFragmentById(R.id.content_detail) == null) {
            // panelUser defaults to false, so without it the account-user fragment is shown; the
            // device id is null when its extra is absent.
            fm.beginTransaction()
                    .replace(R.id.content_detail, getIntent().getBooleanExtra("panelUser", false)
                            ? AddPanelUserFragment.newInstance(getIntent().getStringExtra("EXTRA_DEVICE_ID"))
                            : HybridUserFragment.newInstance(getIntent().getStringExtra("EXTRA_DEVICE_ID")), "add_user")
                    .commitAllowingStateLoss();
        }
    }
}
