/*
 * Builds the panel's read requests and passes each one to the shared websocket connection. Each
 * public method looks up the single SharedWebSocket instance and calls requestDevice with a
 * request name, the target device id, and then alternating parameter names and values. The class
 * holds no state of its own, so its methods can be called in any order, and each call sends one
 * independent request.
 */
package com.telvilix.network.remote.commands;

import com.telvilix.network.remote.SharedWebSocket;

/**
 * The panel's range requests (the first and the last index of a range), sent over the websocket; the replies arrive as
 * HelixResponse messages.
 */
public class HelixRequest
{
	/**
	 * The private constructor stops instantiation, so the class is used only through its static
	 * methods.
	 */
	private HelixRequest()
	{
	}
	
	/**
	 * Every range method below follows this shape and differs only in the request name it sends.
	 * The request name, such as "keyfobIds" here, must match what the panel expects, so renaming a
	 * Java method is safe but changing the string is not.
	 */
	public static void requestKeyfobIds(String deviceId, int firstIndex, int lastIndex)
	{
		// The arguments go as name/value pairs after the request name and device id. For example,
		// requestKeyfobIds("p1", 0, 15) passes "keyfobIds", "p1", "firstIndex", 0, "lastIndex",
		// 15. The indexes are forwarded exactly as given, with no check on their order or sign.
		SharedWebSocket.getInstance().requestDevice("keyfobIds", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestKeyfobPartitionAssignment(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("keyfobPartitionAssignment", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestKeyfobStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("keyfobStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestLocalSceneActions(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("localSceneActions", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestLocalSceneTriggers(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("localSceneTriggers", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestLocalScenes(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("localScenes", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceNames(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceNames", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceSettings(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceSettings", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceSettingsEx(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceSettingsEx", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestMobileDeviceVersions(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("mobileDeviceVersions", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionName(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionName", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionPanelOptions(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionPanelOptions", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionPinpadConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionPinpadConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionPinpadStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionPinpadStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionSirenConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionSirenConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionSirenStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionSirenStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	/**
	 * Like the plural requests, this one also carries a full firstIndex/lastIndex pair, so one
	 * call can cover several partitions.
	 */
	public static void requestPartitionStatus(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionStatus", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPartitionZoneConfigurations(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("partitionZoneConfigurations", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPinpadConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("pinpadConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestPinpadStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("pinpadStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestSirenConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("sirenConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestSirenStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("sirenStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestTouchpadConfigs(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("touchpadConfigs", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestTouchpadStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("touchpadStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestTouchpadVersions(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("touchpadVersions", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	/**
	 * A request that targets a single entry should pass the same index as both firstIndex and
	 * lastIndex.
	 */
	public static void requestUserConfigurationGlobal(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("userConfigurationGlobal", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestUserDisplayName(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("userDisplayName", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestUserPartitionAssignment(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("userPartitionAssignment", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestUserPin(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("userPin", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestZoneConfigurations(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("zoneConfigurations", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestZoneOptions(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("zoneOptions", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	public static void requestZoneStatuses(String deviceId, int firstIndex, int lastIndex)
	{
		SharedWebSocket.getInstance().requestDevice("zoneStatuses", deviceId, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	/**
	 * Unlike the others, this request adds two leading pairs before the usual range: a partition
	 * number and a first partition.
	 */
	public static void requestPartitionUserConfiguration(String deviceId, int partitionNumber, int firstPartition, int firstIndex, int lastIndex)
	{
		// The pairs are sent in this order: partitionNumber, firstPartition, firstIndex,
		// lastIndex. For example, requestPartitionUserConfiguration("p1", 2, 1, 0, 9) sends
		// partitionNumber 2, firstPartition 1, firstIndex 0 and lastIndex 9.
		SharedWebSocket.getInstance().requestDevice("partitionUserConfiguration", deviceId, "partitionNumber", partitionNumber, "firstPartition", firstPartition, "firstIndex", firstIndex, "lastIndex", lastIndex);
	}

	/**
	 * This is the one method here that is not a range read. It names one device by index and sends
	 * a String value, so requestDevice receives a mix of int and String values.
	 */
	public static void requestZwaveRenameDevice(String deviceId, int deviceIndex, String deviceName)
	{
		// The device name is passed through unchanged, with no length or emptiness check at this
		// layer.
		SharedWebSocket.getInstance().requestDevice("zwaveRenameDevice", deviceId, "deviceIndex", deviceIndex, "deviceName", deviceName);
	}
}
