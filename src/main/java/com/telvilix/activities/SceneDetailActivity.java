/*
 * Shows the detail screen for one scene of a device by hosting a SceneDetailFragment built from
 * the intent's device and scene ids, under a toolbar with up navigation and a tab strip that
 * getTabs exposes. While the screen is started, a receiver listens for insufficient-resources
 * broadcasts and shows a blocking alert only when the broadcast names this screen's device.
 */
package com.telvilix.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.helix.scenes.SceneDetailFragment;

public class SceneDetailActivity extends BaseActivity
{
	private String mDeviceId;
	private TabLayout mTabs;
	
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
		
		// The result stays cancelled unless other code sets a different one before the activity
		// finishes.
		setResult(Activity.RESULT_CANCELED);
		
		setSupportActionBar(findViewById(R.id.toolbar));
		
		ActionBar actionBar = getSupportActionBar();
		
		//noinspection ConstantConditions
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		mTabs = findViewById(R.id.item_tabs);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// After recreation the fragment manager has already restored the fragment, so a new one,
		// which would replace the restored state, is built only when none is found.
		SceneDetailFragment fragment = (SceneDetailFragment)fragmentManager.findFragmentById(R.id.content_detail);
		
		Intent intent = getIntent();
		
		mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
		
		if (fragment == null)
		{
			// A missing scene id arrives as -1.
			int itemId = intent.getIntExtra("EXTRA_SCENE_ID", -1);
			
			fragment = SceneDetailFragment.newInstance(mDeviceId, itemId);
			
			fragmentManager.beginTransaction().replace(R.id.content_detail, fragment, "scene_detail")
					.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("ACTION_INSUFFICIENT_RESOURCES");
		
		// Registering here and unregistering in onStop means the alert can only appear while the
		// screen is visible.
		mBroadcastMan.registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	public void onStop()
	{
		mBroadcastMan.unregisterReceiver(mReceiver);
		
		super.onStop();
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(@NonNull Context context, @NonNull Intent intent)
		{
			String action = intent.getAction();
			
			if (TextUtils.isEmpty(action))
			{
				return;
			}
			
			switch (action)
			{
				case "ACTION_INSUFFICIENT_RESOURCES":
					String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
					
					// Broadcasts with no device id, or for another device, are ignored; for
					// example, a broadcast for device "b" while this screen shows "a" does
					// nothing.
					if (!TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId))
					{
						AlertDialog dialog = new AlertDialog.Builder(SceneDetailActivity.this)
								.setCancelable(false)
								.setTitle(R.string.insufficient_resources_title)
								.setMessage(R.string.insufficient_resources_message)
								.setPositiveButton(android.R.string.ok, null)
								.create();
	
						// Branding is applied from the show listener, once the dialog's views
						// exist.
						dialog.setOnShowListener(di -> Branding.getInstance().applyBranding(dialog));
						dialog.show();
					}
					break;
			}
		}
	};
}
