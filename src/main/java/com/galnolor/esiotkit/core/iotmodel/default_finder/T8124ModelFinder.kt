/*
 * Service set for the T8124: pn returns T8124, and findServices returns a 26-entry list of newly
 * built services, whatever device is passed. Most entries use default constructors. The talkback,
 * live stream, motion type, LED and zone services are configured with T1700 commands, fixed
 * numbers and a zone location. The list shares most of its entries with T8134, but it swaps in
 * status-style alarm and night vision services and adds SpotlightSettingService.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.ActiveZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.AlarmStatusService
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
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationService
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerService
import com.galnolor.esiotkit.core.iotmodel.default_service.PrivacyZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.RestartDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.SetMotionDetectionTypeFunction
import com.galnolor.esiotkit.core.iotmodel.default_service.SpotlightSettingService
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
 * A Kotlin object, so one shared instance serves every caller; it holds no fields, and only
 * findServices allocates anything.
 */
object T8124ModelFinder : IotModelFinder {
    /**
     * Constant text from a getter with no backing field; nothing in the object changes it.
     */
    override val pn: String?
        get() = "T8124"

    /**
     * The device parameter is never read, so two calls differ only in object identity: each
     * returns a new list of new service objects, and the two EventCountService entries are
     * distinct objects. ActiveZoneService uses ActiveZoneCmd.T1700(), and PrivacyZoneService uses
     * PrivateZoneCmd.DEFAULT with ZoneLocation.F2034_1296, the same zone setup T8134 uses, while
     * T8210 passes DEFAULT commands with no zone location. LocalStorageService, WifiStatusService
     * and TimeZoneService are included here but are absent from the T8210 list.
     */
    override fun findServices(device: ESIotDevice): List<ESIotService>? {
        // MotionDetectionTypeService gets 0, 2, type 1252 and setBy1252, the same arguments T8210
        // passes; T8134 passes different ones. LedStatusService is given type 1045, where T8134
        // relies on its defaults. Talkback starts as half duplex.
        // listOf keeps order and duplicates, so EventCountService is constructed twice and both
        // instances are returned.
        return listOf(
            TalkBackService(isFullDuplex = false, iTalkBackServiceCmd = TalkBackServiceCmd.T1700),
            LiveStreamService(liveStreamServiceCMD = LiveStreamCMD.T1700, fixedResolutionCMD = FixedResolutionCMD.T1700),
            AlarmStatusService(),
            NightVisionStatusService(),
            StreamingQualityService(),
            SpotlightSettingService(),
            TimeZoneService(),
            SupportDetectionTypeService(),
            NotificationService(),
            CameraSwitchService(),
            RestartDeviceService(),
            PowerManagerService(),
            EventCountService(),
            MotionDetectionSwitchService(),
            MotionDetectionTypeService(0, 2, readFrom = 1252, setFunction = SetMotionDetectionTypeFunction::setBy1252),
            MotionDetectionSensitivityService(),
            AudioSettingService(),
            LedStatusService(readFrom = 1045),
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
