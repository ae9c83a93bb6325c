/*
 * Shows the device's event log as this panel's content: once the view exists, it swaps an
 * EventLogListFragment for mDeviceId into the system frame, tagged "events".
 */
package com.telvilix.fragments.panels.helix;

import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.fragments.panels.EventLogListFragment;
import com.telvilix.fragments.panels.PanelFragment;

public class BatFirePanelFragment extends PanelFragment {
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mFragMan.beginTransaction()
        .replace(R.id.system_frame, EventLogListFragment.newInstance(mDeviceId), "events")
        .commitAllowingStateLoss();
  }
}
