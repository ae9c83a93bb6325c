/*
 * Supplies the three pages of a scene editor in a ViewPager2: triggers, conditions and actions.
 * Each page is created fresh and given the device id and scene id. Every created fragment is also
 * recorded in mFragments by its position.
 */
package com.telvilix.adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telvilix.fragments.panels.helix.scenes.SceneActionsFragment;
import com.telvilix.fragments.panels.helix.scenes.SceneConditionsFragment;
import com.telvilix.fragments.panels.helix.scenes.SceneTriggersFragment;

import java.util.HashMap;

public class SceneViewPagerAdapter extends FragmentStateAdapter {
    private final String mDeviceId;
    private final int mSceneId;
    /**
     * Records the most recently created fragment by position; every createFragment call returns a
     * new instance.
     */
    private final HashMap<Integer, Fragment> mFragments = new HashMap<>();

    public SceneViewPagerAdapter(Fragment fragment, String deviceId, int sceneId) {
        super(fragment);

        mDeviceId = deviceId;
        mSceneId  = sceneId;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        // The check always passes because fragment was just set to null, so every call builds a
        // new fragment.
        if (fragment == null) {
            // Position 0 is triggers, 1 is conditions and 2 is actions.
            switch (position) {
                case 0:
                    fragment = new SceneTriggersFragment();
                    ((SceneTriggersFragment)fragment).setDeviceId(mDeviceId);
                    ((SceneTriggersFragment)fragment).setSceneId(mSceneId);
                    break;
                case 1:
                    fragment = new SceneConditionsFragment();
                    ((SceneConditionsFragment)fragment).setDeviceId(mDeviceId);
                    ((SceneConditionsFragment)fragment).setSceneId(mSceneId);
                    break;
                case 2:
                    fragment = new SceneActionsFragment();
                    ((SceneActionsFragment)fragment).setDeviceId(mDeviceId);
                    ((SceneActionsFragment)fragment).setSceneId(mSceneId);
                    break;
                default:
                    // Positions above 2 get a blank Fragment. ViewPager2 asks only for positions
                    // below getItemCount, which is 3.
                    fragment = new Fragment();
                    break;
            }
            // Replaces any earlier fragment stored for the same position.
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Must match the number of cases in createFragment's switch; a larger count would show
        // blank pages.
        return 3;
    }
}
