/*
 * Declares the full set of panel commands a communication path can issue, nearly all addressed by
 * a device ID and all returning void, so no call hands a result back to its caller. CommPath
 * implements this interface abstractly and drives a subset of these calls from
 * getCurrentHelixData. That sync sends them one after another, with 125 ms pauses between most of
 * them, and picks which ones to send from the panel's DeviceType. The remaining methods cover
 * arming, partitions, zones, scenes, mobile devices, panel settings and a large Z-Wave family, and
 * the sync sequence never calls them.
 */
package com.telvilix.network.common;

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

import org.json.JSONArray;
import org.json.JSONObject;

public interface Requestable {

    /**
     * Sent first in every sync, after the HelixesTable row has had its Z-Wave flag and
     * highest-used indices reset.
     */
    public void requestArmingLevelNames(String deviceId);

    /**
     * The sync never sends this; for CONNECT_PLUS panels it builds options for levels 1 to 7
     * itself, e.g. level 2 gets armSilent, noEntryDelay and silentProtest all true, while level 5
     * gets all three false.
     */
    public void requestArmingLevelOptionsByLevel(String deviceId);

    /**
     * In a sync, this and requestMinimumPinLength are sent only for new Helix family panels, after
     * the firmware and expansion slot requests.
     */
    public void requestBusModuleConfiguration(String deviceId);

    /**
     * Takes the PIN as a String, whereas requestSetArmingLevel and requestZoneBypass take an int
     * panelPin.
     */
    public void requestDisarmWithPin(String deviceId, boolean partitionedArmingEnabled, boolean refreshProfile, String pin);

    /**
     * Third of the four per-setting reads the sync uses for panels that do not get
     * requestSystemStatus.
     */
    public void requestDuressPin(String deviceId);

    /**
     * Sync sends entry delay, exit delay, duress PIN and panel status in that order, each 125 ms
     * apart, but only for panels outside the BatMini and new Helix families.
     */
    public void requestEntryDelay(String deviceId);

    public void requestExitDelay(String deviceId);

    /**
     * Sync sends this only for CONNECT_PLUS, BAT_CONNECT and new Helix family panels, right after
     * the firmware version request.
     */
    public void requestExpansionSlot3Info(String deviceId);

    /**
     * Sent in every sync regardless of panel type, after requestHighestUsedIndices.
     */
    public void requestFirmwareVersion(String deviceId);

    public void requestForceArm(String deviceId, ArmingLevel armingLevel, int partitionNumber);

    /**
     * Sent in every sync after the arming-level names, and on Alder WTP panels after the volume
     * and LED reads, and before the panel definition.
     */
    public void requestGatewayId(String deviceId);

    /**
     * Sent in every sync after the highest_index columns for fobs, mobile devices, partitions,
     * pinpads, scenes, scene actions, scene triggers, sirens, users and zones were set to 0
     * earlier in the same sync.
     */
    public void requestHighestUsedIndices(String deviceId);

    public void requestInitiateCommTest(String deviceId, JSONObject commTestInfo);

    /**
     * Add takes only a name; every other local scene call below except requestLocalScenes
     * addresses an existing scene by sceneIndex.
     */
    public void requestLocalSceneAdd(String deviceId, String sceneName);

    public void requestLocalSceneAddAction(String deviceId, int sceneIndex, JSONObject sceneAction);

    public void requestLocalSceneAddTrigger(String deviceId, int sceneIndex, JSONObject sceneTrigger);

    public void requestLocalSceneDelete(String deviceId, int sceneIndex);

    public void requestLocalSceneDeleteActions(String deviceId, int sceneIndex, JSONArray specificActions);

    public void requestLocalSceneDeleteTriggers(String deviceId, int sceneIndex, JSONArray specificTriggers);

    public void requestLocalSceneExecuteNow(String deviceId, int sceneIndex);

    public void requestLocalSceneModify(String deviceId, int sceneIndex, boolean isActive, String sceneName, JSONArray componentUpdates, JSONArray updatedTriggers);

    public void requestLocalSceneRename(String deviceId, int sceneIndex, String sceneName);

    public void requestLocalScenes(String deviceId, int firstIndex, int totalRequestedScenes);

    /**
     * Sync sends this only when the panel is neither Alder WTP nor BatMini and Features reports
     * home automation for it, then follows it with the Z-Wave DSK and node requests.
     */
    public void requestLocation(String deviceId);

    public void requestLocationUpdate(String deviceId, double latitude, double longitude);

    /**
     * Last request of the new Helix family block in a sync, sent right after the bus module
     * configuration.
     */
    public void requestMinimumPinLength(String deviceId);

    public void requestMobileDeviceNames(String deviceId, int beginningFobIndex, int number);

    public void requestMobileDeviceRename(String deviceId, int deviceIndexId, String newDeviceName);

    public void requestMobileDeviceSettings(String deviceId, int beginningFobIndex, int number);

    public void requestMobileDeviceVersions(String deviceId, int beginningFobIndex, int number);

    public void requestModifySceneTriggerFlags(String deviceId, int sceneIndex, int triggerIndex, boolean enable);

    /**
     * Sync sends this and requestPanelLedBrightness 125 ms apart, only for Alder WTP panels,
     * between the arming-level names and the gateway ID.
     */
    public void requestPanelAudioVolumes(String deviceId);

    /**
     * Every sync sends this once. For BatMini panels the sync also registers a runner that repeats
     * it every 180 seconds; putIfAbsent keeps that to one runner per device ID, and
     * discardScheduledTasks cancels it.
     */
    public void requestPanelDefinition(String deviceId);

    public void requestPanelLedBrightness(String deviceId);

    /**
     * Sync skips this for SIMON_CONNECT panels; for all other panels an extra 125 ms pause comes
     * first.
     */
    public void requestPanelName(String deviceId);

    /**
     * Last of the per-setting reads for panels outside the BatMini and new Helix families.
     */
    public void requestPanelStatus(String deviceId);

    public void requestPartitionStatus(String deviceId, int partitionId);

    public void requestPrimaryWifiCredentials(String deviceId);

    public void requestSecondaryWifiCredentials(String deviceId);

    public void requestSensorReset(String deviceId, int deviceIndex, JSONArray srcs);

    public void requestSetArmingLevel(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, int panelPin);

    public void requestSetEntryDelay(String deviceId, int entryDelay);

    public void requestSetExitDelay(String deviceId, int exitDelay);

    public void requestSetGlobalChime(String deviceId, boolean setChimeOn);

    public void requestSetPanelAudioVolumes(String deviceId, JSONObject newVolumeLevels);

    public void requestSetPanelLedBrightness(String deviceId, int newLedBrightness);

    public void requestSetPanelName(String deviceId, String panelName);

    public void requestSetPartitionArmingLevel(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, int partitionPin, JSONArray forceTypes);

    /**
     * Same parameters as requestSetPartitionArmingLevel, including forceTypes, except that the PIN
     * is a String here and an int there.
     */
    public void requestSetPartitionArmingLevelWithPin(String deviceId, ArmingLevel armingLevel, boolean silentArm, boolean instantArm, boolean baclight, boolean chirp, String partitionPin, JSONArray forceTypes);

    public void requestSetPartitionChimeMode(String deviceId, int partitionNumber, boolean partitionedArmingEnabled, int partitionMode);

    public void requestSetPartitionName(String deviceId, int partitionNumber, String partitionName);

    public void requestSetPartitionUserConfiguration(String deviceId, int partitionNumber, int userCode, JSONObject partitionUserConfig);

    public void requestSetUserConfigurationGlobal(String deviceId, int userNumber, String userName, JSONArray userPartitionConfig, int userPinNumber, String newUserCode);

    public void requestSetupMode(String deviceId, boolean inSetupMode);

    public void requestSilenceEntryExitBeeps(String deviceId);

    /**
     * Partition form of requestSilenceTroubleBeeps: it adds a partitionNumber and keeps the same
     * silenceCount.
     */
    public void requestSilencePartitionTroubleBeeps(String deviceId, int partitionNumber, int silenceCount);

    public void requestSilenceTroubleBeeps(String deviceId, int silenceCount);

    public void requestSoftReset(String deviceId);

    public void requestStatusVersion(String deviceId);

    /**
     * Sync sends this single request for BatMini and new Helix family panels, in place of the
     * entry delay, exit delay, duress PIN and panel status reads.
     */
    public void requestSystemStatus(String deviceId);

    /**
     * Sync sends this for every panel except BatMini, which gets the periodic panel definition
     * runner at that point instead.
     */
    public void requestTimezoneOffset(String deviceId);

    public void requestTimezoneOffsetUpdate(String deviceId, int timeZone, boolean isDaylightSaving);

    public void requestTouchpadRename(String deviceId, int touchpadIndex, String newTouchpadName);

    /**
     * Only call whose first parameter is a DeviceType ahead of the device ID. keyStrokes is
     * varargs, so callers may pass several keystrokes, an array or none at all, which arrives as
     * an empty array.
     */
    public void requestVirtualKeypadInput(DeviceType type, String deviceId, VirtualKeyStroke... keyStrokes);

    public void requestVirtualKeypadOutput(String deviceId);

    public void requestVirtualKeypadOutputEnable(String deviceId, boolean enableVirtualKeys);

    public void requestZoneBypass(String deviceId, int zoneIndex, boolean zoneBypassed, int panelPin);

    /**
     * The two requestZoneBypassNew overloads differ only in the last argument, an int partition or
     * a String partitionPin. Java picks the overload by static type, so 1234 goes to the partition
     * form and "1234" to the PIN form.
     */
    public void requestZoneBypassNew(String deviceId, int zoneIndex, boolean zoneBypassed, int partition);

    public void requestZoneBypassNew(String deviceId, int zoneIndex, boolean zoneBypassed, String partitionPin);

    public void requestZoneOptionsUpdate(String deviceId, int zoneIndex, JSONObject zoneDetails);

    public void requestZoneRename(String deviceId, int zoneIndex, String newZoneName);

    public void requestZwaveAddDevice(String deviceId);

    public void requestZwaveBasicGetState(String deviceId, int deviceIndex);

    public void requestZwaveBatteryLevelState(String deviceId, int deviceIndex);

    public void requestZwaveBoardReset(String deviceId, boolean hardReset);

    public void requestZwaveCancelOperation(String deviceId);

    public void requestZwaveCheckLastOnlineStatus(String deviceId, int deviceIndex);

    public void requestZwaveCheckOnlineStatus(String deviceId, int deviceIndex);

    public void requestZwaveCommandClassVersion(String deviceId, int deviceIndex, String commandClass);

    public void requestZwaveCommandClasses(String deviceId, int deviceIndex);

    public void requestZwaveDeviceNames(String deviceId, int startIndex, int deviceCount);

    public void requestZwaveDoorLockLog(String deviceId, int deviceIndex, int logCount);

    public void requestZwaveDoorLockLogMaxCount(String deviceId, int deviceIndex);

    public void requestZwaveDoorLockMode(String deviceId, int deviceIndex);

    public void requestZwaveDoorLockModeChange(String deviceId, int deviceIndex, boolean toLock);

    public void requestZwaveDoorLockUserCode(String deviceId, int deviceIndex, int userCode);

    public void requestZwaveDoorLockUserCodeAdd(String deviceId, int deviceIndex, int userCode, String userPin);

    /**
     * Delete takes only userCode, while add and edit also carry a String userPin.
     */
    public void requestZwaveDoorLockUserCodeDelete(String deviceId, int deviceIndex, int userCode);

    public void requestZwaveDoorLockUserCodeEdit(String deviceId, int deviceIndex, int userCode, String userPin);

    public void requestZwaveDoorLockUserMaxCount(String deviceId, int deviceIndex);

    /**
     * With requestZwaveNodes, these are the only Z-Wave calls in the sync; getZwaveInfo sends them
     * 125 ms apart after requestLocation.
     */
    public void requestZwaveDsk(String deviceId);

    public void requestZwaveEventsSupported(String deviceId, int deviceIndex);

    public void requestZwaveGarageDoorState(String deviceId, int deviceIndex);

    public void requestZwaveGarageDoorStateChange(String deviceId, int deviceIndex, boolean toLock);

    public void requestZwaveLearnNetworkClassic(String deviceId);

    public void requestZwaveLearnNetworkExclude(String deviceId);

    public void requestZwaveLearnNetworkInclude(String deviceId);

    /**
     * Sends a JSONObject command under a commandClass string to one endpoint of the node at
     * deviceIndex.
     */
    public void requestZwaveMultiChannelCommand(String deviceId, int deviceIndex, int endpoint, String commandClass, JSONObject command);

    public void requestZwaveMultiChannelEndpointsCount(String deviceId, int deviceIndex);

    public void requestZwaveMultiChannelFindAllEndpoints(String deviceId, int deviceIndex);

    public void requestZwaveMultiChannelGetCapabilities(String deviceId, int deviceIndex, int endpoint);

    /**
     * Second and final request of getZwaveInfo, and so the last request of a full sync when home
     * automation applies.
     */
    public void requestZwaveNodes(String deviceId);

    public void requestZwaveNotificationsSupported(String deviceId, int deviceIndex);

    public void requestZwaveOptimizeNetwork(String deviceId);

    public void requestZwaveOptimizeNode(String deviceId, int deviceIndex);

    public void requestZwavePowerLevel(String deviceId, int deviceIndex);

    public void requestZwaveRemoveDevice(String deviceId);

    public void requestZwaveRemoveFailedDevice(String deviceId, int deviceIndex);

    public void requestZwaveRenameDevice(String deviceId, int deviceIndex, String deviceName);

    public void requestZwaveReplaceFailedNode(String deviceId, int deviceIndex);

    public void requestZwaveSensorBinaryReading(String deviceId, int deviceIndex);

    public void requestZwaveSensorBinaryReading(String deviceId, int deviceIndex, SensorType sensorType);

    public void requestZwaveSensorBinarySupportedSensors(String deviceId, int deviceIndex);

    public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex);

    public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex, SensorType sensorType);

    /**
     * The multilevel reading is overloaded by how much is specified: the device alone, then a
     * SensorType, then a SensorType and a SensorScale; Java chooses the overload by argument
     * count.
     */
    public void requestZwaveSensorMultilevelReading(String deviceId, int deviceIndex, SensorType sensorType, SensorScale sensorScale);

    public void requestZwaveSensorMultilevelSupportedScales(String deviceId, int deviceIndex, SensorType sensorType);

    public void requestZwaveSensorMultilevelSupportedSensors(String deviceId, int deviceIndex);

    public void requestZwaveSwitchBinaryState(String deviceId, int deviceIndex);

    public void requestZwaveSwitchBinaryStateChange(String deviceId, int deviceIndex, boolean newSwitchState);

    public void requestZwaveSwitchColor(String deviceId, int deviceIndex, ColorComponent colorComponent);

    /**
     * Reading takes one ColorComponent, while the change takes a JSONObject of new colors.
     */
    public void requestZwaveSwitchColorChange(String deviceId, int deviceIndex, JSONObject newSwitchColors);

    public void requestZwaveSwitchColorSupported(String deviceId, int deviceIndex);

    public void requestZwaveSwitchMultilevelState(String deviceId, int deviceIndex);

    public void requestZwaveSwitchMultilevelStateChange(String deviceId, int deviceIndex, int newSwitchValue);

    public void requestZwaveThermostatCurrentAirTemp(String deviceId, int deviceIndex);

    public void requestZwaveThermostatFanMode(String deviceId, int deviceIndex);

    public void requestZwaveThermostatFanModeChange(String deviceId, int deviceIndex, ThermostatFanMode newFanMode);

    public void requestZwaveThermostatFanModeSupported(String deviceId, int deviceIndex);

    public void requestZwaveThermostatFanState(String deviceId, int deviceIndex);

    public void requestZwaveThermostatMode(String deviceId, int deviceIndex);

    public void requestZwaveThermostatModeChange(String deviceId, int deviceIndex, ThermostatMode newMode);

    public void requestZwaveThermostatModeSupported(String deviceId, int deviceIndex);

    public void requestZwaveThermostatOperatingState(String deviceId, int deviceIndex);

    public void requestZwaveThermostatSetpoint(String deviceId, int deviceIndex, ThermostatSetpointType setpointType);

    /**
     * The double temperature is paired with an explicit TemperatureScale and setpoint type, so a
     * value such as 21.5 is only meaningful together with its scale.
     */
    public void requestZwaveThermostatSetpointChange(String deviceId, int deviceIndex, ThermostatSetpointType setpointType, double temperature, TemperatureScale temperatureScale);

    public void requestZwaveThermostatSetpointSupported(String deviceId, int deviceIndex);

    public void requestZwaveTimeOffset(String deviceId, int deviceIndex);

    public void requestZwaveTimeOffsetSync(String deviceId, int deviceIndex);

    public void requestZwaveTimeParameters(String deviceId, int deviceIndex);

    /**
     * Each time read above has a matching Sync call with the same device ID and deviceIndex
     * parameters: one pair for the offset and one for the parameters.
     */
    public void requestZwaveTimeParametersSync(String deviceId, int deviceIndex);

}
