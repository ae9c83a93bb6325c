/*
 * Shows system events for one device in an EventsPagerFragment opened at a given page, with a tab
 * strip that getTabs exposes. When the screen is finished for good, the stored notification
 * receipts for that device are deleted.
 */
package com.telvilix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.telvilix.R;
import com.telvilix.content.NotificationReceiptsTable;
import com.telvilix.fragments.panels.helix.security.EventsPagerFragment;

public class SystemEventsActivity extends BaseActivity
{
	private String mDeviceId;
	private TabLayout mTabs;
	
	public static void launch(Context context, String deviceId)
	{
		launch(context, deviceId, 0);
	}
	
	/**
	 * Both overloads put the device id and page into the extras; the two-argument overload opens
	 * page 0.
	 */
	public static void launch(Context context, String deviceId, int page)
	{
		Intent intent = new Intent(context, SystemEventsActivity.class);
		
		intent.putExtra("EXTRA_DEVICE_ID", deviceId);
		
		intent.putExtra("page", page);
		
		context.startActivity(intent);
	}
	
	public TabLayout getTabs()
	{
		return mTabs;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (isFinishing())
		{
			return;
		}
		
		setContentView(R.layout.activity_tabbed_title);
		
		setSupportActionBar(findViewById(R.id.toolbar));
		
		ActionBar actionBar = getSupportActionBar();
		
		//noinspection ConstantConditions
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		mTabs = findViewById(R.id.item_tabs);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// A restored fragment is reused after recreation; a new one is built only on a fresh
		// start, and the page defaults to 0 when the extra is absent.
		EventsPagerFragment fragment = (EventsPagerFragment)fragmentManager.findFragmentById(R.id.content_detail);
		
		Intent intent = getIntent();
		
		mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
		
		if (fragment == null)
		{
			int page = intent.getIntExtra("page", 0);
			
			fragment = EventsPagerFragment.newInstance(mDeviceId, page);
			
			fragmentManager.beginTransaction().replace(R.id.content_detail, fragment, "system_events")
					.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onPause()
	{
		// isFinishing is true only when the activity is closing, not when it merely pauses or is
		// recreated, so receipts survive leaving the app or rotating the screen.
		if (isFinishing())
		{
			getContentResolver().delete(NotificationReceiptsTable.CONTENT_URI,
					"device_id_fkey = ?", new String[]{mDeviceId});
		}
		
		super.onPause();
	}
}
