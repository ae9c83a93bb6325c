/*
 * Lists tags as multiple-choice rows and lets the user tag or untag one fixed item, identified by
 * the device id, item type and item id given at construction. Binding shows the tag name, stores
 * the tag id on the holder and asks TagHandler whether the item already carries that tag. A click
 * toggles the row, then calls TagHandler to tag or untag, and reverts the check mark when that
 * call reports nothing done.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.branding.Branding;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.util.TagHandler;

public class GroupPickerCursorAdapter extends CursorRecyclerViewAdapter<GroupPickerCursorAdapter.GroupViewHolder> {
    private final LayoutInflater mInflater;

    private final String mDeviceId;

    private final long mItemId;
    private final TaggedItemType mItemType;

    public GroupPickerCursorAdapter(Context context, String deviceId, TaggedItemType type, long itemId) {
        mInflater = LayoutInflater.from(context);
        mDeviceId = deviceId;
        mItemId = itemId;
        mItemType = type;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, Cursor cursor) {
        holder.mCheckedTextView.setText(cursor.getString(cursor.getColumnIndexOrThrow("tag_name")));
        holder.mTagId = cursor.getString(cursor.getColumnIndexOrThrow("tag_id"));

        // Check state is read from TagHandler on every bind, so a recycled row never keeps a
        // previous tag's state.
        boolean checked = TagHandler.getInstance().isItemTagged(mDeviceId, 0, holder.mTagId, mItemType, mItemId);
        holder.mCheckedTextView.setChecked(checked);
    }

    @Override
    public GroupPickerCursorAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);

        return new GroupViewHolder(view);
    }

    protected class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind; the click listener reads it at click time, so it acts on whichever tag
         * is currently bound.
         */
        private String mTagId;

        private final CheckedTextView mCheckedTextView;

        GroupViewHolder(View itemView) {
            super(itemView);
            mCheckedTextView = itemView.findViewById(android.R.id.text1);
            Branding.getInstance().applyBranding(mCheckedTextView);

            // The listener is installed once per holder and toggles the view first, so isChecked
            // already holds the requested state.
            mCheckedTextView.setOnClickListener(view -> {
                mCheckedTextView.toggle();
                boolean state = mCheckedTextView.isChecked();

                // Revert the check state if tagging or untagging fails
                if (state) {
                    // A null result from tagIt counts as failure and unchecks the row again.
                    if (null == TagHandler.getInstance().tagIt(mDeviceId, 0, mTagId, mItemType, mItemId)){
                        mCheckedTextView.setChecked(false);
                    }
                }
                else {
                    int count;
                    count = TagHandler.getInstance().unTagIt(mDeviceId, 0, mTagId, mItemType, mItemId);
                    // A count of zero means no tag row was removed, so the row is checked again.
                    if (count == 0) {
                        mCheckedTextView.setChecked(true);
                    }
                }

            });

        }
    }
}
