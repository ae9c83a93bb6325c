/*
 * Pages between zone notifications and lock notifications for one device inside a ViewPager2, with
 * tabs labelled from a string array. The host must call setTabs and setDeviceId before the view is
 * created, because onViewCreated binds the supplied TabLayout to the pager and the adapter reads
 * mDeviceId each time it builds a page. The number of pages comes from the tab title array.
 */
package com.telvilix.fragments.panels.helix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.BaseNotificationListFragment;
import com.telvilix.fragments.panels.helix.devices.LockNotificationsListFragment;
import com.telvilix.fragments.panels.helix.security.ZoneNotificationsListFragment;

import java.util.HashMap;

public class ZoneLockPagerFragment extends Fragment {
  /**
   * Supplied by the host, not inflated here; onViewCreated hands it to the TabLayoutMediator.
   */
  private TabLayout mTabs;
  private String[] mTabTitles;
  /**
   * Copied into each page fragment when the adapter creates it, so a later change does not reach
   * pages already built.
   */
  private String mDeviceId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_viewpager, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    mTabTitles = getResources().getStringArray(R.array.zone_lock_tab_titles);
    PagerAdapter pagerAdapter = new PagerAdapter(getActivity());
    ViewPager2 pager = view.findViewById(R.id.view_pager);
    pager.setAdapter(pagerAdapter);
    Branding.getInstance().applyBranding(pager);
    new TabLayoutMediator(mTabs, pager, (tab, position) -> tab.setText(mTabTitles[position])).attach();
  }

  public void setDeviceId(String deviceId) {
    mDeviceId = deviceId;
  }

  public void setTabs(TabLayout tabs) {
    mTabs = tabs;
  }

  private class PagerAdapter extends FragmentStateAdapter {
    private final HashMap<Integer,BaseNotificationListFragment> mFragments = new HashMap<>();

    public PagerAdapter(FragmentActivity fa) {
      super(fa);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
      // The adapter expects a new instance on every request, so a page asked for again gets a
      // fresh fragment with its device ID set; the latest one per position is kept in mFragments.
      BaseNotificationListFragment frag = null;

      if (frag == null) {
        // Position 0 is the zone list and every other position gets the lock list, so a title
        // array of three entries would give two lock pages.
        if (position == 0) {
          frag = new ZoneNotificationsListFragment();
        }
        else {
          frag = new LockNotificationsListFragment();
        }
        frag.setDeviceId(mDeviceId);
        mFragments.put(position, frag);
      }
      return frag;
    }

    @Override
    public int getItemCount() {
      // One page per tab title, which keeps the mediator's title lookup by position inside the
      // array.
      return mTabTitles.length;
    }
  }
}
