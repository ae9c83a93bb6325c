/*
 * Lists the account's systems, split into security-system and camera sections by is_camera, each
 * with a switch that grants or removes one user's access. Binding reads the device user for that
 * system and user to set the switch and the linked-user text. Toggling the switch runs
 * AccessChanger on the given executor. It calls the server, then inserts or deletes the matching
 * device user row.
 */
package com.telvilix.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.SystemAccessViewHolder;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.DeviceUser;
import com.telvilix.util.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The systems of the account, each with a switch that grants or removes one user's access to it,
 * grouped into security systems and cameras.
 */
public class SystemsAccessCursorAdapter extends CursorRecyclerViewAdapter<SystemAccessViewHolder>
        implements com.telvilix.widgets.RecyclerSectionItemDecoration.SectionCallback {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;
    private final String mUserId;
    private final ThreadPoolExecutor mExecutor;

    public SystemsAccessCursorAdapter(final Context context, final OnItemClickListener listener, final String userId,
                                      final ThreadPoolExecutor executor, final FragmentManager fragmentManager) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mUserId = userId;
        mExecutor = executor;
    }

    @Override
    public boolean isSection(int position) {
        // The first row always starts a section; later rows start one when is_camera differs from
        // the row above.
        if (position == 0) {
            return true;
        }
        Cursor cursor = getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        int isCamera = cursor.getInt(cursor.getColumnIndexOrThrow("is_camera"));
        // This leaves the shared cursor on the previous row, not the queried one.
        cursor.moveToPosition(position - 1);
        return isCamera != cursor.getInt(cursor.getColumnIndexOrThrow("is_camera"));
    }

    @Override
    public CharSequence getSectionHeader(int position) {
        Cursor cursor = getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return "";
        }
        // An is_camera of 1 means a camera; any other value is listed as a security system.
        return mContext.getString(cursor.getInt(cursor.getColumnIndexOrThrow("is_camera")) == 1
                ? R.string.section_cameras : R.string.section_security_systems);
    }

    @Override
    public void onBindViewHolder(final SystemAccessViewHolder holder, final Cursor cursor) {
        holder.mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        holder.mName.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        holder.mMac.setText(cursor.getString(cursor.getColumnIndexOrThrow("mac")));

        // The device user for this system and user supplies the API id, the panel user index and
        // the access flag used below.
        DeviceUser deviceUser = DeviceUser.getDeviceUser(holder.mDeviceId, mUserId);
        holder.mDeviceUserApiId = deviceUser.getApiId();
        holder.mUserNumber = deviceUser.getPanelUserIndex();
        bindLinked(holder);

        // Clearing the listener before setChecked keeps a recycled row's restored state from
        // firing a grant or a removal; the real listener goes on afterwards.
        holder.mAccess.setOnCheckedChangeListener(null);
        holder.mAccess.setChecked(deviceUser.hasAccess());
        // The lambda reads holder.mDeviceId only when it fires, so it acts on the system bound
        // last to this holder.
        holder.mAccess.setOnCheckedChangeListener((button, checked) -> setAccess(holder, holder.mDeviceId, checked));
    }

    private void bindLinked(final SystemAccessViewHolder holder) {
        // A null or empty panel user index means the user is linked to no panel user.
        if (TextUtils.isEmpty(holder.mUserNumber)) {
            holder.mLinked.setText(R.string.no_linked_user);
        } else {
            holder.mLinked.setText(mContext.getString(R.string.linked_to_panel_user, holder.mUserNumber));
        }
    }

    /**
     * Grants access (and records the new device user) or removes it, off the main thread.
     */
    private void setAccess(final SystemAccessViewHolder holder, final String deviceId, final boolean grant) {
        // The server call is network work, so it runs on mExecutor rather than the main thread.
        new AsyncTask<Void, Void, Void>(mExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // Read now: access granted since the row was bound leaves the row as it was (its system did not change).
                AccessChanger.setAccess(mContext, deviceId, mUserId, DeviceUser.getDeviceUser(deviceId, mUserId).getApiId(), grant);
                return null;
            }
        }.execute(true);
    }

    @Override
    public SystemAccessViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.list_item_system_access, parent, false);
        return new SystemAccessViewHolder(view, mListener);
    }

    /**
     * The server request and the device user row that grant or remove a user's access to a device.
     */
    static final class AccessChanger {
        /**
         * Holds only static methods, so it is never instantiated.
         */
        private AccessChanger() {
        }

        /**
         * Granting calls the server first and inserts a device user row only when a non-empty id
         * comes back. Removing needs the existing device user API id and does nothing when that id
         * is empty.
         */
        static void setAccess(Context context, String deviceId, String userId, String deviceUserApiId, boolean grant) {
            if (grant) {
                String newId = AlulaRequest.grantUserAccess(deviceId, userId);
                if (!TextUtils.isEmpty(newId)) {
                    ContentValues values = new ContentValues(3);
                    values.put("_id", newId);
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id_fkey", userId);
                    context.getContentResolver().insert(DeviceUsersTable.CONTENT_URI, values);
                }
            } else if (!TextUtils.isEmpty(deviceUserApiId)) {
                AlulaRequest.removeUserAccess(deviceUserApiId);
                // The local row is keyed by the same API id sent to the server, so it is deleted
                // by that id.
                context.getContentResolver().delete(DeviceUsersTable.CONTENT_URI, "_id = ?", new String[]{deviceUserApiId});
            }
        }
    }
}
