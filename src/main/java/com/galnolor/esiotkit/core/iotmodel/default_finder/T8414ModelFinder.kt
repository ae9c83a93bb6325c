/*
 * Declares the fixed service list for devices whose part number is "T8414". It reuses the same
 * T1700 talk-back, live-stream and fixed-resolution commands as the T8214 finder, and adds
 * pan-tilt control, motion detection, storage, notification, maintenance and active-zone services.
 * The list does not depend on the device passed in, so every T8414 device gets the same 24
 * services. Callers presumably match a device to this object through `pn` and then call
 * `findServices` to get the capabilities to attach to it.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.ActiveZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.AlarmSoundSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingService
import com.galnolor.esiotkit.core.iotmodel.default_service.CameraSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceParamsService
import com.galnolor.esiotkit.core.iotmodel.default_service.EventCountService
import com.galnolor.esiotkit.core.iotmodel.default_service.LedStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService
import com.galnolor.esiotkit.core.iotmodel.default_service.LocalStorageService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSensitivityService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoorService
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationService
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltControlService
import com.galnolor.esiotkit.core.iotmodel.default_service.RestartDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.RotateImageService
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQualityService
import com.galnolor.esiotkit.core.iotmodel.default_service.SupportDetectionTypeService
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.WifiStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ActiveZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.FixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.LiveStreamCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.TalkBackServiceCmd

/**
 * A Kotlin `object`, so there is one shared finder; it holds no mutable state, so sharing it
 * across devices carries no per-device data.
 */
internal object T8414ModelFinder : IotModelFinder {

	/**
	 * This must match the part number of the devices this finder should serve; changing it moves
	 * these services to a different model.
	 */
	override val pn = "T8414"

	/**
	 * Returns a new list with new service instances on each call, so services handed to different
	 * devices are separate objects even though the device is not consulted. To add or remove a
	 * capability for T8414, edit this list; the order of entries is kept in the returned list.
	 */
	override fun findServices(device: ESIotDevice): List<ESIotService> {
		// The first three entries use the same constructor arguments as in `T8214ModelFinder`.
		// `ActiveZoneService` gets its own `ActiveZoneCmd.T1700()` instance, created fresh on each
		// call.
		return listOf(
			TalkBackService(false, TalkBackServiceCmd.T1700),
			PanTiltControlService(),
			LiveStreamService(LiveStreamCMD.T1700, FixedResolutionCMD.T1700),
			AlarmSoundSwitchService(),
			NightVisionSwitchService(),
			StreamingQualityService(),
			TimeZoneService(),
			MotionDetectionSwitchService(),
			SupportDetectionTypeService(),
			LocalStorageService(),
			NotificationService(),
			CameraSwitchService(),
			RestartDeviceService(),
			EventCountService(),
			MotionDetectionTypeIndoorService(),
            MotionDetectionSensitivityService(),
			AudioSettingService(),
			LedStatusService(),
			DeviceNameService(),
			RotateImageService(),
			WifiStatusService(),
			OTAService(),
			ActiveZoneService(ActiveZoneCmd.T1700()),
            DeviceParamsService()
		)
	}
}
