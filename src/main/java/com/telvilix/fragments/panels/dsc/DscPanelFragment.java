/*
 * Routes navigation picks for a DSC panel: the status item swaps the system frame to a DSC status
 * fragment for the current device, tagged "status", and returns true, while other items go to the
 * inherited handler.
 */
package com.telvilix.fragments.panels.dsc;

import android.view.MenuItem;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacyPanelFragment;

public class DscPanelFragment extends LegacyPanelFragment
{

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        if(menuItem.getItemId() == R.id.view_status)
        {
            sNavAnimationDirection = 4;
            mFragMan
                    .beginTransaction()
                    .replace(R.id.system_frame, DscStatusFragment.newInstance(mDeviceId),"status")
                    .commitAllowingStateLoss();
            return true;
        }
        else
        {
            return super.onNavigationItemSelected(menuItem);
        }
    }
}
