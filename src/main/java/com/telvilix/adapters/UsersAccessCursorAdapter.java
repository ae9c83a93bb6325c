package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.telvilix.App;
import com.telvilix.adapters.viewholders.UserViewHolder;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.users.DeviceUser;
import com.telvilix.util.AsyncTask;

/**
 * The users of the account with a switch each that grants or removes their access to one device.
 */
public class UsersAccessCursorAdapter extends UsersCursorAdapter {
    private final String mDeviceId;

    public UsersAccessCursorAdapter(final Context context, final String deviceId, final OnItemClickListener listener,
                                    final OnItemLongClickListener longListener, final FragmentManager fragmentManager) {
        super(context, listener, longListener);
        mDeviceId = deviceId;
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final Cursor cursor) {
        super.onBindViewHolder(holder, cursor);

        DeviceUser deviceUser = DeviceUser.getDeviceUser(mDeviceId, holder.mUserId);
        holder.mDeviceUserApiId = deviceUser.getApiId();
        holder.mUserNumber = deviceUser.getPanelUserIndex();

        holder.mAccess.setVisibility(View.VISIBLE);
        holder.mAccess.setOnCheckedChangeListener(null);
        holder.mAccess.setChecked(deviceUser.hasAccess());
        final String userId = holder.mUserId;
        holder.mAccess.setOnCheckedChangeListener((button, checked) -> new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // Read now: access granted since the row was bound leaves the row as it was (its user did not change).
                SystemsAccessCursorAdapter.AccessChanger.setAccess(mContext, mDeviceId, userId, DeviceUser.getDeviceUser(mDeviceId, userId).getApiId(), checked);
                return null;
            }
        }.execute(true));
    }
}
