/*
 * Shows the Z-Wave node rows that belong to one device (mDeviceId) as a list, using two cursor
 * loaders. Loader 0 queries the node rows built from mUri, mSelection and mSelectionArgs. Loader 1
 * reads the device's online column. onViewCreated must fill those query fields through
 * setDeviceListOptions before it starts the loaders, and it also creates the click handler that
 * item clicks and long clicks go to. Clicks, long clicks and refreshes do nothing unless
 * isConnectedAndOnline passes for the device and the last online value from loader 1.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.DevicesCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.panels.StatusFragment;
import com.telvilix.network.remote.SharedWebSocket;

/**
 * Fragment used to display a list of {@link com.telvilix.content.ZWaveDevicesTable} rows for one device.
 */
public class DevicesListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Query parts for loader 0. They are null until setDeviceListOptions runs, and onCreateLoader
     * reads them as they stand.
     */
    String mSelection;
    String[] mSelectionArgs;
    Uri mUri;
    /**
     * Last online flag read by loader 1. It stays false until that loader delivers a row whose
     * online column equals 1.
     */
    private boolean mOnline;
    private DeviceClickHandler mClickHandler;

    @Override
    protected void createAdapter() {
        mAdapter = new DevicesCursorAdapter(getActivity(), this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }
        setShowsDialog(false);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Loader 0 lists the nodes ordered by friendly_name, with _id breaking ties. Every other
        // id is treated as the online lookup on the device's own row in DevicesTable.
        if (id == 0) {
            return new CursorLoader(requireContext(), mUri, null, mSelection, mSelectionArgs,
                    "friendly_name, _id");
        } else {
            Uri lookup = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
            return new CursorLoader(requireContext(), lookup, new String[]{"online"}, null, null, null);
        }
    }

    @Override
    public void onDestroy() {
        mClickHandler.destroy();
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(View view, int position, long id) {
        // A click is dropped without any feedback when the device or the connection is not
        // available.
        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            return;
        }
        mClickHandler.handleClick(mAdapter.getItemViewType(position), id);
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            // Returning true consumes the long click even though nothing is done, so no further
            // long-click handling runs.
            return true;
        }
        return mClickHandler.handleLongClick(view, id);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int loaderId = loader.getId();
        if (loaderId == 0) {
            ((DevicesCursorAdapter) mAdapter).swapCursor(cursor);
            setListShown(true);
            mSwipe.setRefreshing(false);
            updateEmptyStatus();
        } else if (loaderId == 1) {
            // mOnline is true only if the first row's online column is exactly 1, so a null or
            // empty cursor gives false. The adapter is told the device is usable only when the app
            // is also connected and the shared socket is subscribed to this device.
            mOnline = (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1);
            ((DevicesCursorAdapter) mAdapter).setOnline(App.isConnected() && mOnline
                    && SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        int loaderId = loader.getId();
        // Only the list loader's cursor is held by the adapter, so only that loader's reset makes
        // the adapter drop its cursor.
        if ((loaderId == 0)) {
            ((DevicesCursorAdapter) mAdapter).swapCursor(null);
            setListShown(true);
            updateEmptyStatus();
            mSwipe.setRefreshing(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        // In demo mode or when offline, the swipe spinner is stopped at once because no refresh is
        // sent. Otherwise, error marks are cleared before the adapter refresh and the node
        // request.
        if (isConnectedAndOnline(mDeviceId, mOnline) && !App.sDemoMode) {
            resetProblemNodes();
            ((DevicesCursorAdapter) mAdapter).forceRefresh();
            SharedWebSocket.getInstance().requestZwaveNodes(mDeviceId);
        } else {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    protected void onSocketConnected() {
        // A connection change restarts only the list loader so that the rows are queried again.
        // The online loader is not restarted.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onSocketDisconnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        resetProblemNodes();
        getListView().setNestedScrollingEnabled(!StatusFragment.sInAlarm);
        // Built with this view and the child fragment manager. Item clicks and long clicks are
        // forwarded to it, and onDestroy releases it.
        mClickHandler = new DeviceClickHandler(getActivity(), getChildFragmentManager(), mDeviceId, getView());

        // Must come before initLoader(0), because onCreateLoader builds the query from the fields
        // this sets.
        setDeviceListOptions();
        mSwipe.setEnabled(true);
        setEmptyText(R.string.no_devices);

        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    private void resetProblemNodes() {
        ContentValues cv = new ContentValues();
        cv.putNull("error_data");

        // Clears errors on nodes that have an error or are reported offline and not sleeping
        getActivity().getContentResolver().update(ZWaveDevicesTable.CONTENT_URI, cv,
                "device_id_fkey = ? AND (error_data IS NOT NULL OR state_data LIKE '%\"online\":false,\"sleeping\":false%')",
                new String[]{mDeviceId});
    }

    /**
     * Default query: every ZWaveDevicesTable row whose device_id_fkey equals mDeviceId. Because it
     * is protected, a subclass can replace it to show a different set of rows.
     */
    protected void setDeviceListOptions() {
        mSelection = "device_id_fkey = ?";
        mSelectionArgs = new String[]{mDeviceId};
        mUri = ZWaveDevicesTable.CONTENT_URI;
    }

}
