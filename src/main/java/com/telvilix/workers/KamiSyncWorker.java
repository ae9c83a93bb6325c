/*
 * Brings the local camera and device tables into line with the cameras the YiCameraSdk account
 * lists, then copies each camera's reported settings into its local row. doWork first refreshes
 * the SDK device list with a blocking call, then refreshes devices from the server through
 * AlulaRequest.getCameraDevices and AlulaResponse.handleDevices. Next it deletes local KAMI-vendor
 * cameras, and their device rows, whose serial number the SDK no longer knows. For each SDK device
 * it then requests camera info asynchronously; the callback updates the camera row by serial
 * number and pushes name or timezone changes back to the server.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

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
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.syvolin.base.bean.CameraInfos;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.YiCallback;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class KamiSyncWorker extends Worker {
    /**
     * Also used as the unique work name, so every enqueue targets the same slot.
     */
    public static String TAG = KamiSyncWorker.class.getSimpleName();

    public KamiSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs only on a connected network with battery not low; REPLACE means a new call supersedes
     * any pending or running instance, and linear 10-second backoff applies only if the work asks
     * to be retried.
     */
    public static void enqueueWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(KamiSyncWorker.class)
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
        // Demo mode and an uninitialized SDK both end the run before any table is touched.
        if(App.sDemoMode) {
            return Result.failure();
        }

        if(!App.sIsKamiInitialized.get()) {
            return Result.failure();
        }

        try {
            // The refresh must succeed before anything is deleted below; any exception fails the
            // run, so the pruning loop never runs against a device list that was not refreshed.
            YiCameraSdk.getDeviceList().blockingGet();
        } catch (Exception ex) {
            ex.printStackTrace();
            return Result.failure();
        }

        List<DeviceInfo> xiaomiCameras = DevicesManager.getDeviceList();

        // Sync Devices table
        String donnermanDevices = AlulaRequest.getCameraDevices();
        // Runs before the camera query so that query reads the devices table as handleDevices
        // leaves it.
        AlulaResponse.handleDevices(donnermanDevices);

        ContentResolver resolver = App.getInstance().getContentResolver();

        // Selects KAMI cameras whose device row is a non-suspended camera.
        Cursor xiaomiCamerasCursor = resolver.query(
                CamerasTable.CONTENT_URI,
                new String[]{ "device_id_fkey", "serial_number" },
                "device_id_fkey IN (SELECT device_id FROM devices WHERE suspended = 0 AND is_camera = 1) AND manuf = ?",
                new String[]{ CameraVendor.KAMI.getValue() },
                null
        );

        if(xiaomiCamerasCursor != null) {
            if(xiaomiCamerasCursor.moveToFirst()) {
                do {
                    // The local serial number is used as the SDK UID; null means the account no
                    // longer lists this camera.
                    DeviceInfo xiaomiDevice = DevicesManager.findDeviceByUID(
                            xiaomiCamerasCursor.getString(xiaomiCamerasCursor.getColumnIndexOrThrow("serial_number")
                    ));

                    if(xiaomiDevice == null) {
                        // The camera rows and the device row are both removed by this one device
                        // id.
                        String deviceId = xiaomiCamerasCursor.getString(xiaomiCamerasCursor.getColumnIndexOrThrow("device_id_fkey"));

                        // Delete camera from the local camera table if it is no longer associated
                        // with the current user
                        resolver.delete(
                                CamerasTable.CONTENT_URI,
                                "device_id_fkey = ?",
                                new String[]{ deviceId }
                        );

                        // Also delete the device record corresponding to it
                        resolver.delete(
                                DevicesTable.CONTENT_URI,
                                "device_id = ?",
                                new String[]{ deviceId }
                        );
                    }
                } while (xiaomiCamerasCursor.moveToNext());
            }

            xiaomiCamerasCursor.close();

        }

        // With no SDK devices, the pruning above is the whole job and no info requests are made.
        if(xiaomiCameras.size() == 0) {
            return Result.success();
        }

        for(DeviceInfo info: xiaomiCameras) {
            // getCameraInfo reports through this callback, so doWork can reach its return before
            // any update here has run.
            YiCameraSdk.getCameraInfo(App.getInstance(), info.getUid(), new YiCallback<CameraInfos>() {
                @Override
                public void onSuccess(CameraInfos camInfo) {
                    // Reads the stored name and timezone before the update, so the comparisons
                    // below still see the old values; only the first matching row is used.
                    final Cursor cursor = resolver.query(
                            CamerasTable.CONTENT_URI,
                            new String[]{ "device_id_fkey", "name", "timezone_id" },
                            "serial_number = ?",
                            new String[]{ info.getUid() },
                            null
                    );

                    String deviceId = null;
                    String name = null;
                    String timezone = null;

                    if(cursor != null) {
                        if(cursor.moveToFirst()) {
                            deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                            name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            timezone = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
                        }

                        cursor.close();
                    }

                    // A camera with no local row, for example one just deleted above, gets no
                    // update and no server calls.
                    if(TextUtils.isEmpty(deviceId)) {
                        return;
                    }

                    ContentValues cameraValues = new ContentValues();
                    cameraValues.put("name", camInfo.cameraName);
                    // sleep_mode is the inverse of cameraOpen, and person_detect is set if either
                    // person or face detection is on.
                    cameraValues.put("sleep_mode", !camInfo.cameraOpen);
                    cameraValues.put("detect_enabled", camInfo.motionDetection);
                    cameraValues.put("person_detect", camInfo.personDetection || camInfo.faceDetection);
                    cameraValues.put("ir_light", camInfo.nightMode);
                    cameraValues.put("detect_sensitivity", camInfo.alertSensitivity);
                    cameraValues.put("firmware_version", camInfo.firmwareVersion);
                    cameraValues.put("timezone_id", camInfo.timeZone);
                    // SD states of 1 or below are stored as 0 and others are kept, e.g. 1 gives 0
                    // and 2 gives 2.
                    cameraValues.put("sdcard_status", camInfo.SDState <= 1 ? 0 : camInfo.SDState);
                    cameraValues.put("ip_address", camInfo.ip);

                    resolver.update(
                            CamerasTable.CONTENT_URI,
                            cameraValues,
                            "serial_number = ?",
                            new String[]{ info.getUid() }
                    );

                    // A stored name of null never equals the camera name, so it also triggers a
                    // rename on the server.
                    if(!camInfo.cameraName.equals(name)) {
                        AlulaRequest.renameDevice(deviceId, camInfo.cameraName);
                    }

                    // A timezone change is sent both through the device record and as a camera
                    // command.
                    if(!camInfo.timeZone.equals(timezone)) {
                        AlulaRequest.updateDeviceTimezone(deviceId, camInfo.timeZone);
                        CameraRequest.setTimezone(deviceId, camInfo.timeZone);
                    }
                }

                // Failures are ignored, leaving that camera's row as it was.
                @Override
                public void onFail(int i, String s) {

                }
            });
        }


        // Success is reported whatever the callbacks later do.
        return Result.success();
    }
}
