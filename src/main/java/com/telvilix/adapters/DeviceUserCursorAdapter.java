/*
 * Lists a device's users from a database cursor, one row per record, showing the user_id and
 * user_code columns through formatted string resources. Row ids come from the user_id column, and
 * a click passes the clicked view, its adapter position and the holder's item id to the optional
 * listener given at construction.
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
import com.telvilix.listeners.OnItemClickListener;

public class DeviceUserCursorAdapter extends CursorRecyclerViewAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final OnItemClickListener mListener;

    public DeviceUserCursorAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public long getItemId(int position) {
        final Cursor cursor = getCursor();

        // Moving the cursor changes its shared position, and a position the cursor can't reach
        // gives -1.
        if (cursor.moveToPosition(position)) {
            // getColumnIndexOrThrow throws if the query has no user_id column.
            return cursor.getLong(cursor.getColumnIndexOrThrow("user_id"));
        }
        return -1L;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        UserViewHolder viewHolderInstance = ((UserViewHolder) viewHolder);

        String userId = mContext.getString(R.string.user_index, cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
        viewHolderInstance.mUserId.setText(userId);
        String userCode = mContext.getString(R.string.user_code, cursor.getString(cursor.getColumnIndexOrThrow("user_code")));
        viewHolderInstance.mUserCode.setText(userCode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_device_user, parent, false);
        return new UserViewHolder(view);
    }

    private final class UserViewHolder extends RecyclerView.ViewHolder {
        final TextView mUserId;
        final TextView mUserCode;

        UserViewHolder(final View view) {
            super(view);
            mUserId = view.findViewById(R.id.userId);
            mUserCode = view.findViewById(R.id.userCode);
            // The listener is attached once per holder at creation, not on each bind, and rows get
            // no click handler when none was given.
            if (mListener != null) {
                // The position is read when the click happens, so it is where the row is now, not
                // where it was first bound.
                view.setOnClickListener(v -> mListener.onItemClick(view, getBindingAdapterPosition(), getItemId()));
            }
        }
    }
}
