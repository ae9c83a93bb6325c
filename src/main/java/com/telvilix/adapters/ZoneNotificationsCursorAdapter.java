/*
 * Builds the rows of per-zone notification settings for one panel. Each new row is inflated from
 * its layout and handed the device id. Binding passes the cursor, positioned on that row's data,
 * to the view holder, which fills in its own views.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.ZoneNotificationViewHolder;

/**
 * One row of push notification settings per zone of a Helix panel.
 */
public class ZoneNotificationsCursorAdapter extends CursorRecyclerViewAdapter<ZoneNotificationViewHolder> {
    /**
     * Made once from the constructor's context and reused for every row that is created.
     */
    private final LayoutInflater mInflater;
    /**
     * Every holder gets the same id, so all rows belong to the one panel this adapter was built
     * for.
     */
    private final String mDeviceId;

    public ZoneNotificationsCursorAdapter(final Context context, final String deviceId) {
        mInflater = LayoutInflater.from(context);
        mDeviceId = deviceId;
    }

    @Override
    public void onBindViewHolder(final ZoneNotificationViewHolder holder, final Cursor cursor) {
        // The adapter keeps no per-row state; everything a row shows comes from the cursor through
        // the holder.
        holder.processCursor(cursor);
    }

    @Override
    public ZoneNotificationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, while parent still supplies
        // the layout parameters for its root.
        final View view = mInflater.inflate(R.layout.list_item_zone_notification, parent, false);
        return new ZoneNotificationViewHolder(view, mDeviceId);
    }
}
