/*
 * Provides the pages of a tab pager for tagging one device's items. The constructor builds an
 * ordered list of tab title string ids from feature checks. Each page position maps to one title,
 * and createFragment picks the list fragment class that matches that title. Titles are always in
 * the order cameras, zones, devices, scenes, groups, leaving out any that fail their checks. For
 * example, with cameras off, security on (not a key switch), home automation off, scenes on and
 * the groups flag true, the tabs are zones, scenes, groups, and the count is 3.
 */
package com.telvilix.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvilix.R;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.fragments.panels.helix.groups.TaggableCameraListFragment;
import com.telvilix.fragments.panels.helix.groups.TaggableDeviceListFragment;
import com.telvilix.fragments.panels.helix.groups.TaggableGroupListFragment;
import com.telvilix.fragments.panels.helix.groups.TaggableListFragment;
import com.telvilix.fragments.panels.helix.groups.TaggableSceneListFragment;
import com.telvilix.fragments.panels.helix.groups.TaggableZoneListFragment;
import com.telvilix.util.Features;

import java.util.ArrayList;
import java.util.HashMap;

public class TaggableViewPagerAdapter extends FragmentStateAdapter {
    private final HashMap<Integer, TaggableListFragment> mFragments = new HashMap<>();
    private final String mDeviceId;
    private final String mTagId;
    private final int[] mTitles;

    public TaggableViewPagerAdapter(Fragment fragment, String deviceId, String tagId) {
        super(fragment);

        Context context = fragment.getActivity();
        mDeviceId = deviceId;
        mTagId = tagId;
        SubPanelType subPanelType = SubPanelType.determineSubPanelType(deviceId);

        // Put together the tab titles.
        ArrayList<Integer> temp = new ArrayList<>();

        if (Features.getInstance().showCameras()) {
            temp.add(R.string.cameras);
        }
        boolean showSecurity = Features.getInstance().showSecurity(deviceId);
        // Key-switch subpanels get no zones tab, even when security is shown.
        if (showSecurity && !SubPanelType.isKeySwitch(subPanelType)) {
            temp.add(R.string.zones);
        }

        boolean showHA = Features.getInstance().showHomeAutomation(deviceId);
        if (showHA) {
            temp.add(R.string.devices);
        }

        // Scenes and groups tabs require at least one of security or home automation to be shown.
        if (Features.getInstance().showScenes(deviceId) && (showSecurity || showHA)) {
            temp.add(R.string.scenes);
        }

        // Unlike the other tabs, this one is controlled by a boolean resource rather than a
        // Features check.
        if (context.getResources().getBoolean(R.bool.show_groups) && (showSecurity || showHA)) {
            temp.add(R.string.groups);
        }

        // The list is copied into an int array whose order defines each page's position.
        mTitles = new int[temp.size()];
        for (int i = 0, length = mTitles.length; i < length; i++) {
            mTitles[i] = temp.get(i);
        }
    }

    @Override
    public TaggableListFragment createFragment(int position) {
        // The position must be below the title count. A larger one throws
        // ArrayIndexOutOfBoundsException.
        int titleId = mTitles[position];

        // Check to see if we already created the fragment once.
        TaggableListFragment fragment = mFragments.get(titleId);

        if (fragment == null) { // Fragment hasn't already been created.
            if (titleId == R.string.cameras) {
                fragment = TaggableCameraListFragment.newInstance(mDeviceId, mTagId);
            } else if (titleId == R.string.zones) {
                fragment = TaggableZoneListFragment.newInstance(mDeviceId, mTagId);
            } else if (titleId == R.string.devices) {
                fragment = TaggableDeviceListFragment.newInstance(mDeviceId, mTagId);
            } else if (titleId == R.string.scenes) {
                fragment = TaggableSceneListFragment.newInstance(mDeviceId, mTagId);
            } else if (titleId == R.string.groups) {
                fragment = TaggableGroupListFragment.newInstance(mDeviceId, mTagId);
            }
            // This is reached only when a title id is in the list but has no matching branch
            // above.
            if (fragment == null) {
                throw new RuntimeException("There is a tab title defined but no matching" +
                    " TaggableListFragment implementation for it.");
            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // One page exists per title, so the count matches the array built in the constructor.
        return mTitles.length;
    }

    /**
     * Returns the internal array itself, in page order, so the caller can label each position's
     * tab. Changes to the returned array affect createFragment.
     */
    public int[] getTitles() {
        return mTitles;
    }
}
