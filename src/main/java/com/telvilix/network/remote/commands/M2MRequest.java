/*
 * Calls the M2M web service for device and camera data: signal and camera events, camera lists and
 * thumbnails, snapshots, event video, live stream info, prepaid service info, camera renaming and
 * manual snapshots. Every public method builds a JSON body and posts it to sBASE() plus an
 * endpoint path, with headers from buildStandardHeaderMap. Most return the response body as a raw
 * string; renameCamera returns a boolean read from that body. Camera-specific methods take one
 * "_"-joined identifier and split it into IMEI, camera ID and, for video, a trigger time. Any
 * failure, including bad input, returns null (or false) instead of throwing, and each connection
 * is disconnected in a finally block.
 */
package com.telvilix.network.remote.commands;

import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.SharedHttpClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class M2MRequest extends AlulaRequest {

    private static final String TAG = "M2MRequest";

    /**
     * The M2M service's address: the system property telvilix.m2m.url when set, else the string
     * resource m2m_base_url.
     */
    private static String sBASE() {
        // A non-empty system property overrides the resource; TextUtils.isEmpty treats null and ""
        // alike, so either falls back to the resource.
        String url = System.getProperty("telvilix.m2m.url");
        if (TextUtils.isEmpty(url)) url = App.getInstance().getString(R.string.m2m_base_url);
        // Only one trailing slash is removed, so endpoint paths that begin with "/" join without a
        // doubled separator.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * All members are static, so the class is never instantiated.
     */
    private M2MRequest() {
    }

    /**
     * Device-wide event query: CameraID and SerialNumber are sent empty, and the types "Test" and
     * "System" are listed as ignored.
     */
    public static String getSignalEvents(String deviceImei, long dateTimeInMilliSecond, int count) {
        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONArray jArray = new JSONArray();
            jArray.put("Test");
            jArray.put("System");

            JSONObject params = new JSONObject();
            params.put("IMEI", deviceImei);
            params.put("CameraID", "");
            params.put("SerialNumber", "");
            params.put("Count", count);
            params.put("BeforeDate", true);
            params.put("DateTime", dateTimeInMilliSecond);
            // Language code of the default locale, e.g. "en" for an English locale.
            params.put("AlarmCulture", Locale.getDefault().getLanguage());
            params.put("GroupSnapshotsInVideo", true);
            params.put("IgnoredLevelTypeCodes", jArray);
            // The mask value here is 6, while getCameraEvents sends 4 with the same endpoint.
            params.put("WaitEventsMask", 6);
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getserverevents", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            String response = getResponseAsString(httpConnection);
            return response;
        } catch (Exception e) {
            // Errors are only printed; control falls through to return null once finally has
            // disconnected.
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    //serialNum is deviceImei + "_" + deviceCameraId
    public static String getCameraEvents(String serialNumber, long dateTimeInMilliSecond, int count) {
        // Parsing example: "abc_3" gives IMEI "abc" and camera "3"; "abc_" splits to a single
        // element because split drops trailing empty strings, so it returns null.
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String[] split = serialNumber.split("_");
        if (split.length < 2) {
            return null;
        }
        String deviceIMEI = split[0];
        String deviceCameraID = split[1];

        // "_3" passes the length check as ["", "3"], so the empty IMEI is rejected here.
        if (TextUtils.isEmpty(deviceIMEI)) {
            return null;
        }

        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            // Left empty, so no event types are sent as ignored, unlike getSignalEvents.
            JSONArray jArray = new JSONArray();

            JSONObject params = new JSONObject();
            params.put("IMEI", deviceIMEI);
            params.put("CameraID", deviceCameraID);
            params.put("SerialNumber", "");
            params.put("Count", count);
            params.put("BeforeDate", true);
            params.put("DateTime", dateTimeInMilliSecond);
            params.put("AlarmCulture", Locale.getDefault().getLanguage());
            params.put("GroupSnapshotsInVideo", true);
            params.put("IgnoredLevelTypeCodes", jArray);
            params.put("WaitEventsMask", 4);
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getserverevents", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            String response = getResponseAsString(httpConnection);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Extra "_" parts after the camera ID are ignored; the request goes through the single-camera
     * form of getCamerasForDevice.
     */
    public static String getRecentCameraImage(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String[] split = serialNumber.split("_");
        if (split.length < 2) {
            return null;
        }
        String deviceIMEI = split[0];
        String deviceCameraID = split[1];
        if (TextUtils.isEmpty(deviceIMEI)) {
            return null;
        }
        return getCamerasForDevice(deviceIMEI, deviceCameraID);
    }

    /**
     * A null camera ID makes the private overload omit the camera key, so data for all of the
     * device's cameras is requested.
     */
    public static String getCamerasForDevice(String deviceIMEI) {
        return getCamerasForDevice(deviceIMEI, null);
    }

    /**
     * Requests camera data for a device, optionally narrowed to a single camera.
     */
    private static String getCamerasForDevice(String deviceIMEI, String deviceCameraID) {
        if (TextUtils.isEmpty(deviceIMEI)) {
            return null;
        }
        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("IMEI", deviceIMEI);
            // The camera key is added only for a non-empty ID; otherwise the body carries just
            // IMEI and LoadThumbnails.
            if (!TextUtils.isEmpty(deviceCameraID)) {
                params.put("CameraId", deviceCameraID);
            }
            params.put("LoadThumbnails", true);

            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getcamerasdata", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            String response = getResponseAsString(httpConnection);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Unlike the event and camera methods, this does not reject an empty IMEI part; only the part
     * count is checked.
     */
    public static String getEventSnapshot(String serialNumber, long snapshotTime) {
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String split[] = serialNumber.split("_");
        if (split.length < 2) {
            return null;
        }
        String deviceImei = split[0];
        String deviceCameraId = split[1];
        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("IMEI", deviceImei);
            params.put("CameraID", deviceCameraId);
            params.put("Source", 1);
            params.put("SnapshotDataID", 0);
            // snapshotTime is sent as given by the caller; Source and SnapshotDataID are fixed
            // values.
            params.put("SnapshotTime", snapshotTime);

            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getcamerasnapshot", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            return getResponseAsString(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Needs three parts, e.g. "imei_2_500" gives CameraID 2 and TriggerTime 500.
     */
    public static String getEventVideo(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String split[] = serialNumber.split("_");
        if (split.length < 3) {
            return null;
        }
        String deviceImei = split[0];
        String deviceCameraId = split[1];
        String videoTriggerTime = split[2];
        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("IMEI", deviceImei);
            // The camera ID and trigger time are sent as numbers; a non-numeric part throws
            // NumberFormatException, which the catch turns into a null result.
            params.put("CameraID", Integer.parseInt(deviceCameraId));
            params.put("TriggerTime", Long.parseLong(videoTriggerTime));
            params.put("LoadAssociatedCameraSnapshots", true);

            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getsnapshotvideo", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            return getResponseAsString(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Requires at least two "_" parts and posts them unchanged as IMEI and camera ID.
     */
    public static String getLiveStreamInfo(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        String split[] = serialNumber.split("_");
        if (split.length < 2) {
            return null;
        }
        HashMap<String, String> headers = buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("IMEI", split[0]);
            params.put("CameraId", split[1]);
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/openlivestream", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            return getResponseAsString(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    public static String getPrepaidServices(String deviceIMEI) {
        return getPrepaidServices(deviceIMEI, null);
    }

    /**
     * SerialNumber is included only when deviceLogin is non-empty, so the one-argument overload
     * sends just the IMEI.
     */
    public static String getPrepaidServices(String deviceIMEI, String deviceLogin) {
        if (TextUtils.isEmpty(deviceIMEI)) {
            return null;
        }
        HashMap<String, String> headers = M2MRequest.buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("IMEI", deviceIMEI);
            if (!TextUtils.isEmpty(deviceLogin)) {
                params.put("SerialNumber", deviceLogin);
            }
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/GetDevicePrepaymentsInfo", headers, params.toString().getBytes(), "application/json; charset=utf-8");
            String response = getResponseAsString(httpConnection);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Delegates with a fixed count of 100, using currentTime as the DateTime of the camera event
     * query.
     */
    public static String getTodaysEvents(String deviceImeiAndCameraId, long currentTime) {
        return getCameraEvents(deviceImeiAndCameraId, currentTime, 100);
    }

    /**
     * Returns false for a missing or single-part ID before any request is made.
     */
    public static boolean renameCamera(String cameraNextID, String newCameraName) {
        if (TextUtils.isEmpty(cameraNextID)) {
            return false;
        }
        String split[] = cameraNextID.split("_");
        if (split.length < 2) {
            return false;
        }

        HashMap<String, String> headers = M2MRequest.buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("IMEI", split[0]);
            requestJSON.put("CameraID", split[1]);
            requestJSON.put("CameraName", newCameraName);
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/updatecamerasettings", headers, requestJSON.toString().getBytes(), "application/json; charset=utf-8");
            String responseStr = getResponseAsString(httpConnection);
            // A body that is not JSON object text makes this throw, and the catch returns false.
            JSONObject responseJSON = new JSONObject(responseStr);
            // optBoolean yields false when "Success" is absent or not a boolean, so only an
            // explicit true counts as success.
            boolean isSuccess = responseJSON.optBoolean("Success");
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Posts IMEI and camera ID to the manual snapshot endpoint and returns the response body
     * unparsed, or null on any failure.
     */
    public static String takeManualSnapshot(String cameraNextID) {
        if (TextUtils.isEmpty(cameraNextID)) {
            return null;
        }
        String split[] = cameraNextID.split("_");
        if (split.length < 2) {
            return null;
        }

        HashMap<String, String> headers = M2MRequest.buildStandardHeaderMap();
        HttpURLConnection httpConnection = null;
        try {
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("IMEI", split[0]);
            requestJSON.put("CameraId", split[1]);
            httpConnection = SharedHttpClient.getInstance().post(sBASE() + "/getmanualsnapshot", headers, requestJSON.toString().getBytes(), "application/json; charset=utf-8");
            String responseStr = getResponseAsString(httpConnection);
            return responseStr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return null;
    }
}
