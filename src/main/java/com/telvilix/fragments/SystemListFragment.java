/*
 * Reuses the dialog fragment's loader, search, refresh and sync flow, but embedded as a regular
 * fragment that lists every non-suspended device rather than only panels. Tapping a row opens the
 * management screen for that device instead of notifying a listener, and rows also show
 * missing-pin status.
 */
package com.telvilix.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.activities.ManageSystemActivity;
import com.telvilix.adapters.SystemsCursorAdapter;

public class SystemListFragment extends SystemListDialogFragment
	{
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so it overrides the parent's dialog default; onStart then
		// skips dialog window sizing.
		setShowsDialog(false);
		}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
		if (TextUtils.isEmpty(mSearchTerms))
			{
			// Without the is_panel condition every non-suspended device is listed; rows are
			// grouped by is_camera and then ordered by name.
			return new CursorLoader(requireContext(), CONTENT_URI,
					new String[]{"_id", "device_id", "name", "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg"},
					"suspended = 0", null, "is_camera, name");
			}
		else
			{
			String terms = "%" + mSearchTerms + "%";
			return new CursorLoader(requireContext(), CONTENT_URI,
					new String[]{"_id", "device_id", "name", "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg"},
					"suspended = 0 AND (device_id LIKE ? OR mac LIKE ? OR ip_address LIKE ? OR name LIKE ?)",
					new String[]{terms, terms, terms, terms}, "is_camera, name");
			}
		}
	
	@Override
	public void onItemClick(View view, int position, long id)
		{
		Cursor cursor = ((SystemsCursorAdapter) mAdapter).getCursor();
		cursor.moveToPosition(position);
		
		int deviceIdIndex = cursor.getColumnIndexOrThrow("device_id");
		int nameIndex = cursor.getColumnIndexOrThrow("name");
		
		String deviceId = cursor.getString(deviceIdIndex);
		String name = cursor.getString(nameIndex);
		
		//
		//----- Start the management screen
		//
		Intent i = new Intent(getActivity(), ManageSystemActivity.class);
		// The device id and name are passed as extras for the management screen to read.
		i.putExtra("EXTRA_DEVICE_ID", deviceId);
		i.putExtra("system_name", name);
		
		startActivity(i);
		}
	
	@Override
	public void onResume()
		{
		super.onResume();
		// Redraws rows on resume, in addition to the reload the parent's onResume restarts.
		mAdapter.notifyDataSetChanged();
		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
		{
		// The parent's setup (adapter flags, section headers, swipe) runs first; missing-pin
		// display is then enabled for this list only.
		super.onViewCreated(view, savedInstanceState);
		((SystemsCursorAdapter) mAdapter).setShowMissingPins(true);
		}
	}
