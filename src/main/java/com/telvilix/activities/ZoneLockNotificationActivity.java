/*
 * Shows zone and/or lock notifications for the single device named by the EXTRA_DEVICE_ID intent
 * extra. When both kinds are available it uses a tabbed pager; otherwise it shows one list. The
 * activity finishes early if the id is missing or neither kind applies. Notification retrieval
 * work is cancelled by tag on every resume and enqueued again only when the activity is destroyed.
 */
package com.telvilix.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.helix.ZoneLockPagerFragment;
import com.telvilix.fragments.panels.helix.devices.LockNotificationsListFragment;
import com.telvilix.fragments.panels.helix.security.ZoneNotificationsListFragment;
import com.telvilix.util.Features;
import com.telvilix.util.PanelUtils;
import com.telvilix.workers.NotificationRetrievalWorker;

public class ZoneLockNotificationActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The base class may already have finished the activity during its onCreate. Returning
		// here avoids setting up a layout for a screen that is closing.
		if (isFinishing()) return;

		setContentView(R.layout.activity_tabbed_title);

		// Set up the toolbar
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
		TabLayout tabLayout = findViewById(R.id.item_tabs);
		Branding.getInstance().applyBranding(tabLayout);
		// The tabs start hidden; only the combined zone-and-lock case makes them visible.
		tabLayout.setVisibility(View.GONE);

		final String deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");
		// A missing or empty device id closes the screen before any fragment is created.
		if (TextUtils.isEmpty(deviceId))
		{
			finish();
			return;
		}

		ab.setTitle(getIntent().getStringExtra("deviceName"));

		final FragmentManager fm = getSupportFragmentManager();

		// Each flag needs both the feature to be enabled for this device and the panel to actually
		// have items of that kind.
		final boolean hasZones = Features.getInstance().showSecurity(deviceId) && PanelUtils.doesHelixHaveZones(deviceId);
		final boolean hasLocks = Features.getInstance().showHomeAutomation(deviceId) && PanelUtils.doesHelixHaveLocks(deviceId);

		// Create the main fragment
		Fragment fragment;
		// Checked in this order: both kinds give the pager, zones alone give the zone list, locks
		// alone give the lock list, and neither closes the screen. For example, hasZones true and
		// hasLocks false gives the zone list with the zone_notifications subtitle.
		if (hasZones && hasLocks)
		{
			ab.setSubtitle(R.string.zone_lock_notifications);
			final ZoneLockPagerFragment zoneLockPagerFragment = new ZoneLockPagerFragment();
			zoneLockPagerFragment.setDeviceId(deviceId);
			zoneLockPagerFragment.setTabs(tabLayout);
			tabLayout.setVisibility(View.VISIBLE);
			fragment = zoneLockPagerFragment;
		}
		else if (hasZones)
		{
			ab.setSubtitle(R.string.zone_notifications);
			ZoneNotificationsListFragment zoneList = new ZoneNotificationsListFragment();
			zoneList.setDeviceId(deviceId);
			fragment = zoneList;
		}
		else if (hasLocks)
		{
			ab.setSubtitle(R.string.lock_notifications);
			fragment = LockNotificationsListFragment.newInstance(deviceId);
		}
		else
		{
			finish();
			return;
		}

		// commitAllowingStateLoss lets the transaction commit even after the state has been saved.
		// The cost is that it can be lost if the activity is later restored.
		fm.beginTransaction().replace(R.id.content_detail, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		NotificationRetrievalWorker.enqueueWork();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Cancel notification workers
		WorkManager wm = WorkManager.getInstance(this);
		// Retrieval stays cancelled for as long as this screen lives; onDestroy is the only place
		// here that enqueues it again.
		wm.cancelAllWorkByTag(NotificationRetrievalWorker.TAG);
	}
}
