/*
 * Lists the account's users for one device and offers an add-user action whose availability
 * depends on device type, online state and capacity. Four loaders share this fragment: 0 is the
 * user list, 1 the device's user links, 2 the device's online flag and 3 its maximum user count;
 * onLoadFinished dispatches by loader id, and only loader 0 reaches the adapter. Each delivery
 * from loader 1 restarts loader 0 and records mUserCount, which together with mMaxUsers from
 * loader 3 gates adding users on older Helix-family devices. The fragment must be created through
 * newInstance so the device id argument exists.
 */
package com.telvilix.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.activities.UserOptionsActivity;
import com.telvilix.adapters.UsersAccessCursorAdapter;
import com.telvilix.adapters.UsersCursorAdapter;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.users.AccountUser;
import com.telvilix.widgets.StyledSnackbar;

public class UserAccessListFragment extends UserListFragment
	{
	private static final String TAG = "UserAccessListFragment";
	/**
	 * These stay false or 0 until loaders 2 and 3 deliver, so before that an older Helix device
	 * sees 0 users against 0 max and adding is refused.
	 */
	private boolean mOnline;
	private int mMaxUsers;
	private int mUserCount;
	private DeviceType mDeviceType;

	public static UserAccessListFragment newInstance(String devId)
		{
		Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", devId);
		UserAccessListFragment f = new UserAccessListFragment();
		f.setArguments(args);
		return f;
		}
	
	@Override
	protected void createAdapter()
		{
		mAdapter = new UsersAccessCursorAdapter(getActivity(),
				mDeviceId,
				this,
				null, getChildFragmentManager());
		}
	
	/**
	 * Returns true when there is room, e.g. 8 users with a max of 10; 10 of 10 shows the snackbar
	 * and returns false.
	 */
	private boolean maybeShowNoRoom()
		{
		if (mUserCount >= mMaxUsers)
			{
			StyledSnackbar.make(mSwipe, R.string.no_more_room_for_users, Snackbar.LENGTH_LONG).show();
			return false;
			}
		return true;
		}
	
	@Override
	public void onClick(View v)
		{
		//
		//----- Add a new user
		//
		if (v.getId() == R.id.add_user)
			{
			// Security devices outside the new Helix family can only add users while the service
			// is connected and the device is online.
			if (DeviceType.isSecurityDevice(mDeviceType) && !DeviceType.isNewHelixFamily(mDeviceType) && !isConnectedAndOnline(mDeviceId, mOnline))
				{
				return;
				}
			// The capacity check applies only to the older Helix family.
			if (!DeviceType.isNewHelixFamily(mDeviceType) && DeviceType.isHelixFamily(mDeviceType) && !maybeShowNoRoom())
				{
				return;
				}
			
			Intent i = new Intent(getActivity(), AddUserActivity.class);
			i.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			startActivity(i);
			}
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		setShowsDialog(false);
		Bundle args = getArguments();
		// Without arguments there is no device id, so creation fails rather than querying with a
		// null id.
		if (args == null)
			{
			throw new RuntimeException("Missing bundle, use instance method.");
			}
		mDeviceId = args.getString("EXTRA_DEVICE_ID");
		}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
		if (id == 0)
			{
			// The user list is scoped to the current account's parent id.
			AccountUser user = AccountUser.getSelf();
			String parentId = user.getParentId();

			if (TextUtils.isEmpty(mSearchTerms))
				{
				// Older Helix-family devices list all user types; other devices only include rows
				// with user_type below 320.
				if (DeviceType.isHelixFamily(mDeviceType) && !DeviceType.isNewHelixFamily(mDeviceType))
					{
					return new CursorLoader(requireContext(), UsersTable.CONTENT_URI,
							null, "parent_id = ? AND updated = 1",
							new String[]{parentId}, "user_type_alt DESC, user_type ASC, last_name, first_name");
					}
				else
					{
					return new CursorLoader(requireContext(), UsersTable.CONTENT_URI,
							null, "parent_id = ? AND updated = 1 AND user_type < 320",
							new String[]{parentId}, "user_type_alt DESC, user_type ASC, last_name, first_name");
					}
				}
			else
				{
				// Search matches a substring of the user, first name or last name.
				String terms = "%" + mSearchTerms + "%";
				if (DeviceType.isHelixFamily(mDeviceType) && !DeviceType.isNewHelixFamily(mDeviceType))
					{
					return new CursorLoader(requireContext(), UsersTable.CONTENT_URI,
							null, "parent_id = ? AND " +
											"updated = 1 AND (" +
										"user LIKE ? OR " +
										"first_name LIKE ? OR " +
										"last_name LIKE ?)",
							new String[]{parentId, terms, terms, terms}, "user_type_alt DESC, user_type ASC, last_name, first_name");
					}
				else
					{
					return new CursorLoader(requireContext(), UsersTable.CONTENT_URI,
							null, "parent_id = ? AND " +
											"updated = 1 AND user_type < 320 AND (" +
										"user LIKE ? OR " +
										"first_name LIKE ? OR " +
										"last_name LIKE ?)",
							new String[]{parentId, terms, terms, terms}, "user_type_alt DESC, user_type ASC, last_name, first_name");
					}
				}
			}
		else if (id == 1)
			{
			// These are the rows linking users to this device; their count becomes mUserCount.
			return new CursorLoader(requireContext(), DeviceUsersTable.CONTENT_URI,
					null, "device_id_fkey = ?",
					new String[]{mDeviceId}, null);
			}
		else if (id == 2)
			{
			// Single-row lookup by appending the device id to the table URI.
			return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
					new String[] {"online"}, null, null, null);
			}
		else
			{
			return new CursorLoader(requireContext(), Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
					new String[] {"max_users"}, null, null, null);
			}
		}
	
	@Override
	public void onItemClick(View view, int position, long id)
		{
		// Taps are ignored unless the device is Helix family and not a BatMini.
		if (!DeviceType.isHelixFamily(mDeviceType) || DeviceType.isBatMini(mDeviceType))
			{
			return;
			}
		Cursor cursor = ((UsersCursorAdapter)  mAdapter).getCursor();
		cursor.moveToPosition(position);
		int apiIdIndex = cursor.getColumnIndexOrThrow("api_id");
		int parentIdIndex = cursor.getColumnIndexOrThrow("parent_id");
		
		String userId = cursor.getString(apiIdIndex);
		String parentId = cursor.getString(parentIdIndex);
		
		Intent i = new Intent(getActivity(), UserOptionsActivity.class);
		i.putExtra("EXTRA_DEVICE_ID", mDeviceId);
		i.putExtra("EXTRA_USER_ID", userId);
		i.putExtra("EXTRA_PARENT_ID", parentId);
		
		startActivity(i);
		}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
		{
		int loaderId = loader.getId();
		if (loaderId == 0)
			{
			super.onLoadFinished(loader, cursor);
			}
		else if (loaderId == 1)
			{
			//-----
			//----- Reload the user list when the device users change
			//-----
			LoaderManager.getInstance(this).restartLoader(0, null, this);
			// A null cursor leaves the count at 0.
			mUserCount = 0;
			if (cursor != null)
				{
				mUserCount = cursor.getCount();
				}
			}
		else if (loaderId == 2)
			{
			// Reset first so a missing device row reads as offline.
			mOnline = false;
			if (cursor != null && cursor.moveToFirst())
				{
				int onlineIndex = cursor.getColumnIndexOrThrow("online");
				mOnline = (cursor.getInt(onlineIndex) == 1);
				}
			}
		else if (loaderId == 3)
			{
			// A missing row leaves a max of 0, so maybeShowNoRoom refuses every add.
			mMaxUsers = 0;
			if (cursor != null && cursor.moveToFirst())
				{
				int maxUsersIndex = cursor.getColumnIndexOrThrow("max_users");
				mMaxUsers = cursor.getInt(maxUsersIndex);
				}
			}
		}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
		{
		// Only loader 0 feeds the adapter; the other loaders just set fields.
		if (loader.getId() == 0)
			{
			((UsersAccessCursorAdapter)  mAdapter).swapCursor(null);
			}
		}
	
	@Override
	public void onResume()
		{
		super.onResume();
		mAdapter.notifyDataSetChanged();
		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
		{
		super.onViewCreated(view, savedInstanceState);
		
		// The device type must be known before the loaders run and before clicks are handled,
		// since both branch on it.
		mDeviceType = DeviceType.determineDeviceType(mDeviceId);
		// initLoader reuses existing loaders, such as after a configuration change, instead of
		// re-querying.
		LoaderManager.getInstance(this).initLoader(1, null, this);
		LoaderManager.getInstance(this).initLoader(2, null, this);
		LoaderManager.getInstance(this).initLoader(3, null, this);
		}
	}
