/*
 * Lists panel users from a cursor. Each row shows the user's name, a numbered label, and which
 * account users are linked to that user number on the device. The linked users are looked up for
 * each row through DeviceUser.getDeviceUsers. The current user for the device is fetched once and
 * decides whether the options control is shown on rows with a single link.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.PanelUserViewHolder;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.users.AccountUser;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;

import java.util.List;

public class PanelUsersCursorAdapter extends CursorRecyclerViewAdapter<PanelUserViewHolder>
        implements HelixUsersTable {
    private final LayoutInflater mInflater;
    private final String mDeviceId;
    private final OnItemClickListener mListener;
    private final OnItemLongClickListener mLongListener;
    final Context mContext;
    private final HelixUser mSelf;

    public PanelUsersCursorAdapter(Context context, String deviceId, OnItemClickListener listener,
                                   OnItemLongClickListener longListener) {
        mContext      = context;
        mDeviceId     = deviceId;
        mInflater     = LayoutInflater.from(context);
        mListener     = listener;
        mLongListener = longListener;
        // Looked up once here and reused for every row, so a later change to this user is only
        // seen by a new adapter.
        mSelf         = HelixUser.getUser(deviceId);
    }

    @Override
    public long getItemId(int position) {
        // Stays -1 when there is no cursor or the row cannot be reached.
        long id = -1L;
        Cursor cursor = getCursor();
        if (cursor != null) {
            if (cursor.moveToPosition(position)) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
        }
        return id;
    }

    @Override
    public void onBindViewHolder(final PanelUserViewHolder viewHolder, Cursor c) {
        String name = c.getString(c.getColumnIndexOrThrow("display_name"));
        int userNumber = c.getInt(c.getColumnIndexOrThrow("user_number"));
        viewHolder.mName.setText(name);
        // Shows the number plus one: user_number 0 appears as 1.
        viewHolder.mUserNumber.setText(mContext.getString(R.string.unknown_user, userNumber + 1));
        List<DeviceUser> deviceUsers = DeviceUser.getDeviceUsers(mDeviceId, userNumber);
        // Options start visible. Only the single-link branch can hide them, so rows with no links
        // or several links always keep them.
        viewHolder.mOptions.setVisibility(View.VISIBLE);
        if (deviceUsers.isEmpty()) {
            viewHolder.mLinked.setText(R.string.no_linked_user);
        } else if (deviceUsers.size() == 1) {
            AccountUser accountUser = AccountUser.getUser(deviceUsers.get(0).getUserId());
            // Options show only when the current user is an account user, the row is not their own
            // number, and the row is not number 0. For example, if the current user is number 2,
            // row 3 shows options, while rows 2 and 0 hide them.
            if (mSelf.isAccountUser() && (mSelf.getUserNumber() != userNumber) && (userNumber != 0)) {
                viewHolder.mOptions.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mOptions.setVisibility(View.GONE);
            }
            String linked = mContext.getString(R.string.linked_to, getLinkedUser(accountUser));
            viewHolder.mLinked.setText(linked);
        } else {
            // With three linked users, user_count is formatted with 3 and that text is placed
            // inside linked_to.
            String userCount = mContext.getString(R.string.user_count, deviceUsers.size());
            String linked = mContext.getString(R.string.linked_to, userCount);
            viewHolder.mLinked.setText(linked);
        }
    }

    /**
     * Builds the username followed by any names in parentheses. For example, first "Ann" and last
     * "Lee" give "name (Ann Lee)", and only first "Ann" gives "name (Ann)". When both are empty,
     * the username is returned unchanged.
     */
    private String getLinkedUser(AccountUser accountUser) {
        String username = accountUser.getUsername();
        String first    = accountUser.getFirstName();
        String last     = accountUser.getLastName();
        if (!TextUtils.isEmpty(first) || !TextUtils.isEmpty(last)) {
            username += " (";
            if (!TextUtils.isEmpty(first)) {
                username += first;
            }
            if (!TextUtils.isEmpty(last)) {
                username += " " + last;
            }
            username += ")";
        }
        return username;
    }

    @Override
    public PanelUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_panel_user, parent, false);
        return new PanelUserViewHolder(view, mListener, mLongListener);
    }
}
