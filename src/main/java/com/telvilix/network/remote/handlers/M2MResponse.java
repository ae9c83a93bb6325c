/*
 * Turns JSON responses from a remote camera service into content-provider rows and decoded
 * bitmaps. Each handler first rejects an empty body or a response whose "Success" flag is false,
 * then reads a nested object or array, and most return 0, null or an empty list when an exception
 * is thrown. handleCameraEvents and handleCamerasForDevice write rows through the app
 * ContentResolver, updating first and inserting when no row matched. They also hand image decoding
 * to App.sMainExecutor, which puts each bitmap into App.sBitmapLruCache under the same key the row
 * carries. processSnapshot and processThumbnail do the shared Base64-to-Bitmap step.
 */
package com.telvilix.network.remote.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.util.EncryptionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class M2MResponse {
    private static final String TAG = "M2MResponse";

    private M2MResponse() {
    }

    /**
     * Passes requestedTime 0, so the time filter only drops events whose TriggerTime is negative.
     */
    public static int handleCameraEvents(String response, String deviceSerialNumber,
            String deviceId) {
        return handleCameraEvents(response, deviceSerialNumber, deviceId, 0);
    }

    /**
     * Writes paid snapshot events into VideoClipsTable and returns the number of rows written. It
     * returns 0 for a missing argument, an unsuccessful response, an empty snapshot list or any
     * thrown exception, even when rows were already written before the exception.
     */
    public static int handleCameraEvents(String response, String deviceSerialNumber,
            String deviceId, long requestedTime) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(deviceSerialNumber) || TextUtils
                .isEmpty(deviceId)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return 0;
            }
            jsonObject = jsonObject.optJSONObject("DBCameraSnapshotResponse");
            if (jsonObject == null || jsonObject.length() == 0) {
                return 0;
            }
            JSONArray alertArray = jsonObject.optJSONArray("CameraSnapshots");
            if (alertArray == null || alertArray.length() == 0) {
                return 0;
            }

            ContentResolver cr = App.getInstance().getContentResolver();
            JSONObject obj;
            // The camera suffix is appended at most once per call. After "ABC" becomes "ABC_3" for
            // the first event that carries a CameraID, the string contains "_", so later events
            // keep "ABC_3".
            String tempDeviceSerialNumber = deviceSerialNumber;
            int updates = 0;

            for (int i = 0; i < alertArray.length(); i++) {
                obj = alertArray.getJSONObject(i);
                if (obj == null || obj.length() == 0) {
                    continue;
                }

                final long alertTime = obj.optLong("TriggerTime");
                // Events triggered before requestedTime are skipped before anything is fetched or
                // stored.
                if (alertTime < requestedTime) {
                    continue;
                }

                // Only events flagged SnapshotPaid get a snapshot fetch or a row.
                if (!obj.optBoolean("SnapshotPaid")) {
                    continue;
                }

                // A serial without "_" counts as a bare device serial and needs "_" plus the
                // CameraID. While the serial is still bare, events that lack a CameraID are
                // skipped.
                if (tempDeviceSerialNumber.split("_").length == 1) {
                    final int cameraId = obj.optInt("CameraID", -1);
                    if (cameraId == -1) {
                        continue;
                    }
                    tempDeviceSerialNumber += "_" + cameraId;
                }

                // The key joins serial and TriggerTime, so "ABC_3" with 1700 gives "ABC_3_1700".
                // It is the row _id, url and thumb, and also the bitmap cache key, which ties each
                // row to its cached image.
                final String key = tempDeviceSerialNumber + "_" + alertTime;

                // The snapshot is fetched by SnapshotTime, while the key uses TriggerTime.
                final long eventTime = obj.optLong("SnapshotTime");
                final String _deviceSerialNumber = tempDeviceSerialNumber;
                // The fetch and decode run on the executor, so the row below may be stored before
                // its bitmap reaches the cache. A null bitmap leaves nothing cached for that key.
                App.sMainExecutor.execute(() -> {
                    Bitmap bmp = processSnapshot(
                            M2MRequest.getEventSnapshot(_deviceSerialNumber, eventTime));
                    if (bmp != null) {
                        App.sBitmapLruCache.put(key, bmp);
                    }
                });

                final String eventName;
                // SnapshotVideo picks the row type. When true, the row is a "video" named by
                // TriggerName. When false, it is an "image" named with the manual_snapshot string.
                final boolean isAlarm = obj.optBoolean("SnapshotVideo");
                if (isAlarm) {
                    eventName = obj.optString("TriggerName");
                } else {
                    eventName = App.getInstance().getString(R.string.manual_snapshot);
                }

                ContentValues value = new ContentValues();
                value.put("start_time", eventTime);
                value.put("content_type", isAlarm ? "video" : "image");
                value.put("event_type", eventName);
                value.put("length", 10);
                value.put("url", key);
                value.put("thumb", key);

                // The device, serial and _id columns are added only when the update matched no
                // row, so an existing row's keys are never rewritten.
                if (cr.update(VideoClipsTable.CONTENT_URI, value,
                        "device_id_fkey = ? AND serial_number_fkey = ? AND _id = ?",
                        new String[] {deviceId, tempDeviceSerialNumber, key}) == 0) {
                    value.put("device_id_fkey", deviceId);
                    value.put("serial_number_fkey", tempDeviceSerialNumber);
                    value.put("_id", key);
                    cr.insert(VideoClipsTable.CONTENT_URI, value);
                }

                // The count includes both updated and inserted rows.
                ++updates;
            }

            return updates;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Syncs one device's cameras in CamerasTable by mark and sweep. Every row for deviceId is
     * first flagged auto_update, each camera in the response clears the flag on its own row, and
     * rows still flagged at the end are deleted. An empty response or a false Success returns
     * before anything is flagged.
     */
    public static void handleCamerasForDevice(String response, String imei, String deviceId,
                                              String timeZoneId) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return;
            }
            ContentValues value = new ContentValues();
            value.put("auto_update", true);
            ContentResolver cr = App.getInstance().getContentResolver();
            cr.update(CamerasTable.CONTENT_URI, value,
                    "device_id_fkey = ?", new String[]{deviceId});

            JSONArray cameraArray = jsonObject.optJSONArray("ResponseBody");
            // With no camera list, the sweep runs at once and removes every camera of the device.
            if (cameraArray == null || cameraArray.length() == 0) {
                cr.delete(CamerasTable.CONTENT_URI,
                        "device_id_fkey = ? AND auto_update = 1",
                        new String[]{deviceId});
                return;
            }

            for (int i = 0; i < cameraArray.length(); i++) {
                final JSONObject obj = cameraArray.optJSONObject(i);
                if (obj == null || obj.length() == 0) {
                    continue;
                }

                // For example, imei "123" with Id 2 gives "123_2", and a missing Id gives "123_0".
                // This value is both the serial_number column and the thumbnail cache key.
                final String serialNumber = imei + "_" + obj.optInt("Id");
                App.sMainExecutor.execute(() -> {
                    Bitmap bmp = processThumbnail(obj, serialNumber);
                    if (bmp != null) {
                        App.sBitmapLruCache.put(serialNumber, bmp);
                    }
                });

                // The camera's "User:Pass" pair is stored only in its EncryptionManager.encrypt
                // form.
                String keyCode = EncryptionManager.encrypt(obj.optString("User") + ":" +
                        obj.optString("Pass"));
                String mac = obj.optString("MAC");

                // The same ContentValues is reused, so clearing drops the auto_update true from
                // the marking step and any key columns added by the previous camera's insert.
                value.clear();
                value.put("name", obj.optString("Name"));
                value.put("online", true);
                value.put("ip_address", obj.optString("Ip"));
                value.put("brand", "m2m");
                value.put("manuf", "m2m");
                value.put("timezone_id", timeZoneId);
                value.put("model", obj.optString("CameraModel"));
                value.put("imei", imei);
                value.put("key_code", keyCode);
                value.put("hardware_id", obj.optString("CameraModel"));
                value.put("mac_address", mac);
                // Clearing the flag keeps this camera out of the final sweep.
                value.put("auto_update", false);

                // Remove entries with the same serial number but a different MAC address.
                cr.delete(CamerasTable.CONTENT_URI,
                        "device_id_fkey = ? AND serial_number = ? AND mac_address != ?",
                        new String[]{deviceId, serialNumber, mac});

                // Rows match on device, serial and MAC. A new row is inserted, with those key
                // columns added, only when the update touched nothing.
                int ret = cr.update(CamerasTable.CONTENT_URI, value,
                        "device_id_fkey = ? AND serial_number = ? AND mac_address = ?",
                        new String[]{deviceId, serialNumber, mac});
                if (ret == 0) {
                    value.put("device_id_fkey", deviceId);
                    value.put("serial_number", serialNumber);
                    value.put("mac_address", mac);
                    cr.insert(CamerasTable.CONTENT_URI, value);
                }
            }

            // Handle the cameras that no longer exist in the list of cameras
            // from the server.
            cr.delete(CamerasTable.CONTENT_URI,
                    "device_id_fkey = ? AND auto_update = 1",
                    new String[]{deviceId});
        } catch (Exception e) {
        }
    }

    /**
     * Returns the ResponseBody object of a successful response. It returns null for an empty body,
     * a false Success, a missing body or a parse error.
     */
    public static JSONObject handleLiveStreamInfo(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return null;
            }
            return jsonObject.optJSONObject("ResponseBody");
        } catch (Exception e) {
        }
        return null;
    }

    public static void handlePrepaidServices(String response, String deviceId) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the decoded thumbnail of the first camera whose Id matches the suffix of
     * serialNumber, so "123_2" matches Id 2. It returns null when nothing matches or on any
     * exception.
     */
    public static Bitmap handleRecentImage(String response, String serialNumber) {
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(serialNumber)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return null;
            }

            JSONArray cameraArray = jsonObject.optJSONArray("ResponseBody");
            if (cameraArray == null || cameraArray.length() == 0) {
                return null;
            }

            JSONObject obj;
            for (int i = 0; i < cameraArray.length(); i++) {
                obj = cameraArray.optJSONObject(i);
                if (obj == null || obj.length() == 0) {
                    continue;
                }

                if (serialNumber.endsWith("_" + obj.optInt("Id"))) {
                    return processThumbnail(obj, serialNumber);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Decodes the Base64 SnapshotData64 field into a Bitmap. It returns null for an empty or
     * unsuccessful response, missing data or an exception, and also when BitmapFactory cannot
     * decode the bytes.
     */
    public static Bitmap processSnapshot(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return null;
            }

            String b64 = jsonObject.optString("SnapshotData64");
            if (TextUtils.isEmpty(b64)) {
                return null;
            }

            byte[] decoded = Base64.decode(b64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Never returns null. Each non-empty string in SnapshotsData64 is decoded in order, and
     * whatever BitmapFactory returns, null included, is added. If an exception is thrown partway,
     * the bitmaps decoded so far are still returned.
     */
    public static ArrayList<Bitmap> processVideoImages(String response) {
        ArrayList<Bitmap> list = new ArrayList<>();

        if (TextUtils.isEmpty(response)) {
            return list;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.optBoolean("Success")) {
                return list;
            }

            JSONArray imageArray = jsonObject.optJSONArray("SnapshotsData64");
            if (imageArray == null || imageArray.length() == 0) {
                return list;
            }

            String b64;
            byte[] decoded;
            for (int i = 0; i < imageArray.length(); i++) {
                b64 = imageArray.optString(i);
                if (TextUtils.isEmpty(b64)) {
                    continue;
                }

                decoded = Base64.decode(b64, Base64.DEFAULT);
                list.add(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Reads Thumbnail.Snapshot as Base64 and returns null when either is missing. It has no
     * try/catch, so decoding exceptions reach the caller.
     */
    public static Bitmap processThumbnail(JSONObject cameraObject, String serialNumber) {
        JSONObject thumbnail = cameraObject.optJSONObject("Thumbnail");
        if (thumbnail == null || thumbnail.length() == 0) {
            return null;
        }

        String b64 = thumbnail.optString("Snapshot");
        if (TextUtils.isEmpty(b64)) {
            return null;
        }

        byte[] decoded = Base64.decode(b64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }
}
