/*
 * Turns server JSON about one camera into a row in the cameras table, and a list of recorded clips
 * into rows in the video clips table. handleCamera reads the "data" object and maps its fields
 * into one ContentValues. Extra fields are read depending on the model checks in CameraUtils. It
 * then updates the row for deviceId, or inserts it if none matched, and for JSW serials it opens a
 * connection with the key code. handleEvents bulk-inserts one page of clips, follows the "next"
 * link by calling itself, then deletes clips whose end time is zero and broadcasts
 * ACTION_CLIPS_UPDATED.
 */
package com.telvilix.network.remote.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.CameraUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraResponse {

    private static final String TAG = CameraResponse.class.getSimpleName();

    /**
     * Builds every column from the single response before writing anything, so the update and the
     * insert carry the same values. Returns false on any exception, including a missing "data"
     * object or malformed JSON. Some model branches may start extra CameraRequest calls for
     * settings that are missing from this response.
     */
    public static boolean handleCamera(String deviceId, String response) {
        ContentResolver res = App.getInstance().getContentResolver();

        try {
            JSONObject jsonRoot = new JSONObject(response);
            JSONObject jsonData = jsonRoot.getJSONObject("data");

            JSONArray jsonArray;

            String serial;
            // The serial becomes the serial_number column and drives every later model check. A
            // KAMI manufacturer (compared ignoring case) takes it from externalId, and every other
            // manufacturer takes it from serialNumber.
            String manufacturer = jsonData.optString("manufacturer");
            if (CameraVendor.KAMI.getValue().equalsIgnoreCase(manufacturer)) {
                serial = jsonData.optString("externalId");
            } else {
                serial = jsonData.optString("serialNumber");
            }

            String keyCode = jsonData.optString("verificationCode");
            // The server can send the literal text "null". It is treated like an empty code, so
            // key_code is stored as SQL NULL and no JSW connection is attempted.
            if (TextUtils.isEmpty(keyCode) || "null".equalsIgnoreCase(keyCode)) {
                keyCode = null;
            }

            ContentValues cv = new ContentValues();

            String recordMode = jsonData.optString("recordMode");
            if (TextUtils.isEmpty(recordMode)) {
                cv.putNull("record_mode");
            } else {
                cv.put("record_mode", recordMode);
            }

            // Set only when the key exists, so an update leaves the stored value alone otherwise;
            // the AI branch below overwrites it anyway.
            if (jsonData.has("humanoidDetectionEnabled")) {
                cv.put("person_detect", jsonData.optBoolean("humanoidDetectionEnabled"));
            }

            String camModel = jsonData.optString("hardwareId");
            if (!TextUtils.isEmpty(camModel)) {
                // Keeps only the first whitespace-separated token, e.g. "ABC-100 rev2" becomes
                // "ABC-100", which is the form the CameraUtils model checks receive.
                camModel = camModel.split("\\s+")[0];
            }

            // A missing brand defaults to "alula". Any brand containing the checked substring
            // collapses to exactly that value, whatever comes before or after it.
            String brand = jsonData.optString("brand", "alula").toLowerCase();
            if (brand.contains("ezviz")) {
                brand = "ezviz";
            }
            String name = jsonData.optString("name");

            cv.put("brand", brand);
            cv.put("hardware_id", camModel);
            if (TextUtils.isEmpty(keyCode)) {
                cv.putNull("key_code");
            } else {
                cv.put("key_code", keyCode);
            }
            cv.put("manuf", manufacturer);
            cv.put("name", name);
            // Every camera in this response is marked online.
            cv.put("online", true);
            cv.put("serial_number", serial);
            // Only an isEncrypt of exactly 1 counts as encrypted; 0, 2 or a missing value store
            // false.
            cv.put("encrypted", jsonData.optInt("isEncrypt", 0) == 1);
            cv.put("accountId", jsonData.optString("accountId", "alula"));

            // The default of 3 applies only when the key exists but is not a number; without the
            // key the column is left untouched on update.
            if (jsonData.has("motionSensitivity")) {
                cv.put("detect_sensitivity", jsonData.optInt("motionSensitivity", 3));
            }
            if (jsonData.has("timezoneId")) {
                String newTimezone = jsonData.optString("timezoneId");
                if (TextUtils.isEmpty(newTimezone)) {
                    cv.putNull("timezone_id");
                } else {
                    cv.put("timezone_id", newTimezone);
                }
            }

            // clear pir_range initially
            cv.putNull("pir_range");

            if (CameraUtils.isHikCam(serial)) {
                // Hikvision cameras properties
                int detectEnabled = jsonData.optInt("motionDetection", -1);

                cv.put("alarm_sound_mode", jsonData.optInt("alarmSound", 2));
                cv.put("channel_number", jsonData.optString("channelNo"));
                cv.put("ir_light", jsonData.optBoolean("infrared"));
                cv.put("detect_enabled", detectEnabled);
                cv.put("sleep_mode", jsonData.optBoolean("privacyStatus"));
                cv.put("time_format", jsonData.optInt("timeFormat"));
                cv.put("microphone", jsonData.optBoolean("microphone"));

                // For AI models the detection flags are rebuilt from objectClasses alone, so an
                // empty or missing list leaves both false.
                if (CameraUtils.supportsAiDetection(camModel)) { // AI cameras
                    if ((jsonArray = jsonData.optJSONArray("motionDetectionRegions")) == null) {
                        cv.putNull("detect_area");
                    } else {
                        cv.put("detect_area", jsonArray.toString());
                    }

                    // reset person and vehicle detection
                    cv.put("person_detect", false);
                    cv.put("vehicle_detect", false);

                    if ((jsonArray = jsonData.optJSONArray("objectClasses")) != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Only "person" and "car" are recognised; other classes are ignored
                            // and repeated entries just set the same flag again.
                            switch (jsonArray.getString(i)) {
                                case "person":
                                    cv.put("person_detect", true);
                                    break;
                                case "car":
                                    cv.put("vehicle_detect", true);
                                    break;
                            }
                        }
                    }
                } else if (CameraUtils.supportsDetectionArea(camModel)) { // non-AI cameras

                    if (CameraUtils.isDoorbell(camModel)) {
                        JSONObject config = jsonData.optJSONObject("config");
                        // With no config object, both the radial area and the chime info are
                        // requested separately and none of those columns are filled here.
                        if (config == null) {
                            CameraRequest.getRadialMotionDetectionArea(res, deviceId);
                            CameraRequest.getDoorbellChimeInfo(res, deviceId);
                        } else {
                            JSONObject obj = config.optJSONObject("pir");
                            if (obj == null) {
                                CameraRequest.getRadialMotionDetectionArea(res, deviceId);
                            } else {
                                // detect_area
                                String array = obj.optString("area");
                                if (!TextUtils.isEmpty(array)) {
                                    array = array.trim();
                                    // Wraps a bare list in brackets, e.g. "1,2,3" becomes
                                    // "[1,2,3]", while an already bracketed value is kept as it
                                    // is.
                                    if (!array.startsWith("[")) {
                                        array = '[' + array;
                                    }
                                    if (!array.endsWith("]")) {
                                        array = array + ']';
                                    }
                                    cv.put("detect_area", array);
                                }

                                // pir_range
                                int radialDetectSensitivity = obj.optInt("sensitivity", 3);
                                cv.put("pir_range", radialDetectSensitivity);
                            }

                            obj = config.optJSONObject("chime");
                            if (obj == null) {
                                CameraRequest.getDoorbellChimeInfo(res, deviceId);
                            } else {
                                // getInt throws when type or duration is missing, which aborts the
                                // whole method with false before the database is written.
                                int chimeMode = obj.getInt("type");
                                int chimeDuration = obj.getInt("duration");

                                cv.put("chime_mode", chimeMode);
                                cv.put("chime_duration", chimeDuration);
                            }
                        }
                    }

                    // An empty value triggers a separate rectangular-area request. A missing key
                    // leaves detect_area unchanged, unless the pir area or AI branch set it
                    // already.
                    if (jsonData.has("motionDetectionArea")) {
                        String motionDetectionArea = jsonData.optString("motionDetectionArea");
                        if (TextUtils.isEmpty(motionDetectionArea)) {
                            CameraRequest.getRectangularMotionDetectionArea(res, deviceId);
                        } else {
                            motionDetectionArea = motionDetectionArea.trim();

                            if (!motionDetectionArea.startsWith("[")) {
                                motionDetectionArea = '[' + motionDetectionArea;
                            }
                            if (!motionDetectionArea.endsWith("]")) {
                                motionDetectionArea = motionDetectionArea + ']';
                            }
                            cv.put("detect_area", motionDetectionArea);
                        }
                    }
                }
            }

            cv.put("video_level", jsonData.optInt("videoLevel", 1));

            // Update/insert into database
            if (res.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId), cv, null, null) == 0) {
                // insert if no camera in database
                cv.put("device_id_fkey", deviceId);
                // Runs only when the update matched zero rows. device_id_fkey is added just
                // before, so only the insert carries it.
                res.insert(CamerasTable.CONTENT_URI, cv);
            }

            // Runs after the database write, so a failure while connecting still returns false
            // even though the row is already saved.
            if (CameraUtils.isJSWCam(serial) && !TextUtils.isEmpty(keyCode)) {
                // register listener on the JSW camera
                JswP2PCamera jswCam = JswCameraFactory.getInstance().getJswCamera(serial);
                // The shared response listener is added before connect so that replies to the
                // connection are delivered to it.
                jswCam.addCameraListener(JswResponseListener.getInstance());
                // connect using newly provided password
                jswCam.connect(keyCode);
            }

        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Handles one page of clip results. An empty response stops here without deleting or
     * broadcasting, which also ends the pagination chain.
     */
    public static void handleEvents(ContentResolver resolver, String deviceId, String response) {

        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonRoot = new JSONObject(response);
            ArrayList<ContentValues> events = new ArrayList<>();

            JSONObject jsonObject;
            JSONArray jsonArray = jsonRoot.optJSONArray("data");

            // A missing "data" array gives zero iterations; the empty insert, the pagination check
            // and the cleanup still run.
            for (int i = 0; (jsonArray != null) && (i < jsonArray.length()); i++) {
                jsonObject = jsonArray.optJSONObject(i);

                JSONObject attributes = jsonObject.optJSONObject("attributes");

                String playlistUrl = attributes.optString("playlistUrl");

                // Entries without a usable playlist URL, including ones starting with "undefined",
                // are skipped entirely.
                if (!TextUtils.isEmpty(playlistUrl) && !playlistUrl.startsWith("undefined")) {
                    long startTime = attributes.optLong("startTime");
                    int length = attributes.optInt("duration");
                    // Treats duration as seconds and start time as milliseconds, e.g. start 5000
                    // and duration 30 give end 5000 + 30000 = 35000.
                    long endTime = startTime + (length * 1000L);
                    String type = attributes.optString("type", "motion").toLowerCase();

                    ContentValues cv = new ContentValues();
                    cv.put("device_id_fkey", deviceId);
                    cv.put("download_url", attributes.optString("downloadUrl"));
                    // The server's clip id is used directly as the row's primary key.
                    cv.put("_id", jsonObject.optString("id"));
                    cv.put("start_time", startTime);
                    cv.put("end_time", endTime);
                    cv.put("event_type", type);
                    cv.put("length", length);
                    cv.put("size", attributes.optLong("size"));
                    cv.put("mediumUrl", playlistUrl);  // called playlistUrl from response
                    cv.put("url", playlistUrl);
                    cv.put("thumb", attributes.optString("thumbnailUrl"));
                    cv.putNull("gif");
                    cv.putNull("resolution");

                    events.add(cv);
                }
            }
            ContentValues[] cvs = new ContentValues[events.size()];
            events.toArray(cvs);
            // Inserts this page's clips in one call, possibly an empty array.
            resolver.bulkInsert(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, "no_notice"), cvs);

            // follow the pagination link, if any
            JSONObject links = jsonRoot.optJSONObject("links");
            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    next = "https://api.vendor.example/video" + next;
                    // Recurses with the next page before this page's cleanup, so deeper pages
                    // delete and broadcast first and the broadcast fires once per page.
                    handleEvents(resolver, deviceId, AlulaRequest.handleNextLink(next));
                }
            }

            // remove clips without an end time and notify the UI
            resolver.delete(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI_CAMERA_CLIPS, deviceId), "end_time = 0", null);
            // Runs after the delete of rows with end_time = 0, e.g. a clip with start 0 and
            // duration 0. Listeners therefore see the cleaned table.
            Intent intent = new Intent("ACTION_CLIPS_UPDATED");
            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

        } catch (Exception e) {
            // Errors are only logged. Pages already inserted stay, and the delete and broadcast
            // for this page are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Only static members are used, so instances are not allowed.
     */
    private CameraResponse() {
    }
}
