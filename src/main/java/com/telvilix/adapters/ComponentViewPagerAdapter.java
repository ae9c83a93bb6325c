/*
 * Supplies the pages of a ViewPager2, one list fragment per tab, choosing the fragment class from
 * each tab's title string resource id. Every fragment is built for the same device and partition;
 * the two-argument constructor uses partition 0. The order and size of the title list define the
 * pages, and each created fragment is recorded in mFragments under its title id.
 */
package com.telvilix.adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvilix.R;
import com.telvilix.fragments.panels.helix.security.AttentionListFragment;
import com.telvilix.fragments.panels.helix.security.ComponentListFragment;
import com.telvilix.fragments.panels.helix.security.DwsListFragment;
import com.telvilix.fragments.panels.helix.security.EnvironmentListFragment;
import com.telvilix.fragments.panels.helix.security.EverythingListFragment;
import com.telvilix.fragments.panels.helix.security.MotionListFragment;
import com.telvilix.fragments.panels.helix.security.OtherListFragment;
import com.telvilix.fragments.panels.helix.security.PeripheralListFragment;
import com.telvilix.fragments.panels.helix.security.SmokeListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentViewPagerAdapter extends FragmentStateAdapter {
    /**
     * The most recently created fragment for each title id is kept here.
     */
    private final HashMap<Integer, ComponentListFragment> mFragments = new HashMap<>();
    private final ArrayList<Integer> mTitleResIds;
    private final String mDeviceId;
    private final int mPartition;

    public ComponentViewPagerAdapter(Fragment fragment, String deviceId, ArrayList<Integer> titleResIds) {
        this(fragment, deviceId, 0, titleResIds);
    }

    public ComponentViewPagerAdapter(Fragment fragment, String deviceId, int partition, ArrayList<Integer> titleResIds) {
        super(fragment);
        this.mDeviceId = deviceId;
        this.mPartition = partition;
        this.mTitleResIds = titleResIds;
    }

    @Override
    public Fragment createFragment(int position) {
        // A title id without a matching branch below ends in a RuntimeException instead of a null
        // fragment.
        int titleResId = mTitleResIds.get(position);

        ComponentListFragment fragment = null;

        if(fragment == null) {
            if(titleResId == R.string.everything) {
                fragment = EverythingListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.attention) {
                fragment = AttentionListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.door_window) {
                fragment = DwsListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.fire_smoke_co) {
                fragment = SmokeListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.motion) {
                fragment = MotionListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.environment) {
                fragment = EnvironmentListFragment.newInstance(mDeviceId, mPartition);
            } else if(titleResId == R.string.peripherals) {
                fragment = PeripheralListFragment.newInstance(mDeviceId, mPartition);
            } else if (titleResId == R.string.other) {
                fragment = OtherListFragment.newInstance(mDeviceId, mPartition);
            }

            if(fragment != null) {
                // Overwrites any earlier entry for the same title, since FragmentStateAdapter may
                // call createFragment again for a page whose fragment was destroyed.
                mFragments.put(titleResId, fragment);
            } else {
                throw new RuntimeException("There is a tab title defined but no matching ComponentListFragment implementation for it.");
            }
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        // The title list is held by reference, so later changes to it change the page count
        // returned here.
        return mTitleResIds.size();
    }
}
