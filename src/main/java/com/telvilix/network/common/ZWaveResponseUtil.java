package com.telvilix.network.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.LockEventLogTable;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.content.ZWaveMultiChannelInfoTable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes Z-Wave reports into a node's state: each report ({commandClass, command, data}) is kept in the node's
 * state_data JSON under its command name (a setpoint report under its setpoint type, a multilevel sensor report under
 * its sensor type). Endpoint 0 is the node itself; other endpoints are its multichannel rows. The panel's answers to the
 * app's node list, endpoint, user code, lock log and add/remove/replace requests become the rows the screens read.
 */
public class ZWaveResponseUtil
{
	/** The fields of a node in the panel's messages and the zwave_devices columns they fill (JSON values as their text). */
	private static final String[][] NODE_FIELDS = {{"friendlyName", "friendly_name"}, {"basicType", "basic_type"}, {"genericType", "generic_type"},
			{"specificType", "specific_type"}, {"manufInfo", "manuf_info"}, {"commandData", "command_data"},
			{"staticStateData", "static_state_data"}, {"stateData", "state_data"}};
	/** The fields of an endpoint and the zwave_multichannel_info columns they fill. */
	private static final String[][] ENDPOINT_FIELDS = {{"friendlyName", "friendly_name"}, {"genericType", "generic_type"},
			{"specificType", "specific_type"}, {"commandData", "command_data"}, {"staticStateData", "static_state_data"}, {"stateData", "state_data"}};
	
	private ZWaveResponseUtil()
	{
	}
	
	/** The list URI of the node's category (lights, locks, thermostats, valves, other), by its types. */
	public static Uri getZwaveNodeUri(ContentResolver resolver, String deviceId, int nodeId)
	{
		Cursor cursor = resolver.query(ZWaveDevicesTable.CONTENT_URI, new String[]{"generic_type", "specific_type", "manuf_info"},
				"device_id_fkey = ? AND _id = ?", new String[]{deviceId, String.valueOf(nodeId)}, null);
		String types = "", manufacturer = "";
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				types = (cursor.getString(0) + " " + cursor.getString(1)).toLowerCase();
				manufacturer = String.valueOf(cursor.getString(2)).toLowerCase();
			}
			cursor.close();
		}
		if (types.contains("lock")) return ZWaveDevicesTable.CONTENT_URI_LOCKS;
		if (types.contains("thermostat")) return ZWaveDevicesTable.CONTENT_URI_THERMOSTATS;
		if (types.contains("valve") || manufacturer.contains("econet")) return ZWaveDevicesTable.CONTENT_URI_VALVES;
		if (types.contains("switch")) return ZWaveDevicesTable.CONTENT_URI_LIGHTS;
		return ZWaveDevicesTable.CONTENT_URI_OTHER;
	}
	
	/** Stores the report's data under its command name in the node's (or endpoint's) state_data. */
	public static void processCompoundStateReport(String deviceId, int nodeId, int endpoint, JSONObject report)
	{
		String command = report.optString("command");
		JSONObject data = report.optJSONObject("data");
		if (TextUtils.isEmpty(command) || data == null) return;
		mergeState(deviceId, nodeId, endpoint, "state_data", command, null, data);
		// The report answers what the app asked for under the same command (the demo panel reports through here).
		clearDesiredState(deviceId, nodeId, endpoint, command);
	}
	
	/** Stores a setpoint report's scale and value under its setpoint type, within thermostatSetpointReport. */
	public static void processThermostatSetpointReport(String deviceId, int nodeId, int endpoint, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null || TextUtils.isEmpty(data.optString("setpointType"))) return;
		try
		{
			JSONObject setpoint = new JSONObject();
			setpoint.put("scale", data.opt("scale"));
			setpoint.put("value", data.opt("value"));
			mergeState(deviceId, nodeId, endpoint, "state_data", report.optString("command", "thermostatSetpointReport"), data.optString("setpointType"), setpoint);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** Stores a multilevel sensor report under its sensor type, within sensorMultilevelReport. */
	public static void processSensorMultilevelReport(String deviceId, int nodeId, int endpoint, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null || TextUtils.isEmpty(data.optString("sensorType"))) return;
		mergeState(deviceId, nodeId, endpoint, "state_data", report.optString("command", "sensorMultilevelReport"), data.optString("sensorType"), data);
	}
	
	/**
	 * The panel's node list (nodesReport, the answer to zwaveNodes): its controller flags go to the panel's helixes row,
	 * each listed node ({nodeId, node fields}) is created or updated, and the panel's nodes that the list no longer holds
	 * are dropped (with their codes, endpoints and log).
	 */
	public static void processNodesReport(String deviceId, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null) return;
		ContentValues flags = new ContentValues();
		flags.put("zwave_primary", data.optBoolean("primary"));
		flags.put("zwave_suc", data.optBoolean("suc"));
		flags.put("zwave_suc_present", data.optBoolean("sucPresent"));
		App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), flags, null, null);
		ContentValues owner = new ContentValues();
		owner.put("device_id_fkey", deviceId);
		storeRows(ZWaveDevicesTable.CONTENT_URI, NODE_FIELDS, owner, data.optJSONArray("nodes"), "nodeId");
	}
	
	/** A node's endpoints (multiChannelFindAllEndpointsReport): each listed endpoint is created or updated, the node's others dropped. */
	public static void processEndpointsReport(String deviceId, int nodeId, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null) return;
		ContentValues owner = new ContentValues();
		owner.put("device_id_fkey", deviceId);
		owner.put("node_id_fkey", nodeId);
		storeRows(ZWaveMultiChannelInfoTable.CONTENT_URI, ENDPOINT_FIELDS, owner, data.optJSONArray("endpoints"), "endpoint");
	}
	
	/** A lock's user code slot ({userId, userStatus, userCode}): the slot's row is updated, or created. */
	public static void processUserCodeReport(String deviceId, int nodeId, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null) return;
		ContentResolver resolver = App.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("user_status", data.optString("userStatus"));
		if (data.isNull("userCode")) values.putNull("user_code");
		else values.put("user_code", data.optString("userCode"));
		if (resolver.update(ZWaveDeviceUserCodesTable.CONTENT_URI, values, "device_id_fkey = ? AND zwave_node_id_fkey = ? AND user_id = ?",
				new String[]{deviceId, String.valueOf(nodeId), String.valueOf(data.optInt("userId"))}) > 0) return;
		values.put("device_id_fkey", deviceId);
		values.put("zwave_node_id_fkey", nodeId);
		values.put("user_id", data.optInt("userId"));
		resolver.insert(ZWaveDeviceUserCodesTable.CONTENT_URI, values);
	}
	
	/** A lock's log record ({recordNumber, timestamp in seconds, description, userId}): a row of the lock's event log. */
	public static void processLockLogReport(String deviceId, int nodeId, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data == null) return;
		long seconds = data.optLong("timestamp");
		ContentValues values = new ContentValues();
		values.put("device_id_fkey", deviceId);
		values.put("zwave_node_id_fkey", nodeId);
		values.put("record_number", data.optInt("recordNumber"));
		values.put("timestamp", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(seconds * 1000L)));
		values.put("timestamp_sort", seconds);
		values.put("event_desc", data.optString("description"));
		values.put("user_id", data.optInt("userId"));
		App.getInstance().getContentResolver().insert(LockEventLogTable.CONTENT_URI, values);
	}
	
	/**
	 * The panel's answer to adding (addDeviceReport), removing (removeDeviceReport, removeFailedDeviceReport) or
	 * replacing (replaceFailedNodeReport) a node once it ended. With status done the node is dropped (remove, replace)
	 * and stored with the data's node fields (add, replace). Either way the waiting screen hears that it ended.
	 */
	public static void processNodeOperationReport(String deviceId, int nodeId, String command, JSONObject report)
	{
		JSONObject data = report.optJSONObject("data");
		if (data != null && "done".equals(data.optString("status")))
		{
			if (!command.startsWith("add"))
				App.getInstance().getContentResolver().delete(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ? AND _id = ?",
						new String[]{deviceId, String.valueOf(nodeId)});
			ContentValues owner = new ContentValues();
			owner.put("device_id_fkey", deviceId);
			if (!command.startsWith("remove")) storeRow(ZWaveDevicesTable.CONTENT_URI, NODE_FIELDS, owner, nodeId, data);
		}
		LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_ZWAVE_OPERATION_DONE").putExtra("EXTRA_DEVICE_ID", deviceId));
	}
	
	/** Stores each entry (keyed by its idKey) under the owner and drops the owner's rows that the entries do not name. */
	private static void storeRows(Uri uri, String[][] fields, ContentValues owner, JSONArray entries, String idKey)
	{
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder(ownerWhere(owner, args)), ids = new StringBuilder();
		for (int i = 0; entries != null && i < entries.length(); i++)
		{
			JSONObject entry = entries.optJSONObject(i);
			if (entry == null || !entry.has(idKey)) continue;
			storeRow(uri, fields, owner, entry.optInt(idKey), entry);
			ids.append(ids.length() == 0 ? "?" : ", ?");
			args.add(String.valueOf(entry.optInt(idKey)));
		}
		if (ids.length() > 0) where.append(" AND _id NOT IN (").append(ids).append(')');
		App.getInstance().getContentResolver().delete(uri, where.toString(), args.toArray(new String[0]));
	}
	
	/** Updates the owner's row id with the entry's fields, or inserts it (as Demo writes a node: desired state empty). */
	private static void storeRow(Uri uri, String[][] fields, ContentValues owner, int id, JSONObject entry)
	{
		ContentResolver resolver = App.getInstance().getContentResolver();
		ContentValues values = new ContentValues();
		for (String[] field : fields)
		{
			Object value = entry.opt(field[0]);
			if (value != null && value != JSONObject.NULL) values.put(field[1], value.toString());
		}
		List<String> args = new ArrayList<>();
		String where = ownerWhere(owner, args) + " AND _id = ?";
		args.add(String.valueOf(id));
		if (values.size() > 0 && resolver.update(uri, values, where, args.toArray(new String[0])) > 0) return;
		values.putAll(owner);
		values.put("_id", id);
		values.put("desired_state_data", "{}");
		resolver.insert(uri, values);
	}
	
	private static String ownerWhere(ContentValues owner, List<String> args)
	{
		StringBuilder where = new StringBuilder();
		for (String column : owner.keySet())
		{
			where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
			args.add(owner.getAsString(column));
		}
		return where.toString();
	}
	
	public static void putDesiredState(String deviceId, int nodeId, int endpoint, String command, JSONObject data)
	{
		mergeState(deviceId, nodeId, endpoint, "desired_state_data", command, null, data);
	}
	
	public static void clearDesiredState(String deviceId, int nodeId, int endpoint, String command)
	{
		mergeState(deviceId, nodeId, endpoint, "desired_state_data", command, null, null);
	}
	
	/**
	 * Reads the column's JSON, puts value under key (or under key.subKey; a null value removes key), and writes it back. A node that the store does
	 * not hold is left alone.
	 */
	static synchronized void mergeState(String deviceId, int nodeId, int endpoint, String column, String key, String subKey, JSONObject value)
	{
		ContentResolver resolver = App.getInstance().getContentResolver();
		boolean channel = endpoint > 0;
		Uri uri = channel ? ZWaveMultiChannelInfoTable.CONTENT_URI : ZWaveDevicesTable.CONTENT_URI;
		String where = channel ? "device_id_fkey = ? AND node_id_fkey = ? AND _id = ?" : "device_id_fkey = ? AND _id = ?";
		String[] args = channel ? new String[]{deviceId, String.valueOf(nodeId), String.valueOf(endpoint)} : new String[]{deviceId, String.valueOf(nodeId)};
		Cursor cursor = resolver.query(uri, new String[]{column}, where, args, null);
		if (cursor == null) return;
		try
		{
			if (!cursor.moveToFirst()) return;
			String text = cursor.getString(0);
			JSONObject state = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
			if (value == null)
			{
				state.remove(key);
			}
			else if (subKey == null)
			{
				state.put(key, value);
			}
			else
			{
				JSONObject group = state.optJSONObject(key);
				if (group == null) group = new JSONObject();
				group.put(subKey, value);
				state.put(key, group);
			}
			ContentValues values = new ContentValues();
			values.put(column, state.toString());
			resolver.update(uri, values, where, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}
	}
}
