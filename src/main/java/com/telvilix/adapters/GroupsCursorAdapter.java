/*
 * Binds tag rows as group list items, each showing the tag name and a pluralised count of items
 * carrying that tag. The count comes from a separate query on the tagged-items table at every
 * bind, filtered by the signed-in account's API user id and the tag id. swapCursor replaces the
 * base cursor and notifies without passing it anywhere else.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.CustomGroupViewHolder;
import com.telvilix.content.TaggedItemsTable;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.users.AccountUser;

public class GroupsCursorAdapter extends CursorRecyclerViewAdapter<CustomGroupViewHolder> {
    private final Context mContext;
    private final ContentResolver mResolver;
    private final OnItemClickListener mListener;
    private final LayoutInflater mInflater;
    private final OnItemLongClickListener mLongListener;

    public GroupsCursorAdapter(Context context, OnItemClickListener listener, OnItemLongClickListener longListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mLongListener = longListener;
        mResolver = context.getContentResolver();
    }

    /**
     * The count is the number of rows returned; a null cursor from the resolver gives 0.
     */
    private int getGroupItemCount(String groupId) {
        int itemCount = 0;
        // Only _id is projected because just the row count is used.
        String[] columns = {"_id"};

        Cursor items = mResolver.query(TaggedItemsTable.CONTENT_URI,
                columns,
                "user_id = ? AND tag_id_fkey = ?",
                new String[] {AccountUser.getSelf().getApiUserId(), groupId},
                null);

        if (items != null) {
            itemCount = items.getCount();
            items.close();
        }

        return itemCount;
    }

    @Override
    public void onBindViewHolder(CustomGroupViewHolder holder, Cursor cursor) {
        holder.mGroupName.setText(cursor.getString(cursor.getColumnIndexOrThrow("tag_name")));

        String groupId = cursor.getString(cursor.getColumnIndexOrThrow("tag_id"));
        int itemCount = getGroupItemCount(groupId);
        // getQuantityString picks the plural form for itemCount and also formats the number into
        // it, so 1 and 3 can yield different wording.
        String quantityString = mContext.getResources().getQuantityString(R.plurals.items, itemCount, itemCount);
        holder.mItemCount.setText(quantityString);
    }

    @Override
    public CustomGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_group, parent, false);

        return new CustomGroupViewHolder(itemView, mListener, mLongListener);
    }

    /**
     * Swap in a new cursor.  Returns
     * the old cursor so that it can be closed without premature calls to {#notifyDataSetChanged()}.
     *
     * @param cursor {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        // getColumnIndexOrThrow throws if the cursor lacks _id, so this is false only for a null
        // cursor.
        mDataValid = mCursor != null && mCursor.getColumnIndexOrThrow("_id") >= 0;
        notifyDataSetChanged();
        return oldCursor;
    }
}
