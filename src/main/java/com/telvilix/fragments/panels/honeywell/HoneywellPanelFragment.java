/*
 * Sends the view-status navigation item to the Honeywell status screen and passes every other item
 * to the legacy panel handling.
 */
package com.telvilix.fragments.panels.honeywell;

import android.view.MenuItem;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacyPanelFragment;

/**
 * Honeywell specific implementation of the Panel fragment. Same logic, but
 * with slightly different UI.
 */
public class HoneywellPanelFragment extends LegacyPanelFragment {

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.view_status) {
            sNavAnimationDirection = 4;

            // commitAllowingStateLoss lets the swap go ahead even after state was saved, at the
            // cost of losing it if the activity is restored.
            mFragMan.beginTransaction()
                    .replace(R.id.system_frame, HoneywellStatusFragment.newInstance(mDeviceId), "status")
                    .commitAllowingStateLoss();
            return true;
        } else {
            return super.onNavigationItemSelected(item);
        }
    }

}
