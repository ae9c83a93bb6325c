/*
 * Wraps the app's cloud REST API in static methods that build URLs under the base address plus
 * /api/v1, wrap request bodies as JSON:API documents, and send them through the shared HTTP client
 * with a bearer token taken from its maybeRefreshToken step. Calls whose callers need data go
 * through call, which returns the response or error body as text; calls that need only an outcome
 * go through succeeded, which reduces the answer to whether its status is 2xx. Token grants go to
 * /oauth/token as form posts, and a few fire-and-forget requests travel over the shared websocket
 * instead. The request helpers catch their exceptions, report failure as null or false, and
 * disconnect the connection they opened in a finally block.
 */
package com.telvilix.network.remote.commands;

import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.SharedWebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The REST calls the app makes to its cloud. Each returns the response body (JSON:API documents), or for calls whose
 * callers only need to know, whether the cloud accepted it; any failure gives null or false. The cloud's address is a
 * setting: the system property telvilix.cloud.url when set, else the string resource cloud_base_url.
 */
public class AlulaRequest
{
	/**
	 * Client id sent with both OAuth grants, password and refresh_token.
	 */
	private static final String CLIENT_ID = "telvilix-android";
	/**
	 * JSON:API media type, used both as the Accept header and as the content type of every JSON
	 * body sent here.
	 */
	private static final String JSON_API = "application/vnd.api+json";
	
	/**
	 * There is no instance state; the class is used through its static methods, and the protected
	 * constructor leaves room for subclasses that reach the protected helpers.
	 */
	protected AlulaRequest()
	{
	}
	
	/** The cloud's base URL, without a trailing slash. */
	public static String getBaseUrl()
	{
		// The system property is checked first, so setting it overrides the bundled resource;
		// TextUtils.isEmpty treats an empty property the same as an unset one.
		String url = System.getProperty("telvilix.cloud.url");
		if (TextUtils.isEmpty(url)) url = App.getInstance().getString(R.string.cloud_base_url);
		// Only one trailing slash is stripped, so "host/" becomes "host"; since every path passed
		// to api starts with "/", URLs get no doubled slash.
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
	
	/**
	 * The path is appended as is, query string included, so callers must encode any values they
	 * put into it.
	 */
	private static String api(String path)
	{
		return getBaseUrl() + "/api/v1" + path;
	}
	
	private static String enc(String value)
	{
		// A null value encodes as an empty string; URLEncoder uses form encoding, so "a b,c"
		// becomes "a+b%2Cc".
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}
	
	/**
	 * A fresh map is built per request, so call can add the override header without it leaking
	 * into later requests; the token is fetched anew each time.
	 */
	protected static HashMap<String, String> buildStandardHeaderMap()
	{
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + SharedHttpClient.getInstance().maybeRefreshToken());
		headers.put("Accept", JSON_API);
		// Only the language part of the default locale is sent, e.g. "en" for en_US.
		headers.put("Accept-Language", Locale.getDefault().getLanguage());
		return headers;
	}
	
	/** The body of the response, or of the error response; null when there is none. */
	protected static String getResponseAsString(HttpURLConnection connection)
	{
		// A request that never produced a connection yields null rather than an exception.
		if (connection == null) return null;
		try
		{
			InputStream in;
			try
			{
				in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			}
			catch (Exception e)
			{
				in = connection.getErrorStream();
			}
			// The error stream can be null when the server sent no body, which gives null here
			// just like a failure.
			if (in == null) return null;
			// try-with-resources closes the stream even when reading fails part way.
			try (InputStream stream = in)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
				// Bytes are collected first and decoded as UTF-8 at the end, so a multibyte
				// character split across two 8192-byte reads still decodes correctly.
				return out.toString(StandardCharsets.UTF_8.name());
			}
		}
		catch (Exception e)
		{
			// Any read failure also gives null, so callers cannot tell a failed read from an empty
			// answer.
			e.printStackTrace();
			return null;
		}
	}
	
	/** Sends a websocket request whose reply nobody waits for. */
	protected static void sendSocketRequestFinal(String channel, String method, JSONObject data)
	{
		// Any reply the socket gets to this request is not waited for here.
		SharedWebSocket.getInstance().sendRequest(channel, method, data);
	}
	
	private static String call(String method, String url, JSONObject body)
	{
		// Declared outside the try so the finally block can disconnect it whether or not the
		// request succeeded.
		HttpURLConnection connection = null;
		try
		{
			SharedHttpClient client = SharedHttpClient.getInstance();
			HashMap<String, String> headers = buildStandardHeaderMap();
			// A null body sends no payload, which the body-less POST actions such as cancelAlarm
			// rely on.
			byte[] data = body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
			// Method names other than GET, PATCH and DELETE, including "POST" itself, fall through
			// to a POST.
			switch (method)
			{
				case "GET":
					connection = client.get(url, headers, null);
					break;
				case "PATCH":
					connection = client.patch(url, headers, data, JSON_API);
					break;
				case "DELETE":
					// The DELETE travels as a POST whose X-HTTP-Method-Override header names
					// DELETE.
					headers.put("X-HTTP-Method-Override", "DELETE");
					connection = client.post(url, headers, data, JSON_API);
					break;
				default:
					connection = client.post(url, headers, data, JSON_API);
			}
			// The body is returned for error codes too, so a non-null result does not mean
			// success; callers parse it to find out.
			return getResponseAsString(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Disconnecting only after getResponseAsString has read the whole body keeps the
			// stream usable until then.
			if (connection != null) connection.disconnect();
		}
	}
	
	private static boolean succeeded(String method, String url, JSONObject body)
	{
		HttpURLConnection connection = null;
		try
		{
			HashMap<String, String> headers = buildStandardHeaderMap();
			byte[] data = body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
			// Anything other than PATCH goes out as POST, with DELETE marked by the override
			// header as in call.
			if ("PATCH".equals(method)) connection = SharedHttpClient.getInstance().patch(url, headers, data, JSON_API);
			else
			{
				if ("DELETE".equals(method)) headers.put("X-HTTP-Method-Override", "DELETE");
				connection = SharedHttpClient.getInstance().post(url, headers, data, JSON_API);
			}
			// The body is never read; only the status counts, e.g. 200 or 204 gives true, 304 or
			// 422 gives false.
			int code = connection.getResponseCode();
			return code >= 200 && code < 300;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (connection != null) connection.disconnect();
		}
	}
	
	/** A JSON:API document {data: {type, id?, attributes}}. */
	private static JSONObject document(String type, String id, Object... attributes)
	{
		JSONObject doc = new JSONObject();
		try
		{
			JSONObject data = new JSONObject();
			data.put("type", type);
			// Creates pass a null id, so the member is left out entirely rather than sent as null.
			if (id != null) data.put("id", id);
			JSONObject attrs = new JSONObject();
			// A null value is written as JSONObject.NULL, keeping the key with a JSON null, which
			// is how unlinkUser clears userNumber.
			for (int i = 0; i + 1 < attributes.length; i += 2) attrs.put((String) attributes[i], attributes[i + 1] == null ? JSONObject.NULL : attributes[i + 1]);
			data.put("attributes", attrs);
			doc.put("data", data);
		}
		catch (Exception e)
		{
			// On a JSON error the partly built document is still returned.
			e.printStackTrace();
		}
		return doc;
	}
	
	private static String join(Collection<String> values)
	{
		// Values are joined first and then encoded as one string, so {"a","b"} becomes "a%2Cb";
		// their order follows the collection's iteration order.
		return enc(TextUtils.join(",", values));
	}
	
	/**
	 * Token requests carry no bearer header, since they are how a token is obtained, and they
	 * accept plain JSON rather than JSON:API.
	 */
	private static String oauth(String form)
	{
		HttpURLConnection connection = null;
		try
		{
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Accept", "application/json");
			connection = SharedHttpClient.getInstance().post(getBaseUrl() + "/oauth/token", headers, form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded");
			return getResponseAsString(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null) connection.disconnect();
		}
	}
	
	// ---- sign-in ----
	
	/** The OAuth password grant: the token response, or the error response ({"error": ...}). */
	public static String login(String username, String password)
	{
		// formEncode takes alternating names and values, the same pairing that document uses.
		return oauth(SharedHttpClient.formEncode("grant_type", "password", "username", username, "password", password, "client_id", CLIENT_ID));
	}
	
	public static String refreshToken(String refreshToken)
	{
		return oauth(SharedHttpClient.formEncode("grant_type", "refresh_token", "refresh_token", refreshToken, "client_id", CLIENT_ID));
	}
	
	public static String requestPasswordRecovery(String username, String email)
	{
		HttpURLConnection connection = null;
		try
		{
			JSONObject body = document("password-recovery", null, "username", username, "email", email);
			// Null is passed instead of buildStandardHeaderMap, so this request skips the token
			// step entirely.
			connection = SharedHttpClient.getInstance().post(api("/password-recovery"), null, body.toString().getBytes(StandardCharsets.UTF_8), JSON_API);
			return getResponseAsString(connection);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null) connection.disconnect();
		}
	}
	
	public static boolean changePassword(String userId, String currentPassword, String newPassword)
	{
		// The document's id is the user id, and both passwords travel as attributes.
		return succeeded("PATCH", api("/users/" + userId + "/password"), document("password", userId, "currentPassword", currentPassword, "newPassword", newPassword));
	}
	
	public static void refreshSocketAccessToken(String accessToken)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("accessToken", accessToken);
			// The new access token is handed to the socket on its auth channel with the refresh
			// method.
			sendSocketRequestFinal("auth", "refresh", data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The URL is used as given, without the api prefix, since it is a full address taken from an
	 * earlier response's links.
	 */
	public static String handleNextLink(String url)
	{
		return call("GET", url, null);
	}
	
	// ---- users ----
	
	public static String getSelf()
	{
		return call("GET", api("/self"), null);
	}
	
	public static String getAccountUser(String userId)
	{
		return call("GET", api("/users/" + userId), null);
	}
	
	public static String getAccountUsers()
	{
		return call("GET", api("/users"), null);
	}
	
	public static String getAccountUsersFiltered(Set<String> userIds)
	{
		// The ids go in one filter[id] parameter as an encoded comma list.
		return call("GET", api("/users?filter[id]=" + join(userIds)), null);
	}
	
	public static String getAccountPreferences(String userId)
	{
		return call("GET", api("/users/" + userId + "/preferences"), null);
	}
	
	public static String getUserAddress(String userId)
	{
		return call("GET", api("/users/" + userId + "/address"), null);
	}
	
	public static String getUserPhones(String userId)
	{
		return call("GET", api("/users/" + userId + "/phones"), null);
	}
	
	public static void updateUserEula(String userId, int eulaVersion)
	{
		call("PATCH", api("/users/" + userId), document("users", userId, "eulaVersion", eulaVersion));
	}
	
	public static void updateUserOptions(String helixUserId, JSONObject options)
	{
		// The options object is nested whole as a single attribute.
		call("PATCH", api("/helix-users/" + helixUserId), document("helix-users", helixUserId, "options", options));
	}
	
	public static void deleteUser(String userId)
	{
		call("DELETE", api("/users/" + userId), null);
	}
	
	/** Adds a user to the account: the answer, whose data.id is the new user's id, or null. */
	public static String createUser(String username, String password, String email, String firstName, String lastName, int userType)
	{
		// The answer is returned even for an error status, so callers should check for data.id
		// before using it.
		return call("POST", api("/users"), document("users", null, "username", username, "password", password, "email", email,
				"nameFirst", firstName, "nameLast", lastName, "uType", userType));
	}
	
	public static String getDealerBranding(String dealerId)
	{
		return call("GET", api("/dealers/" + dealerId + "/branding"), null);
	}
	
	// ---- devices ----
	
	public static String getSecurityDevices()
	{
		return call("GET", api("/devices?filter[category]=security"), null);
	}
	
	public static String getCameraDevices()
	{
		return call("GET", api("/devices?filter[category]=camera"), null);
	}
	
	public static String getUserDevices(String userId)
	{
		return call("GET", api("/users/" + userId + "/devices"), null);
	}
	
	public static String getUserDevicesFiltered(HashSet<String> deviceIds)
	{
		return call("GET", api("/devices?filter[id]=" + join(deviceIds)), null);
	}
	
	public static String searchDevices(String searchTerms)
	{
		// Search terms are form encoded, so spaces arrive as "+".
		return call("GET", api("/devices?filter[search]=" + enc(searchTerms)), null);
	}
	
	public static String searchUsers(String searchTerms)
	{
		return call("GET", api("/users?filter[search]=" + enc(searchTerms)), null);
	}
	
	public static String getCameraPlanInfo()
	{
		return call("GET", api("/camera-plan"), null);
	}
	
	public static boolean renameDevice(String deviceId, String name)
	{
		return succeeded("PATCH", api("/devices/" + deviceId), document("devices", deviceId, "friendlyName", name));
	}
	
	public static String getDevice(String deviceId)
	{
		return call("GET", api("/devices/" + deviceId), null);
	}
	
	public static void updateUiSettings(String deviceId, JSONObject uiSettings)
	{
		call("PATCH", api("/devices/" + deviceId), document("devices", deviceId, "uiSettings", uiSettings));
	}
	
	public static boolean updateDeviceTimezone(String deviceId, String timezone)
	{
		return succeeded("PATCH", api("/devices/" + deviceId), document("devices", deviceId, "timezone", timezone));
	}
	
	public static String getDeviceUsers(String deviceId)
	{
		return call("GET", api("/devices/" + deviceId + "/users"), null);
	}
	
	public static String getHelixUsers(String deviceId)
	{
		return call("GET", api("/devices/" + deviceId + "/helix-users"), null);
	}
	
	/**
	 * The device's panel users (the JSON:API answer of its helix-users), the user's own among them, linked to him (null when no
	 * answer came). Not filtered by the user: the callers refresh the device's whole list from it and then delete the rows it lacks.
	 */
	public static String getHelixUser(String deviceId, String userId)
	{
		return getHelixUsers(deviceId);
	}
	
	/** Gives the user access to the device; the id of the new device user, or null. */
	public static String grantUserAccess(String deviceId, String userId)
	{
		try
		{
			String response = call("POST", api("/device-users"), document("device-users", null, "deviceId", deviceId, "userId", userId));
			// A null response makes new JSONObject throw, and a missing data object throws too;
			// both are caught and give null, as does an id absent from data, through optString's
			// null default.
			return new JSONObject(response).getJSONObject("data").optString("id", null);
		}
		catch (Exception e)
		{
			// Failures here are not logged, unlike in the shared helpers.
			return null;
		}
	}
	
	public static void removeUserAccess(String deviceUserId)
	{
		call("DELETE", api("/device-users/" + deviceUserId), null);
	}
	
	/** Adds a keypad-only user with this PIN on the panel: the answer wraps the new user in "result". */
	public static String createPinOnlyUser(String firstName, String lastName, String deviceId, String pin)
	{
		return call("POST", api("/devices/" + deviceId + "/pin-only-users"), document("pin-only-users", null, "nameFirst", firstName,
				"nameLast", lastName, "pin", pin));
	}
	
	public static boolean linkUser(String deviceUserId, int userNumber)
	{
		return succeeded("PATCH", api("/device-users/" + deviceUserId), document("device-users", deviceUserId, "userNumber", userNumber));
	}
	
	public static boolean unlinkUser(String deviceUserId, int userNumber)
	{
		// The null userNumber is written as a JSON null by document, asking the server to clear
		// the link.
		return succeeded("PATCH", api("/device-users/" + deviceUserId), document("device-users", deviceUserId, "userNumber", null));
	}
	
	public static boolean changeHelixUserPIN(String helixUserId, String pin)
	{
		return succeeded("PATCH", api("/helix-users/" + helixUserId), document("helix-users", helixUserId, "pin", pin));
	}
	
	public static boolean isPinValid(String deviceId, String pin)
	{
		// The PIN counts as valid only when the server answers with a 2xx status.
		return succeeded("POST", api("/devices/" + deviceId + "/pin-check"), document("pin-check", null, "pin", pin));
	}
	
	public static String enrollPeripheral(String deviceId, String serialNumber)
	{
		return call("POST", api("/devices/" + deviceId + "/peripherals"), document("peripherals", null, "serialNumber", serialNumber));
	}
	
	public static String enrollSensor(String deviceId, String serialNumber, String inputIndex, String name)
	{
		return call("POST", api("/devices/" + deviceId + "/sensors"), document("sensors", null, "serialNumber", serialNumber, "inputIndex", inputIndex, "name", name));
	}
	
	public static String enrollVendorSensor(String deviceId, String serialNumber, String deviceType, String inputIndex, String zoneProfile, String name, String vendor)
	{
		return call("POST", api("/devices/" + deviceId + "/sensors"), document("sensors", null, "serialNumber", serialNumber, "deviceType", deviceType,
				"inputIndex", inputIndex, "zoneProfile", zoneProfile, "name", name, "vendor", vendor));
	}
	
	public static boolean unenrollSensor(String deviceId, String sensorId, String inputIndex)
	{
		// inputIndex is added as a query parameter only when given.
		return succeeded("DELETE", api("/devices/" + deviceId + "/sensors/" + sensorId + (inputIndex == null ? "" : "?inputIndex=" + enc(inputIndex))), null);
	}
	
	public static void cancelAlarm(String deviceId)
	{
		// Sent with no body; the outcome is not reported to the caller.
		call("POST", api("/devices/" + deviceId + "/alarm/cancel"), null);
	}
	
	public static void confirmAlarm(String deviceId)
	{
		call("POST", api("/devices/" + deviceId + "/alarm/confirm"), null);
	}
	
	// ---- events and chat ----
	
	private static String iso(Date date)
	{
		// A new formatter per call keeps this free of shared SimpleDateFormat state; UTC makes the
		// literal Z correct, and Locale.US keeps the digits ASCII.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
	
	public static String getDeviceEvent(String eventId)
	{
		return call("GET", api("/events/" + eventId), null);
	}
	
	/** The device's events, before the given ISO date or after the given event id. */
	public static String getDeviceEventLog(String deviceId, String beforeDate, String fromId)
	{
		// Newest events come first; either filter, both, or neither may be added.
		StringBuilder url = new StringBuilder(api("/devices/" + deviceId + "/events?sort=-timestamp"));
		if (beforeDate != null) url.append("&filter[before]=").append(enc(beforeDate));
		if (fromId != null) url.append("&filter[afterId]=").append(enc(fromId));
		return call("GET", url.toString(), null);
	}
	
	/** The timestamp of the device's latest event with one of the codes, after the given time; null when none. */
	public static String getRecentAlarmEventTimestamp(String deviceId, int[] eventCodes, String afterTimestamp, int count)
	{
		try
		{
			StringBuilder codes = new StringBuilder();
			// Codes are comma-joined, e.g. {1, 2} becomes "1,2", and then encoded as one value.
			for (int code : eventCodes) codes.append(codes.length() > 0 ? "," : "").append(code);
			StringBuilder url = new StringBuilder(api("/devices/" + deviceId + "/events?sort=-timestamp&page[size]=" + count + "&filter[eventCode]=" + enc(codes.toString())));
			if (afterTimestamp != null) url.append("&filter[after]=").append(enc(afterTimestamp));
			// A null response makes the JSONObject constructor throw, which lands in the catch and
			// gives null.
			JSONArray data = new JSONObject(call("GET", url.toString(), null)).optJSONArray("data");
			if (data == null || data.length() == 0) return null;
			// The first entry is the latest because of sort=-timestamp; a missing dateEntered also
			// gives null.
			return data.getJSONObject(0).getJSONObject("attributes").optString("dateEntered", null);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/** The document of the device's alarm confirmation events after the timestamp (latest first in its data), or null. */
	public static JSONObject getRecentConfirmEvent(String deviceId, String afterTimestamp)
	{
		try
		{
			// A null afterTimestamp encodes as an empty string, so the after filter is sent empty.
			return new JSONObject(call("GET", api("/devices/" + deviceId + "/events?sort=-timestamp&filter[type]=confirm&filter[after]=" + enc(afterTimestamp)), null));
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static String getChatTopics(String deviceId, int page)
	{
		return call("GET", api("/devices/" + deviceId + "/chat-topics?page[number]=" + page), null);
	}
	
	public static String getChatMessagesForTopic(String deviceId, String eventId, int page)
	{
		return call("GET", api("/devices/" + deviceId + "/chat-topics/" + eventId + "/messages?sort=-createdAt&page[number]=" + page), null);
	}
	
	public static String getLastChatMessageForTopic(String deviceId, String eventId)
	{
		// With newest first and a page size of 1, the page holds only the latest message.
		return call("GET", api("/devices/" + deviceId + "/chat-topics/" + eventId + "/messages?sort=-createdAt&page[size]=1"), null);
	}
	
	public static String getMostRecentEventsBasedOnChatMessages(String deviceId, Date createdAfter)
	{
		// The Date is sent as a UTC ISO string built by iso.
		return call("GET", api("/devices/" + deviceId + "/chat-messages?sort=-createdAt&filter[after]=" + enc(iso(createdAfter))), null);
	}
	
	public static String sendChatMessage(String deviceId, String eventId, CharSequence text)
	{
		// text must not be null, since toString is called on it outside any try.
		return call("POST", api("/devices/" + deviceId + "/chat-topics/" + eventId + "/messages"), document("chat-messages", null, "text", text.toString()));
	}
	
	// ---- notifications ----
	
	public static void registerFcmToken(String token, boolean interactive, boolean debug, boolean sandbox)
	{
		// The platform is fixed to android; the three flags go as JSON booleans.
		call("POST", api("/push-registrations"), document("push-registrations", null, "token", token, "platform", "android",
				"interactive", interactive, "debug", debug, "sandbox", sandbox));
	}
	
	public static String getNotifications(PushNoticeType type)
	{
		return call("GET", api("/notifications/" + type.getEndpoint()), null);
	}
	
	public static void refreshNotifications()
	{
		call("POST", api("/notifications/refresh"), null);
	}
	
	public static String getDeviceNotifications(String deviceId)
	{
		return call("GET", api("/devices/" + deviceId + "/notification-settings"), null);
	}
	
	public static String getUserDeviceNotifications()
	{
		return call("GET", api("/notification-settings"), null);
	}
	
	public static boolean createDeviceNotifications(String deviceId, JSONObject settings)
	{
		return succeeded("POST", api("/devices/" + deviceId + "/notification-settings"), document("notification-settings", null, "settings", settings));
	}
	
	public static boolean updateDeviceNotifications(String notificationId, JSONObject settings)
	{
		return succeeded("PATCH", api("/notification-settings/" + notificationId), document("notification-settings", notificationId, "settings", settings));
	}
	
	public static String createNotification(String deviceId, PushNoticeType type)
	{
		// An index of -1 stands for no index and is sent as JSON null by the overload below.
		return createNotification(deviceId, -1, null, type, true);
	}
	
	public static String createNotification(String deviceId, int index, JSONObject event, PushNoticeType type)
	{
		return createNotification(deviceId, index, event, type, true);
	}
	
	public static String createNotification(String deviceId, int index, JSONObject event, PushNoticeType type, boolean enabled)
	{
		// The type's endpoint names both the URL path and the document type; any negative index
		// becomes null, and so does a null event.
		return call("POST", api("/notifications/" + type.getEndpoint()), document(type.getEndpoint(), null, "deviceId", deviceId,
				"index", index < 0 ? null : index, "event", event, "pushEnabled", enabled));
	}
	
	public static String enableNotification(String notificationId, boolean enabled, PushNoticeType type)
	{
		// Only pushEnabled is sent, so other settings of the notification are left as the server
		// has them.
		return call("PATCH", api("/notifications/" + type.getEndpoint() + "/" + notificationId), document(type.getEndpoint(), notificationId, "pushEnabled", enabled));
	}
	
	public static void deleteNotification(String notificationId, PushNoticeType type)
	{
		// The notification is removed through call's DELETE override, and the answer is discarded.
		call("DELETE", api("/notifications/" + type.getEndpoint() + "/" + notificationId), null);
	}
}
