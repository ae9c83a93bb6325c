/*
 * Shows lock event log rows. Each row's description and timestamp text fill an inflated item, and
 * a positive user id is appended to the description in parentheses. There is a single view type,
 * so binding can rely on the holder created in onCreateViewHolder.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;

public class LockEventLogCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;

    public LockEventLogCursorAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor c) {
        // The cast holds because onCreateViewHolder always returns an EventViewHolder.
        EventViewHolder vh = (EventViewHolder)viewHolder;
        String description = c.getString(c.getColumnIndexOrThrow("event_desc"));
        vh.mEventSummary.setText(description);
        String timestamp = c.getString(c.getColumnIndexOrThrow("timestamp"));
        vh.mEventDate.setText(timestamp);
        int userId = c.getInt(c.getColumnIndexOrThrow("user_id"));
        // User ids of 0 or less are not shown. For example, description "Unlocked" with user_id 5
        // becomes "Unlocked (5)", while user_id 0 leaves "Unlocked".
        if (userId > 0) {
            vh.mEventSummary.append(" (" + userId + ")");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_lock_event, parent, false);
        return new EventViewHolder(view);
    }

    /**
     * Looks up the two text views once per inflated item, so binding does not have to search the
     * layout each time.
     */
    private static class EventViewHolder extends RecyclerView.ViewHolder {
        final TextView mEventSummary;
        final TextView mEventDate;

        EventViewHolder(View view) {
            super(view);

            mEventSummary = view.findViewById(R.id.eventSummary);
            mEventDate    = view.findViewById(R.id.eventDate);
        }
    }
}
