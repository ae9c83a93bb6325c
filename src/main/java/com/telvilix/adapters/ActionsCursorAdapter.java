/*
 * Adapts a cursor of scene action rows to the shared scene-member adapter. It reads each row's
 * action_type and action_data columns into the view holder, and reports a single "actions" section
 * header at position 0.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.SceneMemberViewHolder;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.listeners.OnItemClickListener;

public class ActionsCursorAdapter extends BaseSceneMemberCursorAdapter
{
	public ActionsCursorAdapter(@NonNull Context context, String deviceId, OnItemClickListener listener)
	{
		super(context, deviceId, listener);
	}

	@Override
	public long getItemId(int position)
	{
		final Cursor cursor = getCursor();
		// moveToPosition returns false for an out-of-range position, which falls through to -1.
		if (cursor != null && cursor.moveToPosition(position))
		{
			// getColumnIndexOrThrow throws if the cursor has no _id column.
			return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		}

		return -1;
	}

	@Override
	void getSceneMember(SceneMemberViewHolder vh, Cursor cursor)
	{
		vh.mSceneMember = SceneAction.getFromValue(cursor.getString(cursor.getColumnIndexOrThrow("action_type")));
		vh.mMemberData = cursor.getString(cursor.getColumnIndexOrThrow("action_data"));
		
		// Fall back to an empty JSON object
		if (TextUtils.isEmpty(vh.mMemberData)) vh.mMemberData = "{}";
	}

	@Override
	public CharSequence getSectionHeader(int position)
	{
		return mContext.getString(R.string.actions_header);
	}

	@Override
	public boolean isSection(int position)
	{
		// Only the first row starts a section, and its header text does not depend on position.
		return position == 0;
	}
}
