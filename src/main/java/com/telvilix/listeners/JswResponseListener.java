/*
 * Turns responses and status events from P2P cameras into column updates for each camera's row
 * under CONTENT_URI, keyed by serial. Callbacks write into a per-serial ContentValues buffer
 * obtained through getContentValues. mUpdateRunner drains those buffers into the content resolver
 * on App.sScheduledExecutor, running again five seconds after each pass. halt stops that loop at
 * its next pass, and any later buffered value restarts it. Some responses act on the camera object
 * instead, by requesting more data, setting the timezone or heartbeat, or storing cloud
 * credentials in the server_creds column.
 */
package com.telvilix.listeners;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.content.CamerasTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;

import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class JswResponseListener extends SimpleJswResponseListener implements CamerasTable {
    private static final String TAG = "JswResponseListener";

    /**
     * The holder class is initialized by the JVM once, on first access, so the single instance and
     * its drain loop start when getInstance is first called.
     */
    public static JswResponseListener getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {
        private static final JswResponseListener sInstance = new JswResponseListener();
    }

    private final ContentResolver mResolver = App.getInstance().getContentResolver();
    /**
     * Maps a serial to the time of the first failure status in a run of failures; the entry is
     * removed when the camera reports back online.
     */
    private final static ConcurrentHashMap<String, Long> sOfflineMap = new ConcurrentHashMap<>();
    /**
     * Pending column values per serial, filled by callbacks and drained by mUpdateRunner.
     */
    private final ConcurrentHashMap<String, ContentValues> mValuesMap = new ConcurrentHashMap<>();
    /**
     * Serials whose timezone has already been pushed to the camera; see ensureTimezone.
     */
    public final static HashSet<String> sSerialList = new HashSet<>();
    /**
     * Volatile so getContentValues can test it without taking the lock first.
     */
    private volatile boolean mHalted;
    // Guarded by this: true while a pass is queued or running.
    private boolean mLooping = true;

    /**
     * Starts the first drain pass at once; each pass then reschedules itself.
     */
    private JswResponseListener() {
        App.sScheduledExecutor.execute(mUpdateRunner);
    }

    private final Runnable mUpdateRunner = new Runnable() {
        @Override
        public void run() {
            // mHalted is checked and mLooping cleared under the same lock that getContentValues
            // uses. A new value therefore either lets this pass go on or finds mLooping false and
            // starts a fresh one, so the loop is neither lost nor doubled.
            synchronized (JswResponseListener.this) {
                if (mHalted) {
                    mLooping = false;
                    return;
                }
            }
            // A halted pass returns before this point, leaving buffered values in place until the
            // loop restarts.
            for (String serial : mValuesMap.keySet()) {
                ContentValues values = mValuesMap.get(serial);
                if (values.size() == 0) continue;
                // Copying and then clearing keeps the buffer object in the map, so callbacks can
                // go on filling it while the copy is written out.
                ContentValues pending = new ContentValues(values);
                values.clear();
                mResolver.update(Uri.withAppendedPath(CONTENT_URI, serial), pending, null, null);
            }

            // The next pass is scheduled only after this drain finishes, so passes are five
            // seconds apart from the end of one to the start of the next.
            App.sScheduledExecutor.schedule(this, 5, TimeUnit.SECONDS);
        }
    };

    /**
     * Reads timezone_id from the camera's row and applies it once per serial. The serial is
     * recorded only when a non-empty id was found, so a row without one is queried again on the
     * next call.
     */
    private void ensureTimezone(String serial) {
        if (sSerialList.contains(serial)) return;

        Cursor cursor = mResolver.query(Uri.withAppendedPath(CONTENT_URI, serial),
                new String[]{"timezone_id"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String timezoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
                if (!TextUtils.isEmpty(timezoneId)) {
                    TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
                    JswCameraFactory.getInstance().getJswCamera(serial).setTimezone(timeZone);
                    sSerialList.add(serial);
                }
            }
            cursor.close();
        }
    }

    private ContentValues getContentValues(String serial) {
        // A value buffered after halt starts the loop again.
        if (mHalted) {
            synchronized (this) {
                mHalted = false;
                if (!mLooping) {
                    mLooping = true;
                    App.sScheduledExecutor.execute(mUpdateRunner);
                }
            }
        }
        // putIfAbsent keeps one buffer per serial when two callbacks race. The loser adopts the
        // stored instance, so no values go into a discarded object.
        ContentValues values = mValuesMap.get(serial);
        if (values == null) {
            values = new ContentValues();
            ContentValues existing = mValuesMap.putIfAbsent(serial, values);
            if (existing != null) values = existing;
        }
        return values;
    }

    public synchronized void halt() {
        // The pass queued now stops the loop; the executor holds it wrapped, so remove finds nothing.
        mHalted = true;
    }

    /**
     * Empty, unparseable or key-less JSON returns before getContentValues, so such a response
     * neither creates a buffer nor restarts a halted loop. Each case maps one command's fields
     * either to columns or to calls on the camera object.
     */
    private void handleIOResponse(String serial, int cmd, String argsString, Object extra) {
        if (TextUtils.isEmpty(argsString)) return;

        JSONObject json = null;
        try {
            json = new JSONObject(argsString);
        } catch (Exception ignore) {
        }
        if (json == null || !json.keys().hasNext()) return;

        ContentValues values = getContentValues(serial);
        switch (cmd) {
            case 3:
                // The quality string is converted through VideoQuality to its int value before it
                // is stored.
                values.put("video_level", JswP2PCamera.VideoQuality.getQualityFromValue(json.optString("video_quality")).getIntValue());
                break;

            case 29:
                // The image arrives in extra as encoded bytes, and undecodable data leaves the
                // caches untouched. The corner radius is a sixteenth of the shorter side, e.g.
                // 640x360 gives 22.5.
                if (extra != null) {
                    byte[] bytes = (byte[]) extra;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) break;
                    App.sBitmapLruCache.put(serial, bitmap);
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
                    drawable.setCornerRadius(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 16F);
                    CameraViewHolder.sLiveImages.put(serial, drawable);
                    CameraViewHolder.sLiveCaptureTimes.put(serial, System.currentTimeMillis());
                }
                break;

            case 14:
                // A missing key gives an empty string; that or any unlisted status leaves
                // sdcard_status unchanged.
                switch (json.optString("tf_format_status")) {
                    case "format_sdcard_readonly":
                        values.put("sdcard_status", 5);
                        break;

                    case "format_fail":
                    case "format_hardware_error":
                        values.put("sdcard_status", 1);
                        break;

                    case "format_success":
                    case "format_not_support":
                        values.put("sdcard_status", 0);
                        break;

                    case "format_no_sdcard":
                        values.put("sdcard_status", 4);
                        break;
                }
                break;

            case 25:
                // Any non-empty status not listed maps to 0; an empty one writes nothing.
                String sdStatus = json.optString("sd_status");
                if (!TextUtils.isEmpty(sdStatus)) {
                    switch (sdStatus) {
                        case "SDCARD_STATUS_NOCARD":
                            values.put("sdcard_status", 4);
                            break;

                        case "SDCARD_STATUS_ERROR":
                            values.put("sdcard_status", 1);
                            break;

                        case "SDCARD_STATUS_BUSY":
                            values.put("sdcard_status", 3);
                            break;

                        default:
                            values.put("sdcard_status", 0);
                            break;
                    }
                }

                String modelName = json.optString("model_name");
                String hardwareId = CameraUtils.getJSWHardwareId(modelName);
                String serverVersion = json.optString("fw_version");
                values.put("model", modelName);
                values.put("firmware_version", serverVersion);
                // True only when the hardware id derived from the model name equals CAM-360-JS1,
                // ignoring case.
                values.put("supports_ptz", "CAM-360-JS1".equalsIgnoreCase(hardwareId));
                values.put("hardware_id", hardwareId);
                values.put("model", modelName);

                // clear update_done_time when no firmware update is available
                String localVersion = JswCameraFactory.getInstance().getJswCamera(serial).getServerVersion();
                // Compares the version reported in this response with the one the camera object
                // returns from getServerVersion.
                boolean isAvailable = CameraUtils.isFwUpdateAvailable(serverVersion, localVersion);
                if (!isAvailable) {
                    values.put("update_done_time", 0);
                }
                break;

            case 40:
                values.put("microphone", json.optBoolean("microphone_enable"));
                break;

            case 37:
                values.put("time_format", json.optInt("osdFormatIndex"));
                break;

            case 35:
                values.put("sleep_mode", json.optBoolean("privacy_mode"));
                break;

            case 36:
                values.put("sleep_mode", json.optBoolean("privacyMode"));
                break;

            case 42:
                // JSONArray.put with an index declares JSONException, hence the try. A failure
                // abandons any mask not yet written.
                try {
                    // bit-reversed 25-bit mask, split into five 5-bit rows
                    int val = Integer.reverse(json.optInt("motionMaskDay")) >>> 7;
                    JSONArray array = new JSONArray();
                    // Rows fill from index 4 down to 0, each taking the low five bits. The first
                    // put pads the lower indices, which later puts overwrite.
                    for (int i = 5; i > 0; i--) {
                        int b = val & 0x1F;
                        array.put(i - 1, b);
                        val = val >>> 5;
                    }
                    values.put("detect_area", array.toString());

                    val = Integer.reverse(json.optInt("motionMaskNight")) >>> 7;
                    array = new JSONArray();
                    for (int i = 5; i > 0; i--) {
                        int b = val & 0x1F;
                        array.put(i - 1, b);
                        val = val >>> 5;
                    }
                    values.put("detect_area_night", array.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 34:
                // The live viewer count goes only to the camera object; no column is written.
                int count = json.optInt("onet_user_active");
                JswCameraFactory.getInstance().getJswCamera(serial).setLiveViewCount(count);
                break;

            case 50:
                // Without a url in the response, credentials come from the row. Otherwise the
                // heartbeat is enabled and the response is saved as server_creds.
                if (TextUtils.isEmpty(json.optString("url"))) {
                    maybeUpdateFromCache(serial);
                } else {
                    JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(serial);
                    camera.setHeartbeat(true, 60);
                    saveCreds(json);
                }
                break;

            case 7:
                values.put("person_detect", json.optBoolean("personEnabled"));
                values.put("person_frame", json.optBoolean("personFrame"));
                values.put("person_sensitivity", json.optInt("personSensitivity"));
                values.put("pet_detect", json.optBoolean("petEnabled"));
                values.put("pet_frame", json.optBoolean("petFrame"));
                values.put("pet_sensitivity", json.optInt("petSensitivity"));
                values.put("vehicle_detect", json.optBoolean("vehicleEnabled"));
                values.put("vehicle_frame", json.optBoolean("vehicleFrame"));
                values.put("vehicle_sensitivity", json.optInt("vehicleSensitivity"));
                JswCameraFactory.getInstance().getJswCamera(serial).setObjectDetectionData((byte[]) extra);
                break;

            case 8:
                if (extra != null) {
                    // Byte 4 of the raw payload is stored as detect_enabled.
                    values.put("detect_enabled", Byte.valueOf(((byte[]) extra)[4]));
                }
                String controlMode = json.optString("motionDetectMode");
                // This return only skips the follow-up request; detect_enabled stays buffered and
                // is drained as usual.
                if (TextUtils.isEmpty(controlMode)) return;

                // The mode picks which follow-up request is sent: the motion mask for software
                // detection, the region list for ai.
                if ("software".equalsIgnoreCase(controlMode)) {
                    JswCameraFactory.getInstance().getJswCamera(serial).getMotionMask();
                } else if ("ai".equalsIgnoreCase(controlMode)) {
                    JswCameraFactory.getInstance().getJswCamera(serial).getMotionDetectionRegions();
                }
                break;

            case 12:
                int sensitivity = json.optInt("motionSensitivityDay");
                values.put("detect_sensitivity", sensitivity);
                sensitivity = json.optInt("motionSensitivityNight");
                values.put("detect_sensitivity_night", sensitivity);
                break;

            case 54:
                values.put("chime_mode", json.optInt("chimeType"));
                // chime_duration is written only when present, so an absent key keeps the stored
                // value.
                if (json.has("duration")) {
                    values.put("chime_duration", json.optInt("duration"));
                }
                break;

            case 53:
                values.put("ir_light", json.optBoolean("ir_light"));
                break;

            case 55:
                // Builds one region list from two 12-value arrays; all-zero quadruples are empty
                // slots and are skipped. Example: inclusion [10,20,30,40,0,0,0,0,0,0,0,0] yields
                // one region with points (10,20) and (30,40) and type inclusion.
                JSONArray regions = new JSONArray();
                for (int i = 0; i < 2; i++) {
                    JSONArray regionArray = i == 0 ? json.optJSONArray("inclusion_areas") : json.optJSONArray("exclusion_areas");
                    // three regions of four values each
                    if (regionArray == null || regionArray.length() != 12) continue;

                    for (int j = 0; j < 12; j += 4) {
                        // [startx, starty, endx, endy]
                        int startx = regionArray.optInt(j);
                        int starty = regionArray.optInt(j + 1);
                        int endx = regionArray.optInt(j + 2);
                        int endy = regionArray.optInt(j + 3);

                        if (startx != 0 || starty != 0 || endx != 0 || endy != 0) {
                            try {
                                JSONArray points = new JSONArray();
                                JSONObject object = new JSONObject();
                                object.put("x", startx);
                                object.put("y", starty);
                                points.put(object);

                                object = new JSONObject();
                                object.put("x", endx);
                                object.put("y", endy);
                                points.put(object);

                                object = new JSONObject();
                                object.put("points", points);
                                object.put("type", i == 0 ? "inclusion" : "exclusion");
                                regions.put(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                values.put("detect_area", regions.toString());
                // This region format carries no night set, so detect_area_night is cleared to an
                // empty array.
                values.put("detect_area_night", "[]");
                break;

            case 56:
                JswCameraFactory.getInstance().getJswCamera(serial).getMotionDetectionRegions();
                break;
        }
    }

    /**
     * Loads server_creds from the row and pushes them to the camera with the heartbeat off; a
     * parse error keeps the fields read before it. With no credentials but a device_id_fkey, it
     * asks the server for new ones, stores them in the row for that device id and repeats the
     * lookup.
     */
    private void maybeUpdateFromCache(final String serial) {
        Cursor cursor = mResolver.query(Uri.withAppendedPath(CONTENT_URI, serial), new String[]{"device_id_fkey", "server_creds"}, "server_creds IS NOT NULL", null, null);
        String username = "";
        String password = "";
        String url = "";
        String uid = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uid = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                String serverCreds = cursor.getString(cursor.getColumnIndexOrThrow("server_creds"));
                if (!TextUtils.isEmpty(serverCreds)) {
                    try {
                        JSONObject serverCredsObj = new JSONObject(serverCreds);
                        url = serverCredsObj.getString("url");
                        JSONObject credentials = serverCredsObj.getJSONObject("credentials");
                        username = credentials.getString("username");
                        password = credentials.getString("password");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
        }

        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(serial);
        camera.setHeartbeat(false, 60);
        // The concatenation is non-empty if any one of the three fields is set.
        if (!TextUtils.isEmpty(username + password + url)) {
            camera.setCloudServiceInfo(8, 4, uid, password, username, url);
            camera.getCloudServiceInfo();
        } else if (!TextUtils.isEmpty(uid)) {
            final String deviceId = uid;
            // The request runs on App.sMainExecutor, and the repeated lookup happens only when the
            // reply has a url.
            App.sMainExecutor.execute(() -> {
                JSONObject signingInfo = CameraRequest.resetJSWServerCreds(deviceId);
                if (signingInfo.has("url")) {
                    ContentValues values = new ContentValues();
                    values.put("server_creds", signingInfo.toString());
                    mResolver.update(Uri.withAppendedPath(CONTENT_URI, deviceId), values, null, null);

                    maybeUpdateFromCache(serial);
                }
            });
        }
    }

    @Override
    public void onP2PDeviceIOCommand(String serial, int cmd, String argsString, Object extra) {
        handleIOResponse(serial, cmd, argsString, extra);
    }

    @Override
    public void onP2PDeviceLiveView(String serial, boolean started) {
        // Only a started live view is treated as proof of being online; it also cancels any
        // pending offline timer.
        if (started) {
            getContentValues(serial).put("online", true);
            sOfflineMap.remove(serial);
        }
    }

    @Override
    public void onP2PDeviceStatus(String serial, int status) {
        // The buffer is fetched for every status, including ones that only disconnect, so any
        // status restarts a halted drain loop.
        ContentValues values = getContentValues(serial);
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(serial);
        switch (status) {
            case 4999:
            case 5005:
            case 5006:
            case 5011:
            case 5100:
                // mark offline only after a minute without recovery
                long now = System.currentTimeMillis();
                // Example: a first failure at t=0 stores 0, one at t=30000 does nothing, and one
                // at t=61000 marks the camera offline and disconnects. The entry stays, so later
                // failures disconnect again.
                Long offlineTime = sOfflineMap.get(serial);
                if (offlineTime == null) {
                    sOfflineMap.put(serial, now);
                } else if ((now - offlineTime) >= 60000) {
                    values.put("online", false);
                    camera.disconnect();
                }
                break;

            case 5009:
                // A new session requests all settings and applies the stored timezone before
                // falling through to the online columns.
                camera.getEverything();
                ensureTimezone(serial);
                RemoteLogger.getInstance().log(TAG, serial + ": P2P session established.");
                // fall through: the camera is online
            case 5001:
            case 5099:
                values.put("online", true);
                values.put("supports_listen", true);
                values.put("supports_mirror", true);
                values.put("supports_upgrade", true);
                sOfflineMap.remove(serial);
                break;

            case 5007:
                // Reinitializes the JSW SDK before disconnecting this camera.
                App.initCameraSDKs(CameraVendor.JSW);
                camera.disconnect();
                break;

            default:
                // Unlisted statuses disconnect without changing any column.
                camera.disconnect();
                break;
        }
    }

    /**
     * Stores the response's url, username and password in the url/credentials shape that
     * maybeUpdateFromCache parses, keyed by the response's deviceId. A missing deviceId, password
     * or username throws, and then nothing is written.
     */
    private void saveCreds(JSONObject json) {
        String url = json.optString("url");
        try {
            JSONObject credentials = new JSONObject();
            credentials.put("url", url);
            String uid = json.getString("deviceId");
            String password = json.getString("password");
            String username = json.getString("username");
            JSONObject serverCreds = new JSONObject();
            serverCreds.put("password", password);
            serverCreds.put("username", username);
            credentials.put("credentials", serverCreds);

            ContentValues values = new ContentValues();
            values.put("server_creds", credentials.toString());
            mResolver.update(Uri.withAppendedPath(CONTENT_URI, uid), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
