/*
 * Lists app users for linking, showing each user's full name and user link, grouped into
 * primary-user and sub-user sections by the user_type column. The display name is built from first
 * and last name, with an anonymous label when both are empty. Section headers and boundaries are
 * supplied through the SectionCallback, and clicks go to the listener via LinkUserViewHolder.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.LinkUserViewHolder;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class LinkAppUsersCursorAdapter extends CursorRecyclerViewAdapter<LinkUserViewHolder> implements RecyclerSectionItemDecoration.SectionCallback {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;

    public LinkAppUsersCursorAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;

        // Stable ids are off, so RecyclerView does not rely on getItemId to match rows across data
        // changes.
        setHasStableIds(false);
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();

        // Returns -1 when there is no cursor or the position is out of range.
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(LinkUserViewHolder holder, Cursor cursor) {
        // Examples: "Ann" and "Lee" give "Ann Lee"; only "Lee" gives "Lee" with no leading space;
        // both empty give the anonymous label.
        StringBuilder name = new StringBuilder();
        String first = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
        if (!TextUtils.isEmpty(first)) {
            name.append(first);
        }

        // The same variable is reused for the last name.
        first = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
        if (!TextUtils.isEmpty(first)) {
            if (name.length() > 0) {
                name.append(" ");
            }
            name.append(first);
        }

        if (name.length() == 0) {
            name.append(mContext.getString(R.string.anonymous));
        }

        String userLink = cursor.getString(cursor.getColumnIndexOrThrow("user"));

        holder.mLine1.setText(name.toString());
        holder.mLine2.setText(userLink);
    }

    @Override
    public CharSequence getSectionHeader(int position) {
        Cursor cursor = getCursor();

        if (cursor != null && cursor.moveToPosition(position)) {
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
            // A bit test, so any type with 0x20 set is primary, e.g. 32, 33 or 96; only exactly 64
            // is a sub-user, and any other type gets an empty header.
            if ((type & 0x20) == 32) {
                return mContext.getString(R.string.primary_users);
            } else if (type == 64) {
                return mContext.getString(R.string.sub_users);
            }
        }

        return "";
    }

    @Override
    public boolean isSection(int position) {
        boolean isSection = false;

        if (position == 0) {
            isSection = true;
        } else {
            Cursor cursor = getCursor();

            if (cursor != null && cursor.moveToPosition(position)) {
                int currentType = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));

                cursor.moveToPosition(position - 1);
                int prevType = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
                // Sections start wherever the raw user_type differs from the previous row's, not
                // where the header text changes.
                isSection = (currentType != prevType);
            }
        }

        return isSection;
    }

    @Override
    public LinkUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_link_user, parent, false);

        return new LinkUserViewHolder(itemView, mListener);
    }
}
