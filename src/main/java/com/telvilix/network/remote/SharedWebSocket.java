/*
 * Keeps at most one live OkHttp websocket to the cloud, a set of device ids to subscribe to, and
 * turns each CommPath panel request into an outbound JSON message. connect, onGone and shutdown
 * change mWebSocket and the connection state under this object's monitor, while the subscription
 * set is a concurrent set that both callers and OkHttp's callback thread read and write. The ids
 * in that set outlive a dropped socket: onOpen sends a subscribe message for each one, so a device
 * subscribed before or after connecting ends up subscribed either way. Every outbound message goes
 * through sendRequest, which stamps it with a random id recorded in RequestManager, and receive
 * clears that id when a message carrying it comes back. Each requestX method hands a method name
 * and name/value pairs to requestDevice, whose toJson turns enums, arrays and nulls into JSON
 * values.
 */
package com.telvilix.network.remote;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.enums.helix.Mapable;
import com.telvilix.network.common.CommPath;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.EventResponse;
import com.telvilix.network.remote.handlers.HelixResponse;
import com.telvilix.users.AccountUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import com.telvilix.enums.DeviceType;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.enums.helix.ColorComponent;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.enums.helix.ThermostatFanMode;
import com.telvilix.enums.helix.ThermostatMode;
import com.telvilix.enums.helix.ThermostatSetpointType;

/**
 * The app's websocket to its cloud (one for the app). Outbound messages are {id, channel, method, data}; inbound
 * panel replies ({deviceId, data: {cmdrsp...}}) go to HelixResponse and events ({data: {event}}) to EventResponse.
 * In demo mode it counts as connected and sends nothing. The socket's address is the cloud's base URL (a setting)
 * with the ws scheme and the path /socket.
 */
public class SharedWebSocket extends CommPath<JSONObject>
{
	/**
	 * The channel of every panel command, used both by send and by requestDevice; subscriptions go
	 * out on the separate "subscription" channel instead.
	 */
	private static final String CHANNEL_HELIX = "device.helix";
	
	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully built instance
	 * published by another thread.
	 */
	private static volatile SharedWebSocket sInstance;
	
	/**
	 * One client for every socket this class opens. A ping every 30 seconds keeps an idle socket
	 * alive, and OkHttp fails the socket when a pong does not come back, which reaches onGone
	 * through onFailure.
	 */
	private final OkHttpClient mClient = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
	/**
	 * The device ids to subscribe to, kept across reconnects and replayed in onOpen. Only shutdown
	 * empties it. A concurrent set because subscribeToDevice adds from any thread while onOpen
	 * iterates it on OkHttp's thread.
	 */
	private final Set<String> mSubscribedDevices = ConcurrentHashMap.newKeySet();
	/**
	 * The socket currently in use, or null. Its identity is what lets the listener callbacks tell
	 * the current socket from one that shutdown or a reconnect has already replaced.
	 */
	private volatile WebSocket mWebSocket;
	
	public static SharedWebSocket getInstance()
	{
		// Double-checked locking: the lock is taken only while no instance exists yet, and the
		// second check inside it stops two racing threads from each building one.
		if (sInstance == null)
		{
			synchronized (SharedWebSocket.class)
			{
				if (sInstance == null) sInstance = new SharedWebSocket();
			}
		}
		return sInstance;
	}
	
	/**
	 * Derives the socket address from the HTTP base URL. The base URL must contain a colon for the
	 * non-https branch.
	 */
	private static String socketUrl()
	{
		String base = AlulaRequest.getBaseUrl();
		return (base.startsWith("https") ? "wss" + base.substring(5) : "ws" + base.substring(base.indexOf(':'))) + "/socket";
	}
	
	/** Opens the socket unless it is open or opening; the subscriptions are sent again once it is open. */
	public synchronized void connect()
	{
		// In demo mode no socket is ever opened. A socket that is open or still handshaking is
		// left alone, so repeated calls from sendRequest or onGone never start a second one.
		if (App.sDemoMode || isConnected() || isConnecting()) return;
		// Marked connecting before the socket is created, so a call arriving before onOpen returns
		// at the guard above.
		setConnecting();
		// The bearer token comes from maybeRefreshToken, which may make a blocking refresh request
		// first; that round trip happens while this object's monitor is held, so shutdown, onGone
		// and other connect calls wait for it.
		Request request = new Request.Builder().url(socketUrl())
				.header("Authorization", "Bearer " + SharedHttpClient.getInstance().maybeRefreshToken()).build();
		// newWebSocket returns at once and the handshake runs on OkHttp's threads. Because connect
		// still holds the monitor, onOpen and onGone cannot act until mWebSocket has been assigned
		// this socket.
		mWebSocket = mClient.newWebSocket(request, new WebSocketListener()
		{
			@Override
			public void onOpen(WebSocket webSocket, Response response)
			{
				synchronized (SharedWebSocket.this)
				{
					// A socket that shutdown closed, or that a newer connect replaced, may still
					// finish its handshake; it is ignored so it cannot mark the current state
					// connected.
					if (mWebSocket != webSocket) return;
					setConnected();
				}
				// Replayed outside the lock: sendSubscription goes through sendRequest, which
				// reads mWebSocket itself. An id added while this loop runs may be sent both here
				// and by subscribeToDevice.
				for (String deviceId : mSubscribedDevices) sendSubscription(deviceId);
			}
			
			@Override
			public void onMessage(WebSocket webSocket, String text)
			{
				try
				{
					// Runs on OkHttp's reader thread. Text that is not a JSON object throws here
					// and is only printed, so the message is dropped and any pending id it carried
					// stays recorded.
					receive(new JSONObject(text));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onClosed(WebSocket webSocket, int code, String reason)
			{
				// A clean close and a failure take the same path, so the screens hear of both
				// alike.
				onGone(webSocket);
			}
			
			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response)
			{
				// Also reached when the handshake itself fails, for example when the server
				// rejects the token; the connecting state then ends in onGone.
				onGone(webSocket);
			}
		});
	}
	
	/**
	 * The socket closed or failed (one that shutdown closed is no longer mWebSocket): the screens are told, and one
	 * that was open connects again, subscribing again once open. A connect that fails is not retried here.
	 */
	private synchronized void onGone(WebSocket webSocket)
	{
		// Callbacks of a socket that is no longer mWebSocket are dropped, so closing the old
		// socket in shutdown neither broadcasts nor reconnects.
		if (mWebSocket == webSocket)
		{
			// Read before setDisconnected changes it: true only when the socket had reached
			// onOpen. A socket that was still connecting gives false, so a refused handshake does
			// not loop into another attempt.
			boolean dropped = isConnected();
			// Cleared before connect below, otherwise connect would still find the socket
			// connecting or connected and return without opening a new one.
			mWebSocket = null;
			setDisconnected();
			// Sent on every loss of the current socket, whether or not a reconnect follows.
			LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_SOCKET_DISCONNECTED"));
			// connect is synchronized on the same monitor and Java monitors are reentrant, so this
			// call runs at once; the new socket fetches a token again and, once open, replays
			// mSubscribedDevices.
			if (dropped) connect();
		}
	}
	
	/** Closes the socket and forgets the subscriptions and the pending panel jobs. */
	public synchronized void shutdown()
	{
		// Taken and cleared before close, so the onClosed callback of this socket fails the
		// identity check in onGone and does not reconnect.
		WebSocket webSocket = mWebSocket;
		mWebSocket = null;
		// Close code 1000 is the websocket normal-closure code; no reason text is sent.
		if (webSocket != null) webSocket.close(1000, null);
		// After this a later connect subscribes to nothing until subscribeToChannels or
		// subscribeToDevice adds ids again.
		mSubscribedDevices.clear();
		discardScheduledTasks();
		setDisconnected();
	}
	
	/** Subscribes to the user's own channel and to every device the store holds that the sync has not suspended, then connects. */
	public void subscribeToChannels()
	{
		// Reads the device_id column of every row whose suspended column is 0; each id goes
		// through subscribeToDevice, so ids already in the set are skipped.
		android.database.Cursor cursor = App.getInstance().getContentResolver().query(com.telvilix.content.DevicesTable.CONTENT_URI,
				new String[]{"device_id"}, "suspended = 0", null, null);
		if (cursor != null)
		{
			while (cursor.moveToNext()) subscribeToDevice(cursor.getString(0));
			// A null cursor from the resolver skips the loop, and only the connect below takes
			// place.
			cursor.close();
		}
		// Connecting after the ids are added means onOpen replays all of them; if the socket was
		// already open, subscribeToDevice has sent each new one directly.
		connect();
	}
	
	public void subscribeToDevice(String deviceId)
	{
		// Null and empty ids are ignored, so the set never holds them.
		if (TextUtils.isEmpty(deviceId)) return;
		// add returns false for an id already in the set, so a repeated subscribe sends nothing.
		// When not connected the id only waits in the set for onOpen to send it.
		if (mSubscribedDevices.add(deviceId) && isConnected()) sendSubscription(deviceId);
	}
	
	/**
	 * Panel messages need no channel of their own here: this is a device subscription like any
	 * other.
	 */
	public void subscribeToHelix(String deviceId)
	{
		subscribeToDevice(deviceId);
	}
	
	/**
	 * Same device subscription as subscribeToHelix; calling both for one id sends a single
	 * subscribe message.
	 */
	public void subscribeToChat(String deviceId)
	{
		subscribeToDevice(deviceId);
	}
	
	public boolean isSubscribedToDevice(String deviceId)
	{
		// In demo mode every id, null included, counts as subscribed, matching connect opening no
		// socket there. Otherwise this tells only that the id is in the set, not that the cloud
		// has confirmed it.
		return App.sDemoMode || (deviceId != null && mSubscribedDevices.contains(deviceId));
	}
	
	/**
	 * Sends {channel: "subscription", method: "subscribe", data: {deviceId}}. Its reply is the one
	 * receive turns into the subscribed broadcast.
	 */
	private void sendSubscription(String deviceId)
	{
		try
		{
			JSONObject data = new JSONObject();
			data.put("deviceId", deviceId);
			sendRequest("subscription", "subscribe", data);
		}
		catch (Exception e)
		{
			// A JSON error is only printed; the id stays in mSubscribedDevices, so the next onOpen
			// tries it again.
			e.printStackTrace();
		}
	}
	
	/** Sends {id, channel, method, data}; the id is recorded with RequestManager. Returns the id, or null when unsent. */
	public String sendRequest(String channel, String method, JSONObject data)
	{
		// Demo mode returns null here just as an unsent message does, so callers cannot tell the
		// two apart.
		if (App.sDemoMode) return null;
		// Read once into a local, because onGone or shutdown may set the field to null on another
		// thread between the check and the send.
		WebSocket webSocket = mWebSocket;
		if (webSocket == null)
		{
			// With no socket the message is dropped, not queued; this starts a connect and the
			// caller gets null. The next request, once the socket is open, is sent normally.
			connect();
			return null;
		}
		try
		{
			// A random UUID string per message, used by receive to match a reply to its request.
			String id = UUID.randomUUID().toString();
			JSONObject message = new JSONObject();
			message.put("id", id);
			message.put("channel", channel);
			message.put("method", method);
			// A missing data object is sent as {} so the field is always present.
			message.put("data", data == null ? new JSONObject() : data);
			// Recorded before the send, so a reply arriving on the reader thread cannot try to
			// remove the id before it is added.
			RequestManager.getInstance().add(id);
			// OkHttp's send only queues the text; it returns false when the socket is closing or
			// closed or its outgoing buffer is full, and then the caller gets null.
			return webSocket.send(message.toString()) ? id : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void send(JSONObject values)
	{
		// A values object without "method" sends the empty string as the method, and one without a
		// "data" object sends {}.
		sendRequest(CHANNEL_HELIX, values.optString("method"), values.optJSONObject("data"));
	}
	
	/** Routes an inbound message: events to EventResponse, panel replies to HelixResponse. */
	@Override
	public void receive(JSONObject message)
	{
		// Messages with no data object are ignored entirely, including their id.
		JSONObject data = message.optJSONObject("data");
		if (data == null) return;
		// The cloud confirms a subscription: the device's screens count it as connected (SocketAwareFragment).
		if ("subscription".equals(message.optString("channel")) && data.has("deviceId"))
			LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_SOCKET_SUBSCRIBED").putExtra("EXTRA_DEVICE_ID", data.optString("deviceId")));
		else if (data.has("event")) EventResponse.processEvent(message);
		else if (message.has("deviceId")) HelixResponse.processEvent(message);
		// optString with a null fallback, so a message without an id skips the removal rather than
		// trying to remove the empty string.
		String id = message.optString("id", null);
		// Runs for whichever branch handled the message, so any message carrying a known id ends
		// its pending state.
		if (id != null) RequestManager.getInstance().remove(id);
	}
	
	/** Sends a panel request: the data holds the device id, the requester and the named values. */
	public void requestDevice(String method, String deviceId, Object... namesAndValues)
	{
		try
		{
			JSONObject data = new JSONObject();
			// deviceId is always set, even when null; JSONObject.put with a null value leaves the
			// key out.
			data.put("deviceId", deviceId);
			AccountUser self = AccountUser.getSelf();
			// requestId holds the signed-in user's API id; without a signed-in user the key is
			// simply left out.
			if (self != null) data.put("requestId", self.getApiUserId());
			// Names sit at even positions and values at odd ones; a trailing name without a value
			// is skipped. For example ("zoneRename", "d1", "zoneIndex", 3, "newZoneName", "Hall")
			// yields data {deviceId: "d1", requestId, zoneIndex: 3, newZoneName: "Hall"}. A name
			// that is not a String throws ClassCastException, which the catch below prints, and
			// nothing is sent.
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) data.put((String) namesAndValues[i], toJson(namesAndValues[i + 1]));
			// The returned id is discarded, so these requests report neither success nor failure
			// to their callers.
			sendRequest(CHANNEL_HELIX, method, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns one argument into a value JSONObject accepts. The order of the checks decides which
	 * form a value takes when it matches more than one.
	 */
	private static Object toJson(Object value)
	{
		// JSONObject.NULL keeps the key in the message with a JSON null, where a plain null would
		// leave the key out.
		if (value == null) return JSONObject.NULL;
		// Checked before the Enum case, so an enum implementing Mapable is sent as its JSON string
		// and not its constant name.
		if (value instanceof Mapable) return ((Mapable) value).getJsonString();
		// Checked before the Enum case, so key strokes go out as their legacy code.
		if (value instanceof VirtualKeyStroke) return ((VirtualKeyStroke) value).getLegacyCode();
		// Any other enum goes out as its constant name, for example an enum constant HOME as
		// "HOME".
		if (value instanceof Enum) return ((Enum<?>) value).name();
		// Arrays become JSON arrays element by element through this same method, so a
		// VirtualKeyStroke[] becomes an array of legacy codes. JSONArray and JSONObject values are
		// not Object[] and pass through unchanged below.
		if (value instanceof Object[])
		{
			JSONArray array = new JSONArray();
			for (Object o : (Object[]) value) array.put(toJson(o));
			return array;
		}
		// Boxed numbers, booleans, strings and ready-made JSON values are left as they are.
		return value;
	}
	
	@Override
	public void requestArmingLevelNames(String deviceId)
	{
		// A request with no parameters: data holds only deviceId and, when signed in, requestId.
		requestDevice("armingLevelNames", deviceId);
	}

	@Override
	public void requestArmingLevelOptionsByLevel(String deviceId)
	{
		requestDevice("armingLevelOptionsByLevel", deviceId);
	}

	@Override
	public void requestBusModuleConfiguration(String deviceId)
	{
		requestDevice("busModuleConfiguration", deviceId);
	}

	@Override
	public void requestDisarmWithPin(String deviceId, boolean partitionedArmingEnabled, boolean refreshProfile, String pin)
	{
		// The PIN goes as a string, next to the two booleans; for example ("d1", true, false,
		// "1234") gives {partitionedArmingEnabled: true, refreshProfile: false, pin: "1234"}.
		requestDevice("disarmWithPin", deviceId, "partitionedArmingEnabled", partitionedArmingEnabled, "refreshProfile", refreshProfile, "pin", pin);
	}

	@Override
	public void requestDuressPin(String deviceId)
	{
		requestDevice("duressPin", deviceId);
	}

	@Override
	public void requestEntryDelay(String deviceId)
	{
		requestDevice("entryDelay", deviceId);
	}

	@Override
	public void requestExitDelay(String deviceId)
	{
		requestDevice("exitDelay", deviceId);
	}

	@Override
	public void requestExpansionSlot3Info(String deviceId)
	{
		requestDevice("expansionSlot3Info", deviceId);
	}

	@Override
	public void requestFirmwareVersion(String deviceId)
	{
		requestDevice("firmwareVersion", deviceId);
	}

	@Override
	public void requestForceArm(String deviceId, ArmingLevel armingLevel, int partitionNumber)
	{
		// armingLevel goes through toJson, so its form depends on whether ArmingLevel is Mapable
		// or a plain enum.
		requestDevice("forceArm", deviceId, "armingLevel", armingLevel, "partitionNumber", partitionNumber);
	}

	@Override
	public void requestGatewayId(String deviceId)
	{
		requestDevice("gatewayId", deviceId);
	}

	@Override
	public void requestHighestUsedIndices(String deviceId)
	{
		requestDevice("highestUsedIndices", deviceId);
	}

	@Override
	public void requestInitiateCommTest(String deviceId, JSONObject commTestInfo)
	{
		// commTestInfo is a JSONObject and is nested in data unchanged.
		requestDevice("initiateCommTest", deviceId, "commTestInfo", commTestInfo);
	}

	@Override
	public void requestLocalSceneAdd(String deviceId, String sceneName)
	{
		requestDevice("localSceneAdd", deviceId, "sceneName", sceneName);
	}

	@Override
	public void requestLocalSceneAddAction(String deviceId, int sceneIndex, JSONObject sceneAction)
	{
		requestDevice("localSceneAddAction", deviceId, "sceneIndex", sceneIndex, "sceneAction", sceneAction);
	}

	@Override
	public void requestLocalSceneAddTrigger(String deviceId, int sceneIndex, JSONObject sceneTrigger)
	{
		requestDevice("localSceneAddTrigger", deviceId, "sceneIndex", sceneIndex, "sceneTrigger", sceneTrigger);
	}

	@Override
	public void requestLocalSceneDelete(String deviceId, int sceneIndex)
	{
		requestDevice("localSceneDelete", deviceId, "sceneIndex", sceneIndex);
	}

	@Override
	public void requestLocalSceneDeleteActions(String deviceId, int sceneIndex, JSONArray specificActions)
	{
		requestDevice("localSceneDeleteActions", deviceId, "sceneIndex", sceneIndex, "specificActions", specificActions);
	}

	@Override
	public void requestLocalSceneDeleteTriggers(String deviceId, int sceneIndex, JSONArray specificTriggers)
	{
		requestDevice("localSceneDeleteTriggers", deviceId, "sceneIndex", sceneIndex, "specificTriggers", specificTriggers);
	}

	@Override
	public void requestLocalSceneExecuteNow(String deviceId, int sceneIndex)
	{
		requestDevice("localSceneExecuteNow", deviceId, "sceneIndex", sceneIndex);
	}

	@Override
	public void requestLocalSceneModify(String deviceId, int sceneIndex, boolean isActive, String sceneName, JSONArray componentUpdates, JSONArray updatedTriggers)
	{
		// Five parameters; a null sceneName or array is sent as a JSON null through toJson.
		requestDevice("localSceneModify", deviceId, "sceneIndex", sceneIndex, "isActive", isActive, "sceneName", sceneName, "componentUpdates", componentUpdates, "updatedTriggers", updatedTriggers);
	}

	@Override
	public void requestLocalSceneRename(String deviceId, int sceneIndex, String sceneName)
	{
		requestDevice("localSceneRename", deviceId, "sceneIndex", sceneIndex, "sceneName", sceneName);
	}

	@Override
	public void requestLocalScenes(String deviceId, int firstIndex, int totalRequestedScenes)
	{
		// Scenes are read as a range: firstIndex and totalRequestedScenes are sent as given.
		requestDevice("localScenes", deviceId, "firstIndex", firstIndex, "totalRequestedScenes", totalRequestedScenes);
	}

	@Override
	public void requestLocation(String deviceId)
	{
		requestDevice("location", deviceId);
	}

	@Override
	public void requestLocationUpdate(String deviceId, double latitude, double longitude)
	{
		// Both coordinates go out as boxed doubles.
		requestDevice("locationUpdate", deviceId, "latitude", latitude, "longitude", longitude);
	}

	@Override
	public void requestMinimumPinLength(String deviceId)
	{
		requestDevice("minimumPinLength", deviceId);
	}

	@Override
	public void requestMobileDeviceNames(String deviceId, int beginningFobIndex, int number)
	{
		requestDevice("mobileDeviceNames", deviceId, "beginningFobIndex", beginningFobIndex, "number", number);
	}

	@Override
	public void requestMobileDeviceRename(String deviceId, int deviceIndexId, String newDeviceName)
	{
		requestDevice("mobileDeviceRename", deviceId, "deviceIndexId", deviceIndexId, "newDeviceName", newDeviceName);
	}

	@Override
	public void requestMobileDeviceSettings(String deviceId, int beginningFobIndex, int number)
	{
		requestDevice("mobileDeviceSettings", deviceId, "beginningFobIndex", beginningFobIndex, "number", number);
	}

	@Override
	public void requestMobileDeviceVersions(String deviceId, int beginningFobIndex, int number)
	{
		requestDevice("mobileDeviceVersions", deviceId, "beginningFobIndex", beginningFobIndex, "number", number);
	}

	@Override
	public void requestModifySceneTriggerFlags(String deviceId, int sceneIndex, int triggerIndex, boolean enable)
	{
		requestDevice("modifySceneTriggerFlags", deviceId, "sceneIndex", sceneIndex, "triggerIndex", triggerIndex, "enable", enable);
	}

	@Override
	public void requestPanelAudioVolumes(String deviceId)
	{
		requestDevice("panelAudioVolumes", deviceId);
	}

	@Override
	public void requestPanelDefinition(String deviceId)
	{
		requestDevice("panelDefinition", deviceId);
	}

	@Override
	public void requestPanelLedBrightness(String deviceId)
	{
		requestDevice("panelLedBrightness", deviceId);
	}

	@Override
	public void requestPanelName(String deviceId)
	{
		requestDevice("panelName", deviceId);
	}

	@Override
	public void requestPanelStatus(String deviceId)
	{
		requestDevice("panelStatus", deviceId);
	}

	@Override
	public void requestPartitionStatus(String deviceId, int partitionId)
	{
		requestDevice("partitionStatus", deviceId, "partitionId", partitionId);
	}

	@Override
	public void requestPrimaryWifiCredentials(String deviceId)
	{
		requestDevice("primaryWifiCredentials", deviceId);
	}

	@Override
	public void requestSecondaryWifiCredentials(String deviceId)
	{
		requestDevice("secondaryWifiCredentials", deviceId);
	}

	@Override
	public void requestSensorReset(String deviceId, int deviceIndex, JSONArray srcs)
	{
		requestDevice("sensorReset", deviceId, "deviceIndex", deviceIndex, "srcs", srcs);
	}

	@Override
	public void requestSetArmingLevel(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, int panelPin)
	{
		// The PIN here is an int, unlike the string PIN of the WithPin requests.
		requestDevice("setArmingLevel", deviceId, "armingLevel", armingLevel, "silentArm", silentArm, "instantArm", instantArm, "panelPin", panelPin);
	}

	@Override
	public void requestSetEntryDelay(String deviceId, int entryDelay)
	{
		requestDevice("setEntryDelay", deviceId, "entryDelay", entryDelay);
	}

	@Override
	public void requestSetExitDelay(String deviceId, int exitDelay)
	{
		requestDevice("setExitDelay", deviceId, "exitDelay", exitDelay);
	}

	@Override
	public void requestSetGlobalChime(String deviceId, boolean setChimeOn)
	{
		requestDevice("setGlobalChime", deviceId, "setChimeOn", setChimeOn);
	}

	@Override
	public void requestSetPanelAudioVolumes(String deviceId, JSONObject newVolumeLevels)
	{
		requestDevice("setPanelAudioVolumes", deviceId, "newVolumeLevels", newVolumeLevels);
	}

	@Override
	public void requestSetPanelLedBrightness(String deviceId, int newLedBrightness)
	{
		requestDevice("setPanelLedBrightness", deviceId, "newLedBrightness", newLedBrightness);
	}

	@Override
	public void requestSetPanelName(String deviceId, String panelName)
	{
		requestDevice("setPanelName", deviceId, "panelName", panelName);
	}

	@Override
	public void requestSetPartitionArmingLevel(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, int partitionPin, JSONArray forceTypes)
	{
		// The keys go out exactly as written here, so each must match the name the cloud expects.
		requestDevice("setPartitionArmingLevel", deviceId, "armingLevel", armingLevel, "silentArm", silentArm, "instantArm", instantArm, "baclight", baclight, "chirp", chirp, "partitionPin", partitionPin, "forceTypes", forceTypes);
	}

	@Override
	public void requestSetPartitionArmingLevelWithPin(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, String partitionPin, JSONArray forceTypes)
	{
		// Same keys as the request above, except that partitionPin is a string.
		requestDevice("setPartitionArmingLevelWithPin", deviceId, "armingLevel", armingLevel, "silentArm", silentArm, "instantArm", instantArm, "baclight", baclight, "chirp", chirp, "partitionPin", partitionPin, "forceTypes", forceTypes);
	}

	/** Arms or disarms one partition of the panel as the panel user with that number. */
	public void requestSetPartitionArmingLevel(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, int userNumber, int partitionId)
	{
		// Not part of CommPath: the same method name as the override above, but it sends
		// userNumber and partitionId in place of partitionPin and forceTypes.
		requestDevice("setPartitionArmingLevel", deviceId, "armingLevel", armingLevel, "silentArm", silentArm, "instantArm", instantArm, "baclight", baclight, "chirp", chirp, "userNumber", userNumber, "partitionId", partitionId);
	}

	/** Arms or disarms one partition of the panel with a user's PIN. */
	public void requestSetPartitionArmingLevelWithPin(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, String partitionPin, int partitionId)
	{
		// Not part of CommPath: it sends partitionId where the override above sends forceTypes.
		requestDevice("setPartitionArmingLevelWithPin", deviceId, "armingLevel", armingLevel, "silentArm", silentArm, "instantArm", instantArm, "baclight", baclight, "chirp", chirp, "partitionPin", partitionPin, "partitionId", partitionId);
	}

	@Override
	public void requestSetPartitionChimeMode(String deviceId, int partitionNumber, boolean partitionedArmingEnabled, int partitionMode)
	{
		requestDevice("setPartitionChimeMode", deviceId, "partitionNumber", partitionNumber, "partitionedArmingEnabled", partitionedArmingEnabled, "partitionMode", partitionMode);
	}

	@Override
	public void requestSetPartitionName(String deviceId, int partitionNumber, String partitionName)
	{
		requestDevice("setPartitionName", deviceId, "partitionNumber", partitionNumber, "partitionName", partitionName);
	}

	@Override
	public void requestSetPartitionUserConfiguration(String deviceId, int partitionNumber, int userCode, JSONObject partitionUserConfig)
	{
		requestDevice("setPartitionUserConfiguration", deviceId, "partitionNumber", partitionNumber, "userCode", userCode, "partitionUserConfig", partitionUserConfig);
	}

	@Override
	public void requestSetUserConfigurationGlobal(String deviceId, int userNumber, String userName, JSONArray userPartitionConfig, int userPinNumber, String newUserCode)
	{
		requestDevice("setUserConfigurationGlobal", deviceId, "userNumber", userNumber, "userName", userName, "userPartitionConfig", userPartitionConfig, "userPinNumber", userPinNumber, "newUserCode", newUserCode);
	}

	@Override
	public void requestSetupMode(String deviceId, boolean inSetupMode)
	{
		requestDevice("setupMode", deviceId, "inSetupMode", inSetupMode);
	}

	@Override
	public void requestSilenceEntryExitBeeps(String deviceId)
	{
		requestDevice("silenceEntryExitBeeps", deviceId);
	}

	@Override
	public void requestSilencePartitionTroubleBeeps(String deviceId, int partitionNumber, int silenceCount)
	{
		requestDevice("silencePartitionTroubleBeeps", deviceId, "partitionNumber", partitionNumber, "silenceCount", silenceCount);
	}

	@Override
	public void requestSilenceTroubleBeeps(String deviceId, int silenceCount)
	{
		requestDevice("silenceTroubleBeeps", deviceId, "silenceCount", silenceCount);
	}

	@Override
	public void requestSoftReset(String deviceId)
	{
		requestDevice("softReset", deviceId);
	}

	@Override
	public void requestStatusVersion(String deviceId)
	{
		requestDevice("statusVersion", deviceId);
	}

	@Override
	public void requestSystemStatus(String deviceId)
	{
		requestDevice("systemStatus", deviceId);
	}

	@Override
	public void requestTimezoneOffset(String deviceId)
	{
		requestDevice("timezoneOffset", deviceId);
	}

	@Override
	public void requestTimezoneOffsetUpdate(String deviceId, int timeZone, boolean isDaylightSaving)
	{
		requestDevice("timezoneOffsetUpdate", deviceId, "timeZone", timeZone, "isDaylightSaving", isDaylightSaving);
	}

	@Override
	public void requestTouchpadRename(String deviceId, int touchpadIndex, String newTouchpadName)
	{
		requestDevice("touchpadRename", deviceId, "touchpadIndex", touchpadIndex, "newTouchpadName", newTouchpadName);
	}

	@Override
	public void requestVirtualKeypadInput(DeviceType type, String deviceId, VirtualKeyStroke... keyStrokes)
	{
		// type goes through toJson like any enum, and the key strokes array becomes a JSON array
		// of legacy codes; with no key strokes an empty array is sent.
		requestDevice("virtualKeypadInput", deviceId, "type", type, "keyStrokes", keyStrokes);
	}

	@Override
	public void requestVirtualKeypadOutput(String deviceId)
	{
		requestDevice("virtualKeypadOutput", deviceId);
	}

	@Override
	public void requestVirtualKeypadOutputEnable(String deviceId, boolean enableVirtualKeys)
	{
		requestDevice("virtualKeypadOutputEnable", deviceId, "enableVirtualKeys", enableVirtualKeys);
	}

	@Override
	public void requestZoneBypass(String deviceId, int zoneIndex, boolean zoneBypassed, int panelPin)
	{
		// The older zone bypass, which carries an int panel PIN.
		requestDevice("zoneBypass", deviceId, "zoneIndex", zoneIndex, "zoneBypassed", zoneBypassed, "panelPin", panelPin);
	}

	@Override
	public void requestZoneBypassNew(String deviceId, int zoneIndex, boolean zoneBypassed, int partition)
	{
		// Both zoneBypassNew overloads use one method name; this one sends a partition number, the
		// next one a string PIN.
		requestDevice("zoneBypassNew", deviceId, "zoneIndex", zoneIndex, "zoneBypassed", zoneBypassed, "partition", partition);
	}

	@Override
	public void requestZoneBypassNew(String deviceId, int zoneIndex, boolean zoneBypassed, String partitionPin)
	{
		// Sends partitionPin where the overload above sends partition.
		requestDevice("zoneBypassNew", deviceId, "zoneIndex", zoneIndex, "zoneBypassed", zoneBypassed, "partitionPin", partitionPin);
	}

	@Override
	public void requestZoneOptionsUpdate(String deviceId, int zoneIndex, JSONObject zoneDetails)
	{
		requestDevice("zoneOptionsUpdate", deviceId, "zoneIndex", zoneIndex, "zoneDetails", zoneDetails);
	}

	@Override
	public void requestZoneRename(String deviceId, int zoneIndex, String newZoneName)
	{
		requestDevice("zoneRename", deviceId, "zoneIndex", zoneIndex, "newZoneName", newZoneName);
	}

	@Override
	public void requestZwaveAddDevice(String deviceId)
	{
		requestDevice("zwaveAddDevice", deviceId);
	}

	@Override
	public void requestZwaveBasicGetState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveBasicGetState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveBatteryLevelState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveBatteryLevelState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveBoardReset(String deviceId, boolean hardReset)
	{
		requestDevice("zwaveBoardReset", deviceId, "hardReset", hardReset);
	}

	@Override
	public void requestZwaveCancelOperation(String deviceId)
	{
		requestDevice("zwaveCancelOperation", deviceId);
	}

	@Override
	public void requestZwaveCheckLastOnlineStatus(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveCheckLastOnlineStatus", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveCheckOnlineStatus(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveCheckOnlineStatus", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveCommandClassVersion(String deviceId, int deviceIndex, String commandClass)
	{
		requestDevice("zwaveCommandClassVersion", deviceId, "deviceIndex", deviceIndex, "commandClass", commandClass);
	}

	@Override
	public void requestZwaveCommandClasses(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveCommandClasses", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveDeviceNames(String deviceId, int startIndex, int deviceCount)
	{
		requestDevice("zwaveDeviceNames", deviceId, "startIndex", startIndex, "deviceCount", deviceCount);
	}

	@Override
	public void requestZwaveDoorLockLog(String deviceId, int deviceIndex, int logCount)
	{
		requestDevice("zwaveDoorLockLog", deviceId, "deviceIndex", deviceIndex, "logCount", logCount);
	}

	@Override
	public void requestZwaveDoorLockLogMaxCount(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveDoorLockLogMaxCount", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveDoorLockMode(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveDoorLockMode", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveDoorLockModeChange(String deviceId, int deviceIndex, boolean toLock)
	{
		requestDevice("zwaveDoorLockModeChange", deviceId, "deviceIndex", deviceIndex, "toLock", toLock);
	}

	@Override
	public void requestZwaveDoorLockUserCode(String deviceId, int deviceIndex, int userCode)
	{
		requestDevice("zwaveDoorLockUserCode", deviceId, "deviceIndex", deviceIndex, "userCode", userCode);
	}

	@Override
	public void requestZwaveDoorLockUserCodeAdd(String deviceId, int deviceIndex, int userCode, String userPin)
	{
		requestDevice("zwaveDoorLockUserCodeAdd", deviceId, "deviceIndex", deviceIndex, "userCode", userCode, "userPin", userPin);
	}

	@Override
	public void requestZwaveDoorLockUserCodeDelete(String deviceId, int deviceIndex, int userCode)
	{
		requestDevice("zwaveDoorLockUserCodeDelete", deviceId, "deviceIndex", deviceIndex, "userCode", userCode);
	}

	@Override
	public void requestZwaveDoorLockUserCodeEdit(String deviceId, int deviceIndex, int userCode, String userPin)
	{
		requestDevice("zwaveDoorLockUserCodeEdit", deviceId, "deviceIndex", deviceIndex, "userCode", userCode, "userPin", userPin);
	}

	@Override
	public void requestZwaveDoorLockUserMaxCount(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveDoorLockUserMaxCount", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveDsk(String deviceId)
	{
		requestDevice("zwaveDsk", deviceId);
	}

	@Override
	public void requestZwaveEventsSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveEventsSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveGarageDoorState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveGarageDoorState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveGarageDoorStateChange(String deviceId, int deviceIndex, boolean toLock)
	{
		requestDevice("zwaveGarageDoorStateChange", deviceId, "deviceIndex", deviceIndex, "toLock", toLock);
	}

	@Override
	public void requestZwaveLearnNetworkClassic(String deviceId)
	{
		requestDevice("zwaveLearnNetworkClassic", deviceId);
	}

	@Override
	public void requestZwaveLearnNetworkExclude(String deviceId)
	{
		requestDevice("zwaveLearnNetworkExclude", deviceId);
	}

	@Override
	public void requestZwaveLearnNetworkInclude(String deviceId)
	{
		requestDevice("zwaveLearnNetworkInclude", deviceId);
	}

	@Override
	public void requestZwaveMultiChannelCommand(String deviceId, int deviceIndex, int endpoint, String commandClass, JSONObject command)
	{
		// command is a JSONObject nested unchanged, beside the endpoint and the command class
		// string.
		requestDevice("zwaveMultiChannelCommand", deviceId, "deviceIndex", deviceIndex, "endpoint", endpoint, "commandClass", commandClass, "command", command);
	}

	@Override
	public void requestZwaveMultiChannelEndpointsCount(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveMultiChannelEndpointsCount", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveMultiChannelFindAllEndpoints(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveMultiChannelFindAllEndpoints", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveMultiChannelGetCapabilities(String deviceId, int deviceIndex, int endpoint)
	{
		requestDevice("zwaveMultiChannelGetCapabilities", deviceId, "deviceIndex", deviceIndex, "endpoint", endpoint);
	}

	@Override
	public void requestZwaveNodes(String deviceId)
	{
		requestDevice("zwaveNodes", deviceId);
	}

	@Override
	public void requestZwaveNotificationsSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveNotificationsSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveOptimizeNetwork(String deviceId)
	{
		requestDevice("zwaveOptimizeNetwork", deviceId);
	}

	@Override
	public void requestZwaveOptimizeNode(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveOptimizeNode", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwavePowerLevel(String deviceId, int deviceIndex)
	{
		requestDevice("zwavePowerLevel", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveRemoveDevice(String deviceId)
	{
		requestDevice("zwaveRemoveDevice", deviceId);
	}

	@Override
	public void requestZwaveRemoveFailedDevice(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveRemoveFailedDevice", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveRenameDevice(String deviceId, int deviceIndex, String deviceName)
	{
		requestDevice("zwaveRenameDevice", deviceId, "deviceIndex", deviceIndex, "deviceName", deviceName);
	}

	@Override
	public void requestZwaveReplaceFailedNode(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveReplaceFailedNode", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSensorBinaryReading(String deviceId, int deviceIndex)
	{
		// Three zwaveSensorBinaryReading overloads would differ only in the keys they add; this
		// one sends no sensorType key at all.
		requestDevice("zwaveSensorBinaryReading", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSensorBinaryReading(String deviceId, int deviceIndex, SensorType sensorType)
	{
		// Adds sensorType through toJson to the same method name as the overload above.
		requestDevice("zwaveSensorBinaryReading", deviceId, "deviceIndex", deviceIndex, "sensorType", sensorType);
	}

	@Override
	public void requestZwaveSensorBinarySupportedSensors(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveSensorBinarySupportedSensors", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex)
	{
		// The three multilevel reading overloads share one method name and differ only in which of
		// sensorType and sensorScale they add.
		requestDevice("zwaveSensorMultilevelReading", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex, SensorType sensorType)
	{
		requestDevice("zwaveSensorMultilevelReading", deviceId, "deviceIndex", deviceIndex, "sensorType", sensorType);
	}

	@Override
	public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex, SensorType sensorType, SensorScale sensorScale)
	{
		// Adds both sensorType and sensorScale, each converted by toJson.
		requestDevice("zwaveSensorMultilevelReading", deviceId, "deviceIndex", deviceIndex, "sensorType", sensorType, "sensorScale", sensorScale);
	}

	@Override
	public void requestZwaveSensorMultilevelSupportedScales(String deviceId, int deviceIndex, SensorType sensorType)
	{
		requestDevice("zwaveSensorMultilevelSupportedScales", deviceId, "deviceIndex", deviceIndex, "sensorType", sensorType);
	}

	@Override
	public void requestZwaveSensorMultilevelSupportedSensors(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveSensorMultilevelSupportedSensors", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSwitchBinaryState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveSwitchBinaryState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSwitchBinaryStateChange(String deviceId, int deviceIndex, boolean newSwitchState)
	{
		requestDevice("zwaveSwitchBinaryStateChange", deviceId, "deviceIndex", deviceIndex, "newSwitchState", newSwitchState);
	}

	@Override
	public void requestZwaveSwitchColor(String deviceId, int deviceIndex, ColorComponent colorComponent)
	{
		requestDevice("zwaveSwitchColor", deviceId, "deviceIndex", deviceIndex, "colorComponent", colorComponent);
	}

	@Override
	public void requestZwaveSwitchColorChange(String deviceId, int deviceIndex, JSONObject newSwitchColors)
	{
		requestDevice("zwaveSwitchColorChange", deviceId, "deviceIndex", deviceIndex, "newSwitchColors", newSwitchColors);
	}

	@Override
	public void requestZwaveSwitchColorSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveSwitchColorSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSwitchMultilevelState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveSwitchMultilevelState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveSwitchMultilevelStateChange(String deviceId, int deviceIndex, int newSwitchValue)
	{
		requestDevice("zwaveSwitchMultilevelStateChange", deviceId, "deviceIndex", deviceIndex, "newSwitchValue", newSwitchValue);
	}

	@Override
	public void requestZwaveThermostatCurrentAirTemp(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatCurrentAirTemp", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatFanMode(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatFanMode", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatFanModeChange(String deviceId, int deviceIndex, ThermostatFanMode newFanMode)
	{
		requestDevice("zwaveThermostatFanModeChange", deviceId, "deviceIndex", deviceIndex, "newFanMode", newFanMode);
	}

	@Override
	public void requestZwaveThermostatFanModeSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatFanModeSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatFanState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatFanState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatMode(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatMode", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatModeChange(String deviceId, int deviceIndex, ThermostatMode newMode)
	{
		requestDevice("zwaveThermostatModeChange", deviceId, "deviceIndex", deviceIndex, "newMode", newMode);
	}

	@Override
	public void requestZwaveThermostatModeSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatModeSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatOperatingState(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatOperatingState", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveThermostatSetpoint(String deviceId, int deviceIndex, ThermostatSetpointType setpointType)
	{
		requestDevice("zwaveThermostatSetpoint", deviceId, "deviceIndex", deviceIndex, "setpointType", setpointType);
	}

	@Override
	public void requestZwaveThermostatSetpointChange(String deviceId, int deviceIndex, ThermostatSetpointType setpointType, double temperature, TemperatureScale temperatureScale)
	{
		// temperature goes as a boxed double, with setpointType and temperatureScale converted by
		// toJson.
		requestDevice("zwaveThermostatSetpointChange", deviceId, "deviceIndex", deviceIndex, "setpointType", setpointType, "temperature", temperature, "temperatureScale", temperatureScale);
	}

	@Override
	public void requestZwaveThermostatSetpointSupported(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveThermostatSetpointSupported", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveTimeOffset(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveTimeOffset", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveTimeOffsetSync(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveTimeOffsetSync", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveTimeParameters(String deviceId, int deviceIndex)
	{
		requestDevice("zwaveTimeParameters", deviceId, "deviceIndex", deviceIndex);
	}

	@Override
	public void requestZwaveTimeParametersSync(String deviceId, int deviceIndex)
	{
		// The last of the panel requests; like all of them it returns nothing and gives no sign
		// when sendRequest drops the message.
		requestDevice("zwaveTimeParametersSync", deviceId, "deviceIndex", deviceIndex);
	}
}
