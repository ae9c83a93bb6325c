/*
 * Opens the options screen for one user of a device and chooses the fragment by device family. For
 * new Helix family devices, it looks up the device user row for the device and user and shows
 * UserInfoFragment. For other devices, it requires a parent id and shows UserOptionsFragment with
 * the master flag. Missing required ids close the activity without showing anything.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.UserInfoFragment;
import com.telvilix.fragments.UserOptionsFragment;

public class UserOptionsActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (isFinishing())
		{
			return;
		}
		
		setContentView(R.layout.activity_device_detail);
		
		setSupportActionBar(findViewById(R.id.toolbar));
		
		ActionBar actionBar = getSupportActionBar();
		
		//noinspection ConstantConditions
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// A fragment restored after recreation is kept, so the lookups below run only on a fresh
		// start.
		Fragment fragment = fragmentManager.findFragmentById(R.id.content_detail);
		
		if (fragment == null)
		{
			Intent intent = getIntent();
			
			String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
			
			String userId = intent.getStringExtra("EXTRA_USER_ID");
			
			if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId))
			{
				finish();
				
				return;
			}
			
			if (DeviceType.isNewHelixFamily(DeviceType.determineDeviceType(deviceId)))
			{
				Cursor cursor = getContentResolver()
						.query(DeviceUsersTable.CONTENT_URI, new String[]{BaseColumns._ID, "panel_user_index"},
								"device_id_fkey = ? AND user_id_fkey = ?",
								new String[]{deviceId, userId}, null);
				
				String panelUserIndex;
				
				if (cursor != null)
				{
					// The value comes from the first matching row's _ID column; when there is no
					// row, or the cursor is null, it stays null.
					panelUserIndex = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID)) : null;
					
					// The cursor is closed before branching so it is released whichever path
					// follows.
					cursor.close();
				}
				else
				{
					panelUserIndex = null;
				}
				
				// Without a matching device user row the user is shown without a device
				if (TextUtils.isEmpty(panelUserIndex))
				{
					deviceId = null;
				}
				
				setTitle(R.string.interactive_user);
				
				fragment = UserInfoFragment.newInstance(deviceId, userId);
			}
			else
			{
				String parentId = intent.getStringExtra("EXTRA_PARENT_ID");
				
				if (TextUtils.isEmpty(parentId))
				{
					finish();
					
					return;
				}
				
				// The master flag defaults to false when the extra is absent.
				fragment = UserOptionsFragment.newInstance(deviceId, userId, parentId,
						intent.getBooleanExtra("master", false));
			}
			
			fragmentManager.beginTransaction().replace(R.id.content_detail, fragment, "user_options")
					.commitAllowingStateLoss();
		}
	}
}
