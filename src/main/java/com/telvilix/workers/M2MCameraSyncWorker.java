/*
 * Refreshes cameras and their events for non-suspended devices whose program_id is 42, with every
 * request running synchronously on the worker thread. The first pass asks M2MRequest for the
 * cameras of each such device that has an IMEI and hands the reply to
 * M2MResponse.handleCamerasForDevice. The second pass runs afterwards, so its query reads the
 * camera rows as that first pass left them. For each of those cameras it requests up to 100 events
 * from a start time built from the camera's own timezone, then passes them to handleCameraEvents.
 * enqueueWork schedules a single unique run that replaces any pending one.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class M2MCameraSyncWorker extends Worker {
    /**
     * Also the unique work name, so repeated enqueues replace each other.
     */
    public static String TAG = M2MCameraSyncWorker.class.getSimpleName();

    public M2MCameraSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Same scheduling as the other sync worker: connected network, battery not low, REPLACE, and
     * linear 10-second backoff on retry.
     */
    public static void enqueueWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(M2MCameraSyncWorker.class)
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10L,
                        TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Demo mode fails the run before any query.
        if(App.sDemoMode) {
            return Result.failure();
        }

        ContentResolver resolver = App.getInstance().getContentResolver();

        final Cursor c = resolver.query(
                DevicesTable.CONTENT_URI,
                new String[]{ "imei", "device_id", "timezone" },
                "suspended = 0 AND imei IS NOT NULL AND program_id = 42",
                null,
                null);

        if(c != null) {
            if(c.moveToFirst()){
                do {
                    String imei = c.getString(c.getColumnIndexOrThrow("imei"));
                    String deviceId = c.getString(c.getColumnIndexOrThrow("device_id"));
                    String timezone = c.getString(c.getColumnIndexOrThrow("timezone"));

                    // In a do-while, continue jumps to the moveToNext condition, so rows missing
                    // an IMEI or device id are skipped without stalling the loop.
                    if(TextUtils.isEmpty(imei) || TextUtils.isEmpty(deviceId)) {
                        continue;
                    }

                    String response = M2MRequest.getCamerasForDevice(imei);
                    M2MResponse.handleCamerasForDevice(response, imei, deviceId, timezone);
                } while(c.moveToNext());
            }

            c.close();
        }

        // Unlike the first query, this one does not require an IMEI; rows are ordered by
        // sort_order, then name.
        final Cursor cameras = resolver.query(
                CamerasTable.CONTENT_URI,
                new String[]{
                        "device_id_fkey",
                        "serial_number",
                        "timezone_id",
                        "name"
                },
                "device_id_fkey IN (SELECT DISTINCT device_id FROM devices WHERE suspended = 0 AND program_id = 42)",
                null,
                "sort_order, name"
        );

        if(cameras != null) {
            if(cameras.moveToFirst()) {
                do {
                    String deviceId = cameras.getString(cameras.getColumnIndexOrThrow("device_id_fkey"));
                    String serialNumber = cameras.getString(cameras.getColumnIndexOrThrow("serial_number"));
                    String timezone = cameras.getString(cameras.getColumnIndexOrThrow("timezone_id"));
                    String name = cameras.getString(cameras.getColumnIndexOrThrow("name"));

                    Log.d(TAG, name);

                    // TimeZone.getTimeZone falls back to GMT for an unrecognized ID, so a bad
                    // stored timezone silently means UTC.
                    final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
                    // Truncates to midnight at the start of the current day in the camera's zone.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    // Adds a fixed 24 hours to reach the next local midnight; e.g. at UTC+2, 00:00
                    // local is 22:00 UTC of the day before, and adding 86,400,000 ms gives 22:00
                    // UTC of this day, the following local midnight. On a daylight-saving change
                    // day the fixed 24 hours misses that midnight by an hour.
                    long fromMillis = cal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
                    
                    // Epoch milliseconds do not depend on zone, so this GMT calendar gives back
                    // the same value.
                    final Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    gmtCal.setTimeInMillis(fromMillis);
                    
                    fromMillis = gmtCal.getTimeInMillis();

                    String response = M2MRequest.getCameraEvents(serialNumber, fromMillis, 100);
                    // The request starts at the next local midnight, but the handler gets the
                    // midnight one day earlier, the start of the camera's current day.
                    M2MResponse.handleCameraEvents(response, serialNumber, deviceId, fromMillis - DateUtils.DAY_IN_MILLIS);
                } while (cameras.moveToNext());
            }

            cameras.close();
        }

        // Success is returned whatever the individual requests returned.
        return Result.success();
    }
}
