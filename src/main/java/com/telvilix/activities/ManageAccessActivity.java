/*
 * Presents tabbed lists of systems and users, one tab per entry in the manage_users_tab_titles
 * array. Each time the activity resumes, a background task walks every non-suspended device in the
 * local devices table, requests that device's users from the server and passes the reply to the
 * association handler, so the tabs' data is refreshed.
 */
package com.telvilix.activities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.fragments.SystemListFragment;
import com.telvilix.fragments.UserListFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.AsyncTask;

import java.util.HashMap;

public class ManageAccessActivity extends BaseActivity {
    /**
     * Their count sets both the page count and the tab labels, so they are loaded before the
     * adapter is attached.
     */
    private String[] mTabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_tabbed_pager);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        mTabTitles = getResources().getStringArray(R.array.manage_users_tab_titles);
        final ManageAccessPagerAdapter adapter = new ManageAccessPagerAdapter(this);
        final ViewPager2 vp = findViewById(R.id.view_pager);
        vp.setAdapter(adapter);
        // Keeping length minus one pages offscreen holds every tab in memory; for three titles the
        // limit is 2. ViewPager2 rejects a limit of zero, so this needs at least two titles.
        vp.setOffscreenPageLimit(mTabTitles.length - 1);
        Branding.getInstance().applyBranding(vp);
        final TabLayout tabLayout = findViewById(R.id.pager_tabs);
        Branding.getInstance().applyBrandingInverted(tabLayout);
        final TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, vp, (tab, pos) -> {
            tab.setText(mTabTitles[pos]);
        });
        mediator.attach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from a child screen triggers
        // another refresh.
        refreshFromServer();
    }

    private void refreshFromServer() {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... args) {
                final ContentResolver cr = getContentResolver();
                // Only the device_id column of rows with suspended = 0 is fetched, so suspended
                // systems are skipped by this refresh.
                Cursor c = cr.query(DevicesTable.CONTENT_URI,
                        new String[]{"device_id"},
                        "suspended = 0",
                        null,
                        null);
                // A null cursor or one with no rows does nothing; otherwise devices are requested
                // one at a time in row order, and the cursor is closed after the last row.
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            final String deviceId = c.getString(c.getColumnIndexOrThrow("device_id"));
                            final String cmd = AlulaRequest.getDeviceUsers(deviceId);
                            AlulaResponse.handleAssociations(cr, cmd);
                        } while (c.moveToNext());
                    }
                    c.close();
                }
                return null;
            }
        }.execute(true);
    }

    private class ManageAccessPagerAdapter extends FragmentStateAdapter {
        /**
         * Holds the most recent fragment created for each position, keyed by that position.
         */
        private final HashMap<Integer, DialogFragment> mFragments = new HashMap<>();

        public ManageAccessPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Every call returns a new instance; the latest one per position is kept in mFragments.
            // Position 0 is the system list, and every other position is the user list.
            DialogFragment fragment = null;
            if (fragment == null) {
                if (position == 0) {
                    fragment = new SystemListFragment();
                } else {
                    fragment = new UserListFragment();
                }
                mFragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // The page count tracks the title array, so each title beyond the first adds a page
            // that gets a UserListFragment.
            return ManageAccessActivity.this.mTabTitles.length;
        }
    }
}
