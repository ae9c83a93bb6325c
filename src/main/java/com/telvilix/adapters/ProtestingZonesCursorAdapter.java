/*
 * Lets a classic CursorAdapter show the same rows as ComponentsCursorAdapter. newView makes a
 * RecyclerView holder through the wrapped adapter and stores it in the view's tag. bindView reads
 * the holder back from the tag and hands it the cursor for binding. The adapter starts without a
 * cursor, so rows appear only after one is supplied.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.telvilix.adapters.viewholders.ComponentViewHolder;

public class ProtestingZonesCursorAdapter extends CursorAdapter {
    private final ComponentsCursorAdapter mWrappedAdapter;

    public ProtestingZonesCursorAdapter(Context context, String deviceId) {
        // Starts with a null cursor and flags of 0, so no content observer is registered for
        // automatic refresh.
        super(context, null, 0);
        // The wrapped adapter is used only to create and bind holders; its click listeners are
        // null.
        mWrappedAdapter = new ComponentsCursorAdapter(context, deviceId, null, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ComponentViewHolder vh = (ComponentViewHolder)view.getTag();
        mWrappedAdapter.onBindViewHolder(vh, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ComponentViewHolder vh = mWrappedAdapter.createViewHolder(parent, Integer.MIN_VALUE);
        View view = vh.itemView;
        // The tag is how bindView finds the holder when a list view is reused.
        view.setTag(vh);
        return view;
    }
}
