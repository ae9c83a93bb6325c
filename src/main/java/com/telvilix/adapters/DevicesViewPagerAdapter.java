/*
 * Supplies one device-list fragment per pager tab, with the order and number of tabs taken from
 * the list of title string resource ids given at construction. Each title id maps to one fragment
 * class, all built for the same device id. Created fragments are cached by title id, so a later
 * request for that tab returns the same instance.
 */
package com.telvilix.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvilix.R;
import com.telvilix.fragments.panels.helix.devices.AllDevicesListFragment;
import com.telvilix.fragments.panels.helix.devices.DevicesListFragment;
import com.telvilix.fragments.panels.helix.devices.LightsListFragment;
import com.telvilix.fragments.panels.helix.devices.LocksListFragment;
import com.telvilix.fragments.panels.helix.devices.OtherListFragment;
import com.telvilix.fragments.panels.helix.devices.ThermostatsListFragment;
import com.telvilix.fragments.panels.helix.devices.ValvesListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DevicesViewPagerAdapter extends FragmentStateAdapter {

    private final HashMap<Integer, DevicesListFragment> mFragments = new HashMap<>();
    private final String mDeviceId;
    /**
     * Tab title string ids in page order; the same list gives the page count and picks each page's
     * fragment class.
     */
    private final ArrayList<Integer> mTitleResIds;

    public DevicesViewPagerAdapter(Fragment fragment, String deviceId, ArrayList<Integer> titleRedIds) {
        super(fragment);
        mDeviceId = deviceId;
        mTitleResIds = titleRedIds;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        int tabTitleResId = mTitleResIds.get(position);
        // Keyed by title id rather than position, so a title reuses its one fragment wherever it
        // appears.
        DevicesListFragment fragment = mFragments.get(tabTitleResId);
        if (fragment == null) {
            if (tabTitleResId == R.string.all_devices) {
                fragment = AllDevicesListFragment.newInstance(mDeviceId);
            } else if (tabTitleResId == R.string.lights) {
                fragment = LightsListFragment.newInstance(mDeviceId);
            } else if (tabTitleResId == R.string.locks) {
                fragment = LocksListFragment.newInstance(mDeviceId);
            } else if (tabTitleResId == R.string.thermostats) {
                fragment = ThermostatsListFragment.newInstance(mDeviceId);
            } else if (tabTitleResId == R.string.water_valves) {
                fragment = ValvesListFragment.newInstance(mDeviceId);
            } else if (tabTitleResId == R.string.other) {
                fragment = OtherListFragment.newInstance(mDeviceId);
            }

            if (fragment != null) {
                mFragments.put(tabTitleResId, fragment);
            } else {
                // A title id with no matching fragment class fails when its page is created rather
                // than showing an empty tab.
                throw new RuntimeException("There is a tab title defined but no matching DeviceListFragment implementation for it.");
            }
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return mTitleResIds.size();
    }
}
