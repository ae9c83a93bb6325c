/*
 * Key fob test results screen that records a fob as tested when its open value changes between two
 * successive loads of the device's key fob rows. Each detected change adds the fob_index to
 * mTested, writes installed = 3 for that row, and re-arms the timeout runner. Creation first
 * clears open on all of the device's fobs, so later loads compare against a known starting value.
 */
package com.telvilix.fragments.alder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.enums.helix.Component;

public class KeyfobTestResultsFragment extends SensorTestResultsFragment {

    public static KeyfobTestResultsFragment newInstance(String deviceId, Component component) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("component", component.name());

        KeyfobTestResultsFragment fragment = new KeyfobTestResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetSensors();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Rows are ordered by name_sort, and onLoadFinished pairs old and new rows by position, so
        // both cursors must keep this same order.
        return new CursorLoader(getContext(),
                HelixKeyFobsTable.CONTENT_URI,
                new String[]{
                        "_id",
                        "fob_index",
                        "name",
                        "installed",
                        "open",
                        "signal_level"
                },
                "device_id_fkey = ?",
                new String[]{mDeviceId},
                "name_sort"
                );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loads while hidden are not compared, but still replace mCursor, because the loader
        // closes the previous cursor when it delivers a new one.
        if (!isVisible()) {
            mCursor = data;
            mAdapter.swapCursor(mCursor);
            return;
        }
        // Compares only when there is a previous, still open cursor with the same row count, so
        // that rows at one position are treated as the same fob. A change in count skips the
        // comparison for that load.
        if (data != null && mCursor != null && !mCursor.isClosed() && data.getCount() == mCursor.getCount() && data.moveToFirst()) {
            do {
                if (mCursor.moveToPosition(data.getPosition())
                        && data.getInt(data.getColumnIndexOrThrow("installed")) != 3) {
                    int prev = mCursor.getInt(mCursor.getColumnIndexOrThrow("open"));
                    int cur = data.getInt(data.getColumnIndexOrThrow("open"));
                    if (cur != prev) {
                        int index = data.getInt(data.getColumnIndexOrThrow("fob_index"));
                        mTested.add(index);
                        updateInstallState(index);
                    }
                }
            } while (data.moveToNext());
        }
        mCursor = data;
        mAdapter.swapCursor(mCursor);
    }


    private void resetSensors() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        // Applies to every fob of this device, whatever its installed state.
        values.put("open", false);
        resolver.update(HelixKeyFobsTable.CONTENT_URI,
                values,
                "device_id_fkey = ?",
                new String[]{mDeviceId}
        );
    }

    @Override
    void updateInstallState(int index) {
        // Clears mExpired and re-arms mTimeoutRunner with 90000 each time a fob is detected.
        mExpired.set(false);
        mTimeoutRunner.executeSingular(90000);

        ContentValues values = new ContentValues();
        values.put("installed", 3);
        ContentResolver resolver = App.getInstance().getContentResolver();
        resolver.update(HelixKeyFobsTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND fob_index = ?",
                new String[]{mDeviceId, String.valueOf(index)});
    }
}
