package com.telvilix.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.telvilix.adapters.CursorRecyclerViewAdapter;

/**
 * A list of notification settings rows of one device. Subclasses make the adapter and the loader;
 * the rows follow the loaded cursor.
 */
public abstract class BaseNotificationListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Read when the loader is created, so it must be set before the view is.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ((CursorRecyclerViewAdapter<?>) mAdapter).swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((CursorRecyclerViewAdapter<?>) mAdapter).swapCursor(null);
    }
}
