package com.telvilix.adapters;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds a Cursor to a RecyclerView. Item ids come from the _ID column and are declared stable.
 */
public abstract class CursorRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<T> {

    public static final String TAG = "CursorRecyclerViewAdapter";

    protected boolean mDataValid;
    protected Cursor mCursor;

    public CursorRecyclerViewAdapter() {
        setHasStableIds(true);
    }

    public abstract void onBindViewHolder(T holder, Cursor cursor);

    void setCursor(Cursor cursor) {
        mCursor = cursor;
        // getColumnIndexOrThrow throws when _ID is missing, so such a cursor is rejected by an
        // exception rather than marked invalid. No change notification is sent here.
        mDataValid = cursor != null && cursor.getColumnIndexOrThrow(BaseColumns._ID) >= 0;
    }

    /**
     * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
     * closed.
     *
     * @param cursor The new cursor to be used
     */
    public void changeCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }
        // The old cursor is closed only after swapCursor returns, because the diff reads both
        // cursors.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public int getItemCount() {
        if (mDataValid) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    public long getItemId(int position) {
        // -1 when there is no valid cursor or the position is out of range.
        if (mDataValid && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mCursor.getColumnIndexOrThrow(BaseColumns._ID));
        } else {
            return -1;
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void onBindViewHolder(T holder, int position) {
        if (!mDataValid) {
            throw new IllegalStateException("This should only be called when the cursor is valid");
        }
        // Moves to the row here, so subclasses read the current row without positioning the cursor
        // themselves.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Couldn't move cursor to position " + position);
        }

        onBindViewHolder(holder, mCursor);
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. The returned old Cursor is
     * <em>not</em> closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        mDataValid = newCursor != null && newCursor.getColumnIndexOrThrow(BaseColumns._ID) > -1;

        // Runs on the calling thread and moves both cursors' positions. A null cursor counts as an
        // empty list, so the callbacks below run only when both cursors are non-null.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor));
        diffResult.dispatchUpdatesTo(this);

        return oldCursor;
    }

    private static class CursorDiffCallback extends DiffUtil.Callback {

        private final Cursor mOldCursor;
        private final Cursor mNewCursor;

        CursorDiffCallback(Cursor oldCursor, Cursor newCursor) {
            mOldCursor = oldCursor;
            mNewCursor = newCursor;
        }

        @Override
        public int getOldListSize() {
            return mOldCursor == null ? 0 : mOldCursor.getCount();
        }

        @Override
        public int getNewListSize() {
            return mNewCursor == null ? 0 : mNewCursor.getCount();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

            // return true if both cursors can be moved to the positions and their values at the
            // BaseColumns._ID column match or are both empty
            if (mOldCursor.moveToPosition(oldItemPosition) && mNewCursor.moveToPosition(newItemPosition)) {
                String oldItemId = mOldCursor.getString(mOldCursor.getColumnIndexOrThrow(BaseColumns._ID));
                String newItemId = mNewCursor.getString(mNewCursor.getColumnIndexOrThrow(BaseColumns._ID));
                // Ids are compared as text, ignoring case. A null id equals an empty id, and two
                // such rows count as the same item.
                if (TextUtils.isEmpty(oldItemId) ^ TextUtils.isEmpty(newItemId)) {
                    return false;
                }

                return TextUtils.isEmpty(oldItemId)
                    || TextUtils.isEmpty(newItemId)
                    || oldItemId.equalsIgnoreCase(newItemId);
            }

            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            // return true if the cursors are positioned at the same position and the values of
            // all columns are the same
            if (mOldCursor.moveToPosition(oldItemPosition)
                && mNewCursor.moveToPosition(newItemPosition)
                && mOldCursor.getColumnCount() == mNewCursor.getColumnCount()) {

                for (int col = 0; col < mOldCursor.getColumnCount(); col++) {
                    String val = mOldCursor.getString(col);
                    String newVal = mNewCursor.getString(col);

                    // Null and empty values count as equal. Cursors with different column counts
                    // never match.
                    if (TextUtils.isEmpty(val) ^ TextUtils.isEmpty(newVal)) {
                        return false;
                    }

                    if (!TextUtils.isEmpty(val) && !TextUtils.isEmpty(newVal) && !val.equals(newVal)) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }
    }
}
