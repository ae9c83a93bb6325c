package com.telvilix.network.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.content.ZWaveMultiChannelInfoTable;

import org.json.JSONObject;

/**
 * Writes Z-Wave reports into a node's state: each report ({commandClass, command, data}) is kept in the node's
 * state_data JSON under its command name (a setpoint report under its setpoint type, a multilevel sensor report under
 * its sensor type). Endpoint 0 is the node itself; other endpoints are its multichannel rows.
 */
public class ZWaveResponseUtil
{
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
