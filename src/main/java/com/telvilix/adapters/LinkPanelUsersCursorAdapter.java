/*
 * Binds rows of a user cursor into list items that show a display name and a numbered label. The
 * base CursorRecyclerViewAdapter moves the cursor to the row and calls the cursor-based
 * onBindViewHolder. Clicks go to the listener handed to each view holder.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.LinkUserViewHolder;
import com.telvilix.listeners.OnItemClickListener;

public class LinkPanelUsersCursorAdapter extends CursorRecyclerViewAdapter<LinkUserViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;

    public LinkPanelUsersCursorAdapter(Context context, OnItemClickListener listener) {
        mContext  = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;

        // Stable ids are off, so RecyclerView does not rely on the _id values from getItemId to
        // match items across changes.
        setHasStableIds(false);
    }

    @Override
    public long getItemId(int position) {
        // Stays -1 when there is no cursor or the position cannot be reached, for example when it
        // is past the last row.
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
    public void onBindViewHolder(LinkUserViewHolder viewHolder, Cursor c) {
        String name = c.getString(c.getColumnIndexOrThrow("display_name"));
        int userNumber = c.getInt(c.getColumnIndexOrThrow("user_number"));

        viewHolder.mLine1.setText(name);
        // The label shows user_number plus one, so a row with user_number 0 is formatted with 1.
        viewHolder.mLine2.setText(mContext.getString(R.string.unknown_user, userNumber + 1));
    }

    @Override
    public LinkUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_link_user, parent, false);
        return new LinkUserViewHolder(view, mListener);
    }
}
