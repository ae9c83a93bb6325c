package com.telvilix.network.remote.handlers;

import android.text.TextUtils;

import com.telvilix.network.common.ZWaveResponseUtil;

import org.json.JSONObject;

/**
 * Z-Wave messages from a panel ({nodeId, endpoint, commandClass, command, data}): reports update the node's state and
 * clear the matching desired state; the app's own requests are recorded as desired state until the report arrives.
 * The panel's answers to the node list, endpoint, user code, lock log and add/remove/replace requests (README) are stored
 * as the rows they describe.
 */
public class ZWaveResponse
{
	private ZWaveResponse()
	{
	}
	
	public static void processZwaveMessage(String deviceId, JSONObject message)
	{
		if (message == null || TextUtils.isEmpty(deviceId) || !message.has("nodeId")) return;
		int nodeId = message.optInt("nodeId");
		int endpoint = message.optInt("endpoint");
		String command = message.optString("command");
		if (TextUtils.isEmpty(command)) return;
		switch (command)
		{
			case "thermostatSetpointReport":
				ZWaveResponseUtil.processThermostatSetpointReport(deviceId, nodeId, endpoint, message);
				break;
			case "sensorMultilevelReport":
				ZWaveResponseUtil.processSensorMultilevelReport(deviceId, nodeId, endpoint, message);
				break;
			case "nodesReport":
				ZWaveResponseUtil.processNodesReport(deviceId, message);
				return;
			case "multiChannelFindAllEndpointsReport":
				ZWaveResponseUtil.processEndpointsReport(deviceId, nodeId, message);
				return;
			case "doorLockUserCodeReport":
				ZWaveResponseUtil.processUserCodeReport(deviceId, nodeId, message);
				return;
			case "doorLockLogReport":
				ZWaveResponseUtil.processLockLogReport(deviceId, nodeId, message);
				return;
			case "addDeviceReport":
			case "removeDeviceReport":
			case "removeFailedDeviceReport":
			case "replaceFailedNodeReport":
				ZWaveResponseUtil.processNodeOperationReport(deviceId, nodeId, command, message);
				return;
			default:
				ZWaveResponseUtil.processCompoundStateReport(deviceId, nodeId, endpoint, message);
		}
		ZWaveResponseUtil.clearDesiredState(deviceId, nodeId, endpoint, command);
	}
	
	/** Records a requested state ({commandClass, command, data}) in desired_state_data under its command. */
	public static void processCompoundDesiredState(String deviceId, int nodeId, int endpoint, JSONObject compoundState)
	{
		if (compoundState == null) return;
		String command = compoundState.optString("command");
		JSONObject data = compoundState.optJSONObject("data");
		if (TextUtils.isEmpty(command) || data == null) return;
		ZWaveResponseUtil.putDesiredState(deviceId, nodeId, endpoint, command, data);
	}
}
