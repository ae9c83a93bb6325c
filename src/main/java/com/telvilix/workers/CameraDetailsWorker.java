/*
 * Fills in camera details from vendor services for cameras in the cameras table. It runs only out
 * of demo mode, when cameras are shown and while the app is in the foreground. enqueueWork sets a
 * one-time request with a 20 second delay that replaces any pending one. doWork makes three passes
 * that share one ContentValues buffer. The first fills device info for EZVIZ cameras on
 * non-suspended camera devices with incomplete details. The second sets upgrade and SD card status
 * for every EZVIZ camera. The third compares JSW cameras whose update_done_time has passed against
 * the server firmware version. Each pass writes to the row addressed by the device id appended to
 * the table URI.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

import com.norromex.module.JswCameraFactory;
import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Features;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class CameraDetailsWorker extends Worker implements CamerasTable {
    public static final String TAG = "CameraDetailsWorker";

    /**
     * Because of REPLACE, a call made within the 20 second delay restarts it, so a burst of calls
     * collapses into one run.
     */
    public static void enqueueWork() {
        // Network constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(CameraDetailsWorker.class)
                .setInitialDelay(20, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work);
    }

    public CameraDetailsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // When any condition fails, the run fails without retry and WorkManager drops the request,
        // so a later enqueueWork call is needed to try again.
        if(!App.sDemoMode && Features.getInstance().showCameras() && App.sIsInForeground.get()) {
            App.initCameraSDKs();

            ContentValues values = new ContentValues();
            ContentResolver resolver = App.getInstance().getContentResolver();

            // A camera counts as incomplete when its firmware is unknown, its talk capability is
            // still -1, or its video capability is the empty JSON array. The subquery limits the
            // pass to devices that are not suspended and are marked as cameras.
            String selection = "(firmware_version IS NULL OR talk_capability = -1 OR video_capability = '[]') AND manuf = ? AND device_id_fkey IN (SELECT device_id FROM devices WHERE suspended = 0 AND is_camera = 1)";

            String[] selectionArgs = new String[] {CameraVendor.EZVIZ.getValue()};
            int mDeviceIdIndex;
            int mSerialNumberIndex;

            Cursor cursor = resolver.query(CONTENT_URI, new String[]{"device_id_fkey", "serial_number", "firmware_version", "model", "video_capability", "talk_capability", "sdcard_status"}, selection, selectionArgs, null);

            // Fill in the EZVIZ camera details that are still missing from the table
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    mDeviceIdIndex = cursor.getColumnIndexOrThrow("device_id_fkey");
                    mSerialNumberIndex = cursor.getColumnIndexOrThrow("serial_number");

                    EZGlobalSDK sdk = EZGlobalSDK.getInstance();

                    do {
                        String deviceId = cursor.getString(mDeviceIdIndex);
                        String serialNumber = cursor.getString(mSerialNumberIndex);

                        try {
                            EZDeviceInfo obj = sdk.getDeviceInfo(serialNumber);

                            if (obj != null) {
                                // Online status belongs to the devices table, not the cameras
                                // table, so the buffer is written there and cleared before the
                                // camera fields are collected.
                                values.put("online", obj.getStatus() == 1);

                                resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId), values, null, null);

                                values.clear();

                                values.put("firmware_version", obj.getDeviceVersion());
                                values.put("model", obj.getCategory());
                                values.put("supports_listen", obj.isSupportAudioOnOff());
                                values.put("supports_ptz", obj.isSupportPTZ());
                                values.put("supports_mirror", obj.isSupportMirrorCenter());
                                values.put("talk_capability", obj.isSupportTalk().getCapability());
                                values.put("supports_upgrade", obj.isSupportUpgrade());
                                values.put("supports_zoom", obj.isSupportZoom());
                                // Status and encryption come back as numbers; comparing each with
                                // 1 turns it into a boolean column.
                                values.put("encrypted", obj.getIsEncrypt() == 1);

                                // Sort the video quality levels from lowest to highest
                                ArrayList<EZVideoQualityInfo> qualities = obj.getCameraInfoList().get(0).getVideoQualityInfos();

                                // When there are no qualities, video_capability is not written. A
                                // row still holding '[]' therefore matches the selection again on
                                // the next run.
                                if(qualities != null && qualities.size() > 0) {
                                    // Example: levels 2, 0, 1 sort to 0, 1, 2 and are stored as
                                    // the text [0,1,2].
                                    Collections.sort(qualities, (o1, o2) -> Integer.compare(o1.getVideoLevel(), o2.getVideoLevel()));

                                    JSONArray array = new JSONArray();

                                    for(EZVideoQualityInfo q : qualities) {
                                        array.put(q.getVideoLevel());
                                    }

                                    values.put("video_capability", array.toString());
                                }
                            }
                        } catch (Exception ex) {
                            // Details stay unchanged if the SDK call fails
                        }

                        // The catch does not clear the buffer, so fields put before an exception
                        // are still written here. For example, if the camera info list is empty,
                        // firmware, model and the support flags are saved but video_capability is
                        // not.
                        if (values.size() != 0) {
                            resolver.update(Uri.withAppendedPath(CONTENT_URI, deviceId), values, null, null);
                            values.clear();
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            // This pass covers every EZVIZ camera, whether or not its details are complete or its
            // device is suspended.
            selection = "manuf = ?";
            selectionArgs = new String[] {CameraVendor.EZVIZ.getValue()};
            cursor = resolver.query(CONTENT_URI, new String[] {"device_id_fkey", "serial_number"}, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mDeviceIdIndex = cursor.getColumnIndexOrThrow("device_id_fkey");
                    mSerialNumberIndex = cursor.getColumnIndexOrThrow("serial_number");

                    EZGlobalSDK sdk = EZGlobalSDK.getInstance();

                    do {
                        String deviceId = cursor.getString(mDeviceIdIndex);
                        String serialNumber = cursor.getString(mSerialNumberIndex);

                        try {
                            EZDeviceVersion obj = sdk.getDeviceVersion(serialNumber);

                            if (obj != null) {
                                // The version check and the storage check have separate try
                                // blocks, so a failure in one still lets the other's value be
                                // written.
                                values.put("update_available", obj.getIsNeedUpgrade());
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            List<EZStorageStatus> obj = sdk.getStorageStatus(serialNumber);

                            if(obj != null && obj.size() > 0) {
                                EZStorageStatus status = obj.get(0);

                                if(status == null) {
                                    // 4 is stored when the storage list is null or empty and when
                                    // its first entry is null. Otherwise the first entry's status
                                    // is stored as the SDK gives it.
                                    values.put("sdcard_status", 4);
                                } else {
                                    values.put("sdcard_status", status.getStatus());
                                }
                            } else {
                                values.put("sdcard_status", 4);
                            }
                        } catch(Exception ex) {
                        }

                        if (values.size() != 0) {
                            resolver.update(Uri.withAppendedPath(CONTENT_URI, deviceId), values, null, null);
                            values.clear();
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            values.clear();

            selection = "manuf = ? AND update_done_time < ?";
            // The current time in milliseconds is the bound, so only rows with update_done_time
            // strictly earlier than now are picked. Rows with a future time are skipped until that
            // time passes, and NULL times never match in SQL.
            selectionArgs = new String[] {CameraVendor.JSW.getValue(), String.valueOf(System.currentTimeMillis())};

            cursor = resolver.query(CONTENT_URI, new String[] {"device_id_fkey", "serial_number", "firmware_version"}, selection, selectionArgs, null);

            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    mDeviceIdIndex = cursor.getColumnIndexOrThrow("device_id_fkey");
                    mSerialNumberIndex = cursor.getColumnIndexOrThrow("serial_number");
                    int fwIndex = cursor.getColumnIndexOrThrow("firmware_version");

                    String fwVersion;
                    String serverVersion;

                    do {
                        String deviceId = cursor.getString(mDeviceIdIndex);
                        String serialNumber = cursor.getString(mSerialNumberIndex);
                        fwVersion = cursor.getString(fwIndex);

                        // The server firmware version is looked up per camera by device id.
                        serverVersion = CameraRequest.checkJSWFirmware(deviceId).getVersion();

                        // When either version is empty, update_available is set to false and
                        // server_fw_version keeps its stored value.
                        if(!TextUtils.isEmpty(serverVersion) && !TextUtils.isEmpty(fwVersion)) {
                            if(CameraUtils.isFwUpdateAvailable(fwVersion, serverVersion)) {
                                values.put("update_available", true);
                            } else {
                                values.put("update_available", false);
                            }

                            values.put("server_fw_version", serverVersion);
                            // The in-memory JSW camera for this serial number also receives the
                            // server version, so both it and the table carry the same value.
                            JswCameraFactory.getInstance().getJswCamera(serialNumber).setServerVersion(serverVersion);
                        } else {
                            values.put("update_available", false);
                        }

                        // Every selected JSW row is written, because update_available is set on
                        // both branches.
                        resolver.update(Uri.withAppendedPath(CONTENT_URI, deviceId), values, null, null);
                        values.clear();
                    } while(cursor.moveToNext());
                }

                cursor.close();
            }

            // The run still succeeds when individual SDK calls failed. Rows that still match a
            // selection are picked up again on the next run.
            return Result.success();
        } else {
            return Result.failure();
        }
    }
}
