/*
 * Runs a single process-wide listener that holds pending camera column values per serial number
 * and writes them to the cameras content provider every five seconds. The holder class creates the
 * instance on the first getInstance call, and the constructor queues the first write pass on the
 * shared scheduled executor. Each pass then reschedules itself until halt is called, and both
 * sides lock the instance so no new pass is queued after halt.
 */
package com.telvilix.listeners;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.content.CamerasTable;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class KamiResponseListener extends SimpleKamiResponseListener implements CamerasTable {

    private static final String TAG = "JswResponseListener";

    // Set of serial numbers of Kami units
    public static final HashSet<String> sSerialList = new HashSet<>();

    private static final ConcurrentHashMap<String, Long> sOfflineMap = new ConcurrentHashMap<>();

    private final ContentResolver mResolver = App.getInstance().getContentResolver();
    private final ConcurrentHashMap<String, ContentValues> mValuesMap = new ConcurrentHashMap<>();

    private boolean mHalted;
    private ScheduledFuture<?> mUpdateFuture;

    private final Runnable mUpdateRunner = new Runnable() {
        @Override
        public void run() {
            ContentValues values;

            for (String serial : mValuesMap.keySet()) {
                values = getContentValues(serial);
                // Serials with nothing pending are skipped, so the provider is not sent empty
                // updates.
                if (values.size() == 0) {
                    continue;
                }

                mResolver.update(Uri.withAppendedPath(CONTENT_URI, serial), values, null, null);
                // Clearing after the write keeps the map entry but leaves it empty, so the next
                // pass skips it unless new values arrive.
                values.clear();
            }

            // Keep looping as long as the listener hasn't ended
            synchronized (KamiResponseListener.this) {
                if (!mHalted) {
                    mUpdateFuture = App.sScheduledExecutor.schedule(this, 5, TimeUnit.SECONDS);
                }
            }
        }
    };

    public static KamiResponseListener getInstance() {
        return InstanceHolder.sInstance;
    }

    private KamiResponseListener() {
        // Kick off our update loop
        App.sScheduledExecutor.execute(mUpdateRunner);
    }

    /**
     * Returns the stored batch for a serial, or creates and stores an empty one; the runner only
     * asks for keys already in the map, so there it never creates.
     */
    private ContentValues getContentValues(String serial) {
        ContentValues values = mValuesMap.get(serial);
        if (values == null) {
            values = new ContentValues();
            mValuesMap.put(serial, values);
        }

        return values;
    }

    /**
     * Stop queueing updates for the database
     */
    public void halt() {
        synchronized (this) {
            mHalted = true;
            if (mUpdateFuture != null) {
                mUpdateFuture.cancel(false);
            }
        }
        App.sScheduledExecutor.remove(mUpdateRunner);
    }

    private static final class InstanceHolder {
        private static final KamiResponseListener sInstance = new KamiResponseListener();
    }

}
