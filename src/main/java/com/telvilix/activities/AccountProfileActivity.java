/*
 * Hosts the user info fragment for the signed-in user's API id under a toolbar, and opens the
 * change-password dialog from a button.
 */
package com.telvilix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.ChangePasswordDialogFragment;
import com.telvilix.fragments.UserInfoFragment;
import com.telvilix.users.AccountUser;

/**
 * The signed-in user's own profile, with the change of password.
 */
public class AccountProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate can finish the activity; the layout and fragment are then skipped.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_account_profile);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.my_info);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment, so one is added only while
        // the frame is empty.
        if (fm.findFragmentById(R.id.content_detail) == null) {
            // commitAllowingStateLoss lets a commit after state is saved go through instead of
            // throwing.
            fm.beginTransaction()
                    .replace(R.id.content_detail, UserInfoFragment.newInstance(AccountUser.getSelf().getApiUserId()), "user_info")
                    .commitAllowingStateLoss();
        }

        findViewById(R.id.change_password).setOnClickListener(v ->
                new ChangePasswordDialogFragment().show(getSupportFragmentManager(), "change_password"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
