/*
 * Lists the devices whose notification settings can be managed, loading rows from the devices
 * content provider into a NotificationsCursorAdapter through a CursorLoader. The three setters
 * choose the device id and whether cameras and security panels are included, and onCreateLoader
 * reads them when onViewCreated starts the loader, so they must be set before the view is created.
 * Pull-to-refresh sends the user's device notification request and passes the reply to
 * AlulaResponse.handleDeviceNotifications. The spinner stops when a load finishes or after five
 * seconds, whichever comes first.
 */
package com.telvilix.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.adapters.NotificationsCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;

public class NotificationsListFragment extends CustomListFragment implements DevicesTable, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Both flags are read only in onCreateLoader, so changing them after the loader exists has no
     * effect on the shown rows.
     */
    private boolean mShowCameras;
    private boolean mShowSecurity;

    @Override
    protected void createAdapter() {
        mAdapter = new NotificationsCursorAdapter(requireContext());
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // With no device id every matching device is listed; otherwise each query below adds
        // "device_id = ?" with mDeviceId as its last argument. When mShowSecurity is false the
        // camera-only query runs, even if mShowCameras is also false.
        if (TextUtils.isEmpty(mDeviceId)) {
            // Cameras, plus panels that either have notifications = 1 or own at least one
            // zwave_devices row whose generic or specific type contains "lock". Ordering by
            // is_camera first puts the is_camera = 0 panel rows ahead of the cameras, each group
            // sorted by name.
            if (mShowSecurity && mShowCameras) {
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications", "push_enabled" },
                        "suspended = 0 AND (is_camera = 1 OR (is_panel = 1 AND " +
                                "(notifications = 1 OR " +
                                "(SELECT COUNT(*) FROM zwave_devices " +
                                "WHERE device_id_fkey = device_id AND " +
                                "(generic_type LIKE ? OR specific_type LIKE ?)) > 0)))",
                        new String[]{ "%lock%", "%lock%" },
                        "is_camera, name");
            }
            else if (mShowSecurity) {
                // Panels only, by the same notifications-or-lock rule, with no cameras.
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications", "push_enabled" },
                        "suspended = 0 AND is_panel = 1 AND (notifications = 1 " +
                                "OR (SELECT COUNT(*) FROM zwave_devices " +
                                "WHERE device_id_fkey = device_id AND " +
                                "(generic_type LIKE ? OR specific_type LIKE ?)) > 0)",
                        new String[]{ "%lock%", "%lock%" },
                        "name");
            }
            else
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications" },
                        "suspended = 0 AND is_camera = 1",
                        null, "name");
        }
        else {
            // The same three cases narrowed to the one device; the two "%lock%" patterns come
            // first because their placeholders appear before "device_id = ?" in the selection.
            if (mShowSecurity && mShowCameras) {
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications", "push_enabled" },
                        "suspended = 0 AND (is_camera = 1 OR (is_panel = 1 AND " +
                                "(notifications = 1 OR (SELECT COUNT(*) FROM zwave_devices " +
                                "WHERE device_id_fkey = device_id AND " +
                                "(generic_type LIKE ? OR specific_type LIKE ?)) > 0))) " +
                                "AND device_id = ?",
                        new String[]{ "%lock%", "%lock%", mDeviceId },
                        "is_camera, name");
            }
            else if (mShowSecurity) {
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications", "push_enabled" },
                        "suspended = 0 AND is_panel = 1 AND (notifications = 1 " +
                                "OR (SELECT COUNT(*) FROM zwave_devices " +
                                "WHERE device_id_fkey = device_id AND " +
                                "(generic_type LIKE ? OR specific_type LIKE ?)) > 0) " +
                                "AND device_id = ?",
                        new String[]{ "%lock%", "%lock%", mDeviceId },
                        "name");
            }
            else
                return new CursorLoader(requireContext(), CONTENT_URI,
                        new String[]{ "_id", "device_id", "name", "notifications", "push_enabled" },
                        "suspended = 0 AND is_camera = 1 AND device_id = ?",
                        new String[]{ mDeviceId }, "name");
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ((NotificationsCursorAdapter) mAdapter).swapCursor(data);
        // Stops the refresh spinner once fresh rows arrive, which can be sooner than the
        // five-second fallback set in onRefresh.
        mSwipe.setRefreshing(false);
    }

    /**
     * Detaches the cursor so the adapter stops using it once the loader releases it.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((NotificationsCursorAdapter) mAdapter).swapCursor(null);
    }

    @Override
    public void onRefresh() {
        // The request and its handling run as one task on App.sMainExecutor; the spinner is not
        // tied to that task's result.
        App.sMainExecutor.execute(() -> AlulaResponse.handleDeviceNotifications(AlulaRequest.getUserDeviceNotifications()));
        // Fallback so the spinner never spins indefinitely, for example when no load finishes
        // after the request.
        mSwipe.postDelayed(() -> mSwipe.setRefreshing(false), 5000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipe.setEnabled(true);
        // Loader id 0 is the only one; initLoader reuses an existing loader with that id, so its
        // query is not rebuilt from changed flags.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Read when the loader is created, so call it before the view is created.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setShowCameras(boolean showCameras) {
        mShowCameras = showCameras;
    }

    public void setShowSecurity(boolean showSecurity) {
        mShowSecurity = showSecurity;
    }
}
