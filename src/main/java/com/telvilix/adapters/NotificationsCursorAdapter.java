/*
 * Lists notification settings, one row per system. Each row is inflated from
 * list_item_notification and bound by the holder's processCursor.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.NotificationViewHolder;

/**
 * One row of notification settings per system (device_id).
 */
public class NotificationsCursorAdapter extends CursorRecyclerViewAdapter<NotificationViewHolder> {
    private final LayoutInflater mInflater;

    public NotificationsCursorAdapter(final Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final Cursor cursor) {
        // The shared cursor itself is handed over, not a copy of the row, so its position holds
        // only during this call.
        holder.processCursor(cursor);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(view);
    }
}
