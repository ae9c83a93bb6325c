/*
 * Routes the status navigation entry to a Usig status screen for the current device, and leaves
 * other menu items to the inherited handler.
 */
package com.telvilix.fragments.panels.usig;

import android.view.MenuItem;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacyPanelFragment;

public class UsigPanelFragment extends LegacyPanelFragment{

    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.view_status) {
            sNavAnimationDirection = (byte) 4;
            new UsigStatusFragment().setDeviceId(mDeviceId);
            // The replacement screen is tagged "status" and gets the device id through
            // newInstance.
            mFragMan.beginTransaction()
                    .replace(R.id.system_frame, UsigStatusFragment.newInstance(mDeviceId), "status")
                    .commitAllowingStateLoss();
            return true;
        }
        return super.onNavigationItemSelected(item);
    }
}
