package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.LockNotificationViewHolder;

/**
 * One row of push notification settings per lock of a Helix panel.
 */
public class LockNotificationsCursorAdapter extends CursorRecyclerViewAdapter<LockNotificationViewHolder> {
    private final LayoutInflater mInflater;
    private final String mDeviceId;

    public LockNotificationsCursorAdapter(final Context context, final String deviceId) {
        mInflater = LayoutInflater.from(context);
        mDeviceId = deviceId;
    }

    @Override
    public void onBindViewHolder(final LockNotificationViewHolder holder, final Cursor cursor) {
        // The holder keeps its cursor for later refreshes, so it gets a copy of this row: the shared
        // cursor moves on to other rows and is closed when the list's cursor changes.
        final MatrixCursor row = new MatrixCursor(cursor.getColumnNames(), 1);
        final Object[] values = new Object[cursor.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = cursor.getString(i);
        }
        row.addRow(values);
        row.moveToFirst();
        holder.processCursor(row);
    }

    @Override
    public LockNotificationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.list_item_lock_notification, parent, false);
        return new LockNotificationViewHolder(view, mDeviceId);
    }
}
