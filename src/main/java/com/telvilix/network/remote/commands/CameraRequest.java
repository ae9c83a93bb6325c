/*
 * Wraps the camera cloud's HTTP API, plus one lookup on the Ezviz SDK's server, in static calls.
 * Most calls build a URL from getCameraCloudUrl, attach the buildStandardHeaderMap headers, send
 * through SharedHttpClient, read the body with getResponseAsString and disconnect in a finally
 * block. Most setters PATCH a one-key JSON object to the device's /config path and report the
 * top-level success flag; readers either return the raw body or copy parsed values into the
 * device's CamerasTable row through a ContentResolver. Exceptions raised inside a request's try
 * block are caught, printed and turned into false, null or an empty object. getSDKParameters
 * stores per-vendor tokens on the CameraVendor constants, which register later reads for the EZVIZ
 * account id.
 */
package com.telvilix.network.remote.commands;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.users.AccountUser;
import com.telvilix.util.ImageUtils;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.LocalInfo;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CameraRequest extends AlulaRequest {
	private static final String TAG = CameraRequest.class.getSimpleName();

	/**
	 * The camera cloud's address, without a trailing slash: the system property telvilix.camera.cloud.url when set,
	 * else the string resource camera_cloud_base_url.
	 */
	public static String getCameraCloudUrl() {
		// A non-empty system property overrides the bundled resource, so the base address can be
		// switched at run time without a rebuild.
		String url = System.getProperty("telvilix.camera.cloud.url");
		if (TextUtils.isEmpty(url)) url = App.getInstance().getString(R.string.camera_cloud_base_url);
		// Only one trailing slash is removed, for example "base/" becomes "base". Every caller
		// appends a path that starts with "/", so this keeps URLs from getting a double slash.
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/**
	 * Sends the regions array as motionDetectionRegions in a PATCH to the device's /config path.
	 * Returns false on an empty body, on any exception, or when the reply has no true "success"
	 * field, because optBoolean defaults to false.
	 */
	public static boolean adjustAiDetectionAreas(String deviceId, JSONArray areas) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("motionDetectionRegions", areas);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Unlike the /config setters, this call POSTs to an account-level path and identifies the
	 * camera by vendor and serial number rather than by device id.
	 */
	public static boolean addToWhiteList(String vendor, String serial) {
		String url = getCameraCloudUrl() + "/video/v1/device/add-to-allow-list";

		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("vendor", vendor);
			payload.put("serialNumber", serial);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().post(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}


	/**
	 * Chime type and duration go in one nested "chime" object, so the cloud receives both values
	 * in a single change.
	 */
	public static boolean adjustDoorbellChime(String deviceId, int chimeMode, int chimeDuration) {
		// Clamps the duration into 1..10 before sending. For example, 0 becomes 1, 15 becomes 10
		// and 4 is left as 4.
		if (chimeDuration < 1) chimeDuration = 1;
		else if (chimeDuration > 10) chimeDuration = 10;

		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		JSONObject chimeData = new JSONObject();
		HttpURLConnection connection = null;

		try {
			chimeData.put("type", chimeMode);
			chimeData.put("duration", chimeDuration);
			payload.put("chime", chimeData);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	public static boolean adjustMotionSensitivity(String deviceId, int sensitivity) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("motionSensitivity", sensitivity);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	public static boolean adjustNotifSound(String deviceId, int alarmSound) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("alarmSound", alarmSound);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Object classes are sent as a list. Both flags true gives ["person","car"], persons only
	 * gives ["person"], and both false sends an empty array rather than leaving the key out.
	 */
	public static boolean adjustObjectDetection(String deviceId, boolean detectPersons, boolean detectVehicles) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		JSONArray objects = new JSONArray();
		HttpURLConnection connection = null;

		try {
			if (detectPersons) objects.put("person");
			if (detectVehicles) objects.put("car");

			payload.put("objectClasses", objects);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The range is sent under the key "sensitivity", which is separate from the
	 * "motionSensitivity" key that adjustMotionSensitivity writes.
	 */
	public static boolean adjustPirRange(String deviceId, int range) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("sensitivity", range);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The radial area is written under the "pir" key. getRadialMotionDetectionArea reads it back
	 * from the /pir path.
	 */
	public static boolean adjustRadialMotionDetectionArea(String deviceId, JSONArray area) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("pir", area);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Writes the rectangular area under "motionDetectionArea". getRectangularMotionDetectionArea
	 * reads it back from the /mda path.
	 */
	public static boolean adjustRectangularMotionDetectionArea(String deviceId, JSONArray area) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("motionDetectionArea", area);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	public static LatestJswFirmwareInfo checkJSWFirmware(String model) {
		// The replace call binds to the path literal before the + runs, so only the path's
		// placeholder is swapped for the model, and the base address is left untouched.
		String url = getCameraCloudUrl() + "/integrations/v1/manufacturers/jsw/devices/[DEVICEID]/firmware/latest/version.xml".replace("[DEVICEID]", model);
		HttpURLConnection connection = null;

		try {
			// This GET goes out without the standard header map, unlike the device calls.
			connection = SharedHttpClient.getInstance().get(url);
			String response = getResponseAsString(connection);

			return new LatestJswFirmwareParser().parse(new StringReader(response));
		}
		catch (Exception e) {
			e.printStackTrace();
			return new LatestJswFirmwareInfo();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The progress object sits two levels down, as {"data":{"data":{...}}}. If either level is
	 * missing, or anything throws, the result is an empty JSONObject and never null.
	 */
	public static JSONObject checkUpdateProgress(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/upgrade/status";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			JSONObject json = new JSONObject(response);

			JSONObject data = json.optJSONObject("data");
			if (data == null) return new JSONObject();
			data = data.optJSONObject("data");
			if (data == null) return new JSONObject();
			return data;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return new JSONObject();
	}

	/**
	 * Sends infrared as a JSON boolean. Compare motionDetection and privacyStatus, which are sent
	 * as 1 or 0.
	 */
	public static boolean enableIRLight(String deviceId, boolean enable) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("infrared", enable);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	public static boolean enableMicrophone(String deviceId, boolean enabled) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("microphone", enabled);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The cloud gets motionDetection as an integer flag, 1 for true and 0 for false, not as a
	 * boolean.
	 */
	public static boolean enableMotionDetection(String deviceId, boolean enable) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("motionDetection", enable ? 1 : 0);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Person detection uses its own boolean key, humanoidDetectionEnabled, separate from the
	 * objectClasses list sent by adjustObjectDetection.
	 */
	public static boolean enablePersonDetection(String deviceId, boolean enable) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("humanoidDetectionEnabled", enable);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * privacyStatus is sent as 1 or 0, in the same way as motionDetection.
	 */
	public static boolean enablePrivacyMode(String deviceId, boolean enable) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("privacyStatus", enable ? 1 : 0);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	public static boolean enableStatusLight(String deviceId, boolean enable) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("statusLight", enable);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Sends mirror command 2 through flipMirror. mirrorImage sends 1 to the same path.
	 */
	public static void flipImage(String deviceId) {
		flipMirror(deviceId, 2);
	}

	/**
	 * POSTs the mode as a string value of "command" to the device's /ptz/mirror path. Nothing is
	 * returned, so callers cannot learn whether the command took effect; failures are only
	 * printed.
	 */
	private static void flipMirror(String deviceId, int mode) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/ptz/mirror";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("command", String.valueOf(mode));

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().post(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return;
			JSONObject result = new JSONObject(response);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Returns the raw JSON body of one event, or null if the request throws.
	 */
	public static String getCameraEvent(String eventId) {
		String url = getCameraCloudUrl() + "/video/v1/camera-events/" + eventId;
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			return response;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return null;
	}

	/**
	 * Uses a default page size of 50 events.
	 */
	public static String getCameraEvents(String deviceId, Date start, Date end) {
		return getCameraEvents(deviceId, start, end, 50);
	}

	/**
	 * Builds a filtered query for one device's motion and PIR events, newest first per the
	 * sort=-startTime parameter. The device id is appended as given, so it must already be safe to
	 * place in a query string.
	 */
	public static String getCameraEvents(String deviceId, Date start, Date end, int limit) {
		String url = getCameraCloudUrl() + "/video/v1/camera-events?sort=-startTime";
		url += "&filter[deviceId]=" + deviceId;
		// Times are sent as epoch milliseconds, and a null bound is left out. The range is
		// half-open: with start 1000 and end 2000, events starting at 1000 are included and those
		// at 2000 are not.
		if (start != null) url += "&filter[startTime][$gte]=" + start.getTime();
		if (end != null) url += "&filter[startTime][$lt]=" + end.getTime();
		// The two repeated $or type filters ask for events whose type is either MOTION_DETECTION
		// or PIR.
		url += "&filter[$or][type]=MOTION_DETECTION";
		url += "&filter[$or][type]=PIR";
		url += "&includeSegments=false";
		url += "&page[size]=" + limit;

		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			return getResponseAsString(connection);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return null;
	}

	/**
	 * Reads the doorbell chime settings and stores chime_mode and chime_duration in the camera's
	 * CamerasTable row, addressed by appending the device id to the content URI. Nothing is
	 * written if the body is empty or a level is missing.
	 */
	public static void getDoorbellChimeInfo(ContentResolver resolver, String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/chime";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;


		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return;
			JSONObject json = new JSONObject(response);
			json = json.optJSONObject("data");
			if (json == null) return;

			// The chime values may sit under data.chime or data.data. If neither key exists, the
			// data object itself is read.
			if (json.has("chime")) json = json.optJSONObject("chime");
			else if (json.has("data")) json = json.optJSONObject("data");

			if (json == null) return;

			// getInt throws when type or duration is absent. The catch below then skips the
			// update, so no half-filled row is written.
			int chimeMode = json.getInt("type");
			int chimeDuration = json.getInt("duration");

			ContentValues cv = new ContentValues();
			cv.put("chime_mode", chimeMode);
			cv.put("chime_duration", chimeDuration);

			Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
			resolver.update(uri, cv, null, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Returns the device's raw JSON description, or null if the request throws.
	 */
	public static String getInfo(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId;
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			return getResponseAsString(connection);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return null;
	}

	/**
	 * Works in two steps: it first resolves the current live image address, then downloads the
	 * image through ImageUtils, passing getDeviceImages as the last argument. An empty id or an
	 * unresolved address gives null.
	 */
	public static Bitmap getLiveCapture(String deviceId, boolean getDeviceImages) {
		if (TextUtils.isEmpty(deviceId)) return null;

		String url = getLiveImageUrl(deviceId);
		if (TextUtils.isEmpty(url)) return null;

		return ImageUtils.getImageFromUrl(url, true, false, getDeviceImages);
	}

	/**
	 * Resolves the live image address from the cloud's reply, preferring liveImageUrl and falling
	 * back to url.
	 */
	public static String getLiveImageUrl(String deviceId) {
		if (TextUtils.isEmpty(deviceId)) return null;

		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/liveimage";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return null;
			JSONObject json = new JSONObject(response);
			// getJSONObject throws when "data" is missing, and the catch turns that into a null
			// result.
			json = json.getJSONObject("data");
			String imageUrl = json.optString("liveImageUrl");
			if (TextUtils.isEmpty(imageUrl)) imageUrl = json.optString("url");
			if (TextUtils.isEmpty(imageUrl)) return null;
			// A value that does not start with "http" is taken as a content path. For example,
			// "snap.jpg" becomes the base address plus "/content/snap.jpg". Values starting with
			// "https" pass unchanged because they also start with "http".
			if (!imageUrl.startsWith("http")) imageUrl = getCameraCloudUrl() + "/content/" + imageUrl;
			return imageUrl;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return null;
	}

	/**
	 * Reads the PIR grid from /pir and stores it in the shared detect_area column as a JSON array
	 * of one integer per row, the same format that the rectangular area stores.
	 */
	public static void getRadialMotionDetectionArea(ContentResolver resolver, String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/pir";
		HttpURLConnection connection = null;

		try {
			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return;

			JSONObject json = new JSONObject(response);

			JSONObject data = json.optJSONObject("data");
			if (data == null) return;

			JSONArray area = data.getJSONArray("area");

			// Each row of bits is packed into one integer
			JSONArray rectangularDetectionArea = new JSONArray();
			for (int i = 0; i < area.length(); i++) {
				// A row that is not an array is stored as 0, so the stored list keeps one entry
				// per row and indexes stay aligned.
				JSONArray subArray = area.optJSONArray(i);
				if (subArray == null) {
					rectangularDetectionArea.put(0);
					continue;
				}

				// The first cell becomes the highest bit. For the row [1,0,1], value goes 1, then
				// 2, then 5, so 5 is stored. A row of more than 32 cells keeps only its last 32
				// bits, and getInt on a non-numeric cell throws and cancels the whole update.
				int value = 0;
				for (int j = 0; j < subArray.length(); j++) {
					value = value << 1;
					value += subArray.getInt(j);
				}

				rectangularDetectionArea.put(value);
			}

			ContentValues cv = new ContentValues();
			cv.put("detect_area", rectangularDetectionArea.toString());

			Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
			resolver.update(uri, cv, null, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Reads the rectangular area from /mda, which already holds one integer per row, and copies it
	 * into detect_area.
	 */
	public static void getRectangularMotionDetectionArea(ContentResolver resolver, String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/mda";
		HttpURLConnection connection = null;

		try {
			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return;

			JSONObject json = new JSONObject(response);

			JSONObject data = json.optJSONObject("data");
			if (data == null) return;

			JSONArray area = data.getJSONArray("area");

			JSONArray rectangularDetectionArea = new JSONArray();
			for (int i = 0; i < area.length(); i++) {
				// optInt stores 0 for any entry that is not a number, instead of failing the whole
				// update.
				rectangularDetectionArea.put(area.optInt(i));
			}

			ContentValues cv = new ContentValues();
			cv.put("detect_area", rectangularDetectionArea.toString());

			Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
			resolver.update(uri, cv, null, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Synchronized so that overlapping calls cannot interleave their token updates. Fetches vendor
	 * tokens in one POST and hands each vendor's object to its CameraVendor constant.
	 */
	public static synchronized void getSDKParameters() {
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			JSONObject params = new JSONObject();
			params.put("ezvizAccountId", "acme");

			connection = SharedHttpClient.getInstance().post(getCameraCloudUrl() + "/video/v1/rpc/get-vendor-tokens", headers, params.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return;

			JSONObject json = new JSONObject(response);
			JSONObject result = json.getJSONObject("result");

			// Only vendors present in the reply are updated; the others keep whatever parameters
			// they already held. A missing "result" object throws and leaves all of them
			// unchanged.
			if (result.has(CameraVendor.EZVIZ.getValue())) {
				JSONObject parameters = result.getJSONObject(CameraVendor.EZVIZ.getValue());
				CameraVendor.EZVIZ.setParameters(parameters);
			}

			if (result.has(CameraVendor.KAMI.getValue())) {
				JSONObject parameters = result.getJSONObject(CameraVendor.KAMI.getValue());
				CameraVendor.KAMI.setParameters(parameters);
			}

			if (result.has(CameraVendor.EUFY.getValue())) {
				JSONObject parameters = result.getJSONObject(CameraVendor.EUFY.getValue());
				CameraVendor.EUFY.setParameters(parameters);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * A value without "://" is treated as a content path under the cloud base address; a full URL
	 * is fetched as given. Both the cache and the DB flags are passed to ImageUtils.
	 */
	public static Bitmap getThumbnail(String url, boolean getFromDb) {
		if (TextUtils.isEmpty(url)) return null;
		if (!url.contains("://")) {
			url = getCameraCloudUrl() + "/content/" + url;
		}

		return ImageUtils.getImageFromUrl(url, true, true, getFromDb);
	}

	/**
	 * Queries the Ezviz SDK's server, not the camera cloud, with a form-encoded POST built from
	 * SDK and device values. Parameter values are concatenated without URL encoding.
	 */
	public static boolean isWiredSetupAllowed(String serial) {
		String url = EzvizAPI.getInstance().getServerUrl() + "/api/device/searchDeviceInfo";

		try {
			String urlParameters = "deviceSerial=" + serial;
			urlParameters += "&clientType=13";
			urlParameters += "&featureCode=" + LocalInfo.getInstance().getHardwareCode();
			urlParameters += "&osVersion=" + Build.VERSION.RELEASE;
			urlParameters += "&appKey=" + EzvizAPI.getInstance().getAppKey();
			urlParameters += "&accessToken=" + LocalInfo.getInstance().getEZAccesstoken().getAccessToken();
			urlParameters += "&netType=" + EzvizAPI.getInstance().getNetType();
			urlParameters += "&sdkVersion=v5.1.1.20230222";
			urlParameters += "&appID=" + LocalInfo.getInstance().getPackageName();
			urlParameters += "&appName=" + LocalInfo.getInstance().getAppName();

			// This request is sent without the standard headers, and its connection is not held in
			// a variable, so there is no finally block to disconnect it.
			String response = getResponseAsString(SharedHttpClient.getInstance().post(url, urlParameters.getBytes(), "application/x-www-form-urlencoded"));
			if (TextUtils.isEmpty(response)) return false;

			JSONObject json = new JSONObject(response);
			JSONObject result = json.getJSONObject("result");
			result = result.getJSONObject("data");
			String version = result.getString("version");

			// The build number is the last whitespace-separated token of the version
			String[] versionCodes = version.split("\\s+");
			int version_number = Integer.parseInt(versionCodes[versionCodes.length - 1]);

			// Compares the parsed build number against a fixed threshold. For example, a version
			// "X 211300" gives true, "X 2" gives false, and a non-numeric last token throws and
			// gives false.
			return (version_number >= 211230);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void mirrorImage(String deviceId) {
		flipMirror(deviceId, 1);
	}

	/**
	 * POSTs an empty body to the device's /reboot path and reports the top-level success flag.
	 */
	public static boolean reboot(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/reboot";
		HttpURLConnection connection = null;

		try {
			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().post(url, headers, null, "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject json = new JSONObject(response);
			return json.optBoolean("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Registers a camera from its scanned code with an RPC call carrying a random UUID id, and
	 * returns the raw reply or null. The code's whitespace-separated fields are read by position:
	 * 0 is the brand, 1 the serial, 2 the verification code, 3 the optional model and 4 the
	 * optional external id.
	 */
	public static String register(CameraVendor vendor, String qrCode) {
		String url = getCameraCloudUrl() + "/rpc/v1";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			// For example, "B S C M" gives brand B, serial S, verification code C and model M. A
			// code with fewer than two fields, or fewer than three for vendors that need a
			// verification code, throws, and the method returns null.
			String[] parts = qrCode.split("\\s+");

			JSONObject params = new JSONObject();
			if (vendor == CameraVendor.EZVIZ) {
				// For EZVIZ, the account id comes from the parameters kept on the enum, which
				// getSDKParameters fills; "acme" is used when that key is absent.
				params.put("accountId", vendor.getParameters().optString("accountId", "acme"));
			}

			params.put("brand", parts[0]);
			params.put("serialNumber", parts[1]);

			if (parts.length >= 4) params.put("model", parts[3]);

			if (vendor == CameraVendor.KAMI) {
				// For CameraVendor.KAMI the fifth field is sent as externalId and no verification
				// code is sent. CameraVendor.EUFY sends neither field.
				if (parts.length >= 5) params.put("externalId", parts[4]);
			}
			else if (vendor == CameraVendor.EUFY) {
				/// Nothing
			}
			else {
				params.put("verificationCode", parts[2]);
			}

			JSONObject payload = new JSONObject();
			payload.put("method", "video.register");
			payload.put("id", UUID.randomUUID().toString());
			payload.put("params", params);

			/// Create a data bundle we'll send to the firebase analytics
			Bundle eventData = new Bundle();
			// The analytics event records the serial field under the name qrCode, not the whole
			// scanned string.
			eventData.putString("qrCode", parts[1]);

			AccountUser user = AccountUser.getSelf();
			eventData.putString("dealerId", user.getDealerId());
			eventData.putString("userId", user.getApiUserId());

			// The event is logged before the POST, so a provisioning attempt is counted even if
			// the request then fails.
			FirebaseAnalytics.getInstance(App.getInstance()).logEvent("camera_provisioning_attempt", eventData);

			connection = SharedHttpClient.getInstance().post(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			return getResponseAsString(connection);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return null;
	}

	/**
	 * POSTs an empty JSON object and returns data.serverConfig from the reply. An empty body, a
	 * missing key or any exception gives an empty JSONObject.
	 */
	public static JSONObject resetJSWServerCreds(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/reset-credentials";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().post(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return new JSONObject();

			JSONObject result = new JSONObject(response);
			return result.getJSONObject("data").getJSONObject("serverConfig");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return new JSONObject();
	}

	/**
	 * Sends the restore request without reading the reply, so callers learn nothing about the
	 * outcome; only exceptions are printed.
	 */
	public static void restoreSettings(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/restore-settings";
		HttpURLConnection connection = null;

		try {
			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().post(url, headers, null, "application/json; charset=utf-8");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * The hours value is sent as given under timeFormat, with no range check.
	 */
	public static boolean setTimeFormat(String deviceId, int hours) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("timeFormat", hours);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success", false);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Sends the timezone id as given under timezoneId and reports the top-level success flag.
	 */
	public static boolean setTimezone(String deviceId, String timezoneId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/config";
		JSONObject payload = new JSONObject();
		HttpURLConnection connection = null;

		try {
			payload.put("timezoneId", timezoneId);

			HashMap<String, String> headers = buildStandardHeaderMap();
			connection = SharedHttpClient.getInstance().patch(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success", false);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Sends a video.unregister RPC and returns true only when the reply's result object says
	 * success. Unlike the /config calls, success is read one level down.
	 */
	public static boolean unregister(String deviceId) {
		String url = getCameraCloudUrl() + "/rpc/v1";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		boolean success = false;

		try {
			JSONObject params = new JSONObject();
			params.put("deviceId", deviceId);

			JSONObject payload = new JSONObject();
			payload.put("method", "video.unregister");
			payload.put("id", UUID.randomUUID().toString());
			payload.put("params", params);

			connection = SharedHttpClient.getInstance().post(url, headers, payload.toString().getBytes(), "application/json; charset=utf-8");
			String response = getResponseAsString(connection);
			if (TextUtils.isEmpty(response)) return false;

			JSONObject json = new JSONObject(response);

			JSONObject result = json.optJSONObject("result");
			success = result != null ? result.optBoolean("success", false) : false;

			// The broadcast carries the device id and is only sent after a confirmed success, so
			// listeners never react to a failed unregister.
			if (success) {
				/// Broadcast the unregistration event
				Intent intent = new Intent("android.alula.net.action.CAMERA_UNREGISTERED");
				intent.putExtra("deviceId", deviceId);
				App.getInstance().sendBroadcast(intent);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}

		return success;
	}

	/**
	 * Both the body and the content type are null. With no empty-body check, an empty reply makes
	 * the JSONObject constructor throw, and the method returns false.
	 */
	public static boolean updateFirmware(String deviceId) {
		String url = getCameraCloudUrl() + "/video/v1/device/" + deviceId + "/upgrade";
		HashMap<String, String> headers = buildStandardHeaderMap();
		HttpURLConnection connection = null;

		try {
			connection = SharedHttpClient.getInstance().post(url, headers, null, null);
			String response = getResponseAsString(connection);
			JSONObject result = new JSONObject(response);
			return result.optBoolean("success", false);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Private so the class is only used through its static calls.
	 */
	private CameraRequest() {}



	/**
	 * Reads the direct children of the firmware XML root, taking the version and release_note text
	 * and skipping every other element. Parse errors are caught inside, so a partly filled info
	 * object can be returned. The reader is closed in every case.
	 */
	private static final class LatestJswFirmwareParser {
		public LatestJswFirmwareInfo parse(StringReader in) throws Exception {
			LatestJswFirmwareInfo firmwareInfo = new LatestJswFirmwareInfo();

			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);

				XmlPullParser parser = factory.newPullParser();
				parser.setInput(in);

				// Moves to the root start tag, so the loop below sees only the root's children.
				parser.nextTag();

				// readText and skip each consume a child's end tag, so the first END_TAG this loop
				// meets is the root's closing tag, which ends the parse.
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) continue;

					String tag = parser.getName();

					if ("version".equals(tag)) {
						String value = readText(parser);
						firmwareInfo.setVersion(value);
					}
					else if ("release_note".equals(tag)) {
						String value = readText(parser);
						firmwareInfo.setReleaseNotes(value);
					}
					else {
						skip(parser);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				in.close();
			}

			return firmwareInfo;
		}

		/**
		 * Returns the element's text and leaves the parser on that element's end tag. For an empty
		 * element such as <version/>, next() already lands on the end tag, so "" comes back and
		 * setVersion keeps the default.
		 */
		private String readText(XmlPullParser parser) throws Exception {
			String result = "";

			if (parser.next() == XmlPullParser.TEXT) {
				result = parser.getText();
				parser.nextTag();
			}

			return result;
		}

		/**
		 * Skips a whole subtree by counting depth from the current start tag. For <a><b/></a>, the
		 * depth goes 1, 2, 1, 0 and stops at </a>.
		 */
		private void skip(XmlPullParser parser) throws Exception {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				throw new IllegalStateException();
			}
			int depth = 1;
			while (depth != 0) {
				switch (parser.next()) {
					case XmlPullParser.END_TAG:
						depth--;
						break;
					case XmlPullParser.START_TAG:
						depth++;
						break;
				}
			}
		}
	}

	public static final class LatestJswFirmwareInfo {
		private String mReleaseNotes;
		private String mVersion;

		public String getReleaseNotes() {
			return mReleaseNotes;
		}

		public String getVersion() {
			return mVersion;
		}

		public void setReleaseNotes(String releaseNotes) {
			mReleaseNotes = releaseNotes;
		}

		public void setVersion(String version) {
			// Null or empty input is ignored, so a version read from an empty element never
			// replaces the current value.
			if (TextUtils.isEmpty(version)) return;
			mVersion = version;
		}

		public LatestJswFirmwareInfo() {
			mVersion = "0.0.0.0";
		}
	}
}
