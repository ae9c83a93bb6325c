/*
 * Supplies the two pages of a device's events view, the event log at position 0 and the troubles
 * list at position 1, both built for the device id given at construction.
 */
package com.telvilix.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvilix.fragments.panels.EventLogListFragment;
import com.telvilix.fragments.panels.helix.security.TroublesListFragment;

import java.util.HashMap;

public class EventsViewPagerAdapter extends FragmentStateAdapter {

    private final HashMap<Integer, Fragment> mFragments = new HashMap<>();

    private final String mDeviceId;

    public EventsViewPagerAdapter(Fragment fragment, String deviceId) {
        super(fragment);
        mDeviceId = deviceId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each request builds a new instance, since the pager may have removed an earlier one;
        // the map keeps the latest instance for each position.
        Fragment fragment = null;
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = EventLogListFragment.newInstance(mDeviceId);
                    break;
                case 1:
                    fragment = TroublesListFragment.newInstance(mDeviceId);
                    break;
                default:
                    // Positions past 1 get a plain, empty Fragment.
                    fragment = new Fragment();
                    break;
            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed page count; a page added here needs its own case in the switch in createFragment.
        return 2;
    }
}
