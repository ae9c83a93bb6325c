/*
 * Service set for the T8134: pn returns T8134, and findServices returns 25 newly built services
 * for any device. Talkback, live stream and zone services are set up exactly as in T8124. Here,
 * however, alarm and night vision use switch-style services, no spotlight service is included, and
 * motion detection type is configured with its own numbers and setter.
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
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeService
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationService
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerService
import com.galnolor.esiotkit.core.iotmodel.default_service.PrivacyZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.RestartDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.SetMotionDetectionTypeFunction
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQualityService
import com.galnolor.esiotkit.core.iotmodel.default_service.SupportDetectionTypeService
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.WifiStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ActiveZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.FixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.LiveStreamCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.PrivateZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.TalkBackServiceCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ZoneLocation

/**
 * Stateless singleton: the same object answers every call and keeps nothing between calls.
 */
object T8134ModelFinder : IotModelFinder {
    /**
     * Returns the same text on every read, through a getter with no backing field.
     */
    override val pn: String?
        get() = "T8134"

    /**
     * Ignores device, and each call constructs every service anew, so no service object is shared
     * between two returned lists.
     */
    override fun findServices(device: ESIotDevice): List<ESIotService>? {
        // MotionDetectionTypeService gets 3 and 32771, reads 1298 and sets through setBy1350,
        // where T8124 and T8210 pass 0, 2, 1252 and setBy1252. LedStatusService keeps its
        // defaults, unlike the 1045 read in T8124. EventCountService is listed twice, at positions
        // 12 and 21, and listOf keeps both as separate objects. Entry order matches T8124 apart
        // from the swapped alarm and night vision entries and the missing spotlight entry.
        return listOf(
            TalkBackService(
                isFullDuplex = false,
                iTalkBackServiceCmd = TalkBackServiceCmd.T1700
            ),
            LiveStreamService(
                liveStreamServiceCMD = LiveStreamCMD.T1700,
                fixedResolutionCMD = FixedResolutionCMD.T1700
            ),
            AlarmSoundSwitchService(),
            NightVisionSwitchService(),
            StreamingQualityService(),
            TimeZoneService(),
            SupportDetectionTypeService(),
            NotificationService(),
            CameraSwitchService(),
            RestartDeviceService(),
            PowerManagerService(),
            EventCountService(),
            MotionDetectionSwitchService(),
            MotionDetectionTypeService(
                3,
                32771,
                readFrom = 1298,
                setFunction = SetMotionDetectionTypeFunction::setBy1350
            ),
            MotionDetectionSensitivityService(),
            AudioSettingService(),
            LedStatusService(),
            DeviceNameService(),
            WifiStatusService(),
            OTAService(),
            EventCountService(),
            LocalStorageService(),
            ActiveZoneService(zoneCmd = ActiveZoneCmd.T1700()),
            PrivacyZoneService(zoneCmd = PrivateZoneCmd.DEFAULT(zoneLocation = ZoneLocation.F2034_1296)),
            DeviceParamsService()
        )
    }
}
