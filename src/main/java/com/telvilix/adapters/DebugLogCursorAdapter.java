/*
 * Shows log entries from a cursor, each as a two-line item with the message on top and its
 * timestamp below. The base cursor adapter moves the cursor to the row before onBindViewHolder
 * reads it.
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
import com.telvilix.content.LogTable;

import java.util.Date;

public class DebugLogCursorAdapter extends CursorRecyclerViewAdapter<DebugLogCursorAdapter.LogEntryViewHolder> implements LogTable {

    private final LayoutInflater mInflater;

    public DebugLogCursorAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(LogEntryViewHolder holder, Cursor cursor) {

        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        // The timestamp is read as epoch milliseconds and shown through Date.toString, which uses
        // the device's default time zone.
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));

        holder.mLine1.setText(message);
        holder.mLine2.setText(new Date(timestamp).toString());
    }

    public LogEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView can add the view to the parent itself.
        final View view = mInflater.inflate(R.layout.list_item_2_line, parent, false);
        return new LogEntryViewHolder(view);
    }

    /**
     * View holder used by items in the DebugLogCursorAdapter
     */
    protected static final class LogEntryViewHolder extends RecyclerView.ViewHolder {
        public final TextView mLine1;
        public final TextView mLine2;

        public LogEntryViewHolder(View itemView) {
            super(itemView);
            mLine1 = itemView.findViewById(android.R.id.text1);
            // Passing null drops any typeface the layout set on the first line and falls back to
            // the default.
            mLine1.setTypeface(null);
            mLine2 = itemView.findViewById(android.R.id.text2);
        }
    }
}
