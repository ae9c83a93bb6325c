/*
 * Key fob trigger step that counts how many of the device's fobs are installed and moves on once
 * all of them are. Each load tallies rows with installed 1, 2 or 3 as installed, and rows with 3
 * also as verified. It then compares open with the previous load, and the first fob at installed 1
 * or below whose open changed is written as installed = 1, which ends that load early. Otherwise
 * the new cursor is kept, the count text is refreshed, and doContinue runs when every fob is
 * installed.
 */
package com.telvilix.fragments.alder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.enums.helix.Component;

public class KeyfobTriggerFragment extends SensorTriggerFragment {

    public static KeyfobTriggerFragment newInstance(String deviceId, Component component) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("component", component.name());

        KeyfobTriggerFragment fragment = new KeyfobTriggerFragment();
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
        return new CursorLoader(getContext(), HelixKeyFobsTable.CONTENT_URI,
                new String[] { "fob_index", "installed", "open" },
                "device_id_fkey = ?", new String[] { mDeviceId }, "name_sort");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loads while hidden are dropped entirely, leaving mCursor and the counts as they were.
        if (!isVisible()) {
            return;
        }
        if (data != null) {
            // Counts are rebuilt from zero on every load, and an installed value outside 1 to 3,
            // such as 0, counts toward mCount only. For example, values 0, 1 and 3 give mCount 3,
            // mInstalled 2 and mVerified 1.
            mCount = data.getCount();
            mInstalled = 0;
            mVerified = 0;
            if (data.moveToFirst()) {
                do {
                    int installed = data.getInt(data.getColumnIndexOrThrow("installed"));
                    switch (installed) {
                        case 1:
                        case 2:
                            mInstalled++;
                            break;
                        case 3:
                            mInstalled++;
                            mVerified++;
                            break;
                    }
                } while (data.moveToNext());

                if (data.moveToFirst()) {
                    do {
                        // The comparison needs a previous, still open cursor with the same row
                        // count, because rows are matched by position.
                        if (mCursor != null && !mCursor.isClosed() && data.getCount() == mCursor.getCount()
                                && mCursor.moveToPosition(data.getPosition())
                                && data.getInt(data.getColumnIndexOrThrow("installed")) <= 1) {
                            int prev = mCursor.getInt(mCursor.getColumnIndexOrThrow("open"));
                            int cur = data.getInt(data.getColumnIndexOrThrow("open"));
                            if (cur != prev) {
                                int index = data.getInt(data.getColumnIndexOrThrow("fob_index"));
                                updateInstallState(index);
                                // Returning here skips storing data as mCursor and refreshing the
                                // count text for this load.
                                return;
                            }
                        }
                    } while (data.moveToNext());
                }
            }
        }
        mCursor = data;
        mCounts.setText(getString(R.string.fob_count, mInstalled, mCount));
        // An empty fob list never advances, because mCount must be above zero.
        if (mCount > 0 && mCount == mInstalled) {
            doContinue();
        }
    }

    private void resetSensors() {
        ContentResolver resolver = App.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        // Clears open for every fob of this device when the step is created.
        values.put("open", false);
        resolver.update(HelixKeyFobsTable.CONTENT_URI,
                values,
                "device_id_fkey = ?",
                new String[]{mDeviceId}
        );
    }

    @Override
    void updateInstallState(int index) {
        ContentValues values = new ContentValues();
        values.put("installed", 1);
        ContentResolver resolver = App.getInstance().getContentResolver();
        resolver.update(HelixKeyFobsTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND fob_index = ?",
                new String[]{mDeviceId, String.valueOf(index)});
    }
}
