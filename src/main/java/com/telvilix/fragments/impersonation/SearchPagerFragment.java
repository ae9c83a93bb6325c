/*
 * Hosts the impersonation search screen as tabs in a ViewPager2: onViewCreated sets the action-bar
 * title and subtitle, applies branding to the tabs and pager, and binds a SearchPagerAdapter whose
 * page count is the length of the manage_users_tab_titles array. TabLayoutMediator labels each tab
 * from that same array by position. The fragment listens for preference changes from onCreateView
 * to onDestroyView, and a change to the user_primary_color key re-applies branding to the tabs and
 * pager.
 */
package com.telvilix.fragments.impersonation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.util.Persistence;

import java.util.HashMap;

public class SearchPagerFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private ViewPager2 mPager;
    private TabLayout mTabs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the views exist; mTabs stays null until onViewCreated, and the
        // listener touches it only when isVisible() is true.
        Persistence.registerListener(this);

        return inflater.inflate(R.layout.fragment_tabbed_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        Persistence.unregisterListener(this);

        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key comparison ignores case. The re-branding is posted onto mTabs with a 250 ms
        // delay instead of running inside the preference callback.
        if (isVisible()
                && "user_primary_color".equalsIgnoreCase(key)) {
            mTabs.postDelayed(() -> {
                Branding.getInstance().applyBrandingInverted(mTabs);
                Branding.getInstance().applyBranding(mPager);
            }, 250L);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Requires an AppCompatActivity that has a support action bar.
        final AppCompatActivity activity = (AppCompatActivity) requireActivity();

        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.impersonate_user);
        actionBar.setSubtitle(R.string.find_user);

        mTabs = view.findViewById(R.id.pager_tabs);
        mPager = view.findViewById(R.id.view_pager);

        Branding.getInstance().applyBrandingInverted(mTabs);
        Branding.getInstance().applyBranding(mPager);

        // This one array sets both the page count and the tab labels, so each index maps to both a
        // title and a page.
        final String[] tabTitles = getResources().getStringArray(R.array.manage_users_tab_titles);
        // Built on the activity, so FragmentStateAdapter manages the pages with the activity's
        // FragmentManager and lifecycle.
        final SearchPagerAdapter adapter = new SearchPagerAdapter(requireActivity(), tabTitles);
        mPager.setAdapter(adapter);

        new TabLayoutMediator(mTabs, mPager, (tab, position) -> tab.setText(tabTitles[position])).attach();
    }

    /**
     * Supplies one search page per tab title.
     */
    private static class SearchPagerAdapter extends FragmentStateAdapter {
        /**
         * Records the most recently created page fragment by position. Every createFragment call
         * returns a new instance.
         */
        private final HashMap<Integer, SearchFragment> mFragments = new HashMap<>();

        /**
         * Only the array's length is read here, as the page count.
         */
        private final String[] mTitles;

        public SearchPagerAdapter(FragmentActivity fa, String[] titles) {
            super(fa);

            mTitles = titles;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            SearchFragment fragment = null;

            if (null == fragment) {
                if (position == 0) {
                    fragment = new DeviceSearchFragment();
                } else {
                    fragment = new UserSearchFragment();
                }

                mFragments.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            // Matches the number of titles passed in, so every tab has a page.
            return mTitles.length;
        }
    }
}
