/*
 * Service set for the T8210: pn returns T8210, and findServices returns 22 newly built services
 * for any device. It uses doorbell variants for notification, power management and audio settings,
 * and adds QuickResponseService. It drops the time zone, restart, local storage, Wi-Fi status,
 * alarm and spotlight services found in the T8124 list.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.ActiveZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingDoorbellService
import com.galnolor.esiotkit.core.iotmodel.default_service.CameraSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceParamsService
import com.galnolor.esiotkit.core.iotmodel.default_service.EventCountService
import com.galnolor.esiotkit.core.iotmodel.default_service.LedStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSensitivityService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeService
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionSwitchService
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationDoorbellService
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerDoorbellService
import com.galnolor.esiotkit.core.iotmodel.default_service.PrivacyZoneService
import com.galnolor.esiotkit.core.iotmodel.default_service.QuickResponseService
import com.galnolor.esiotkit.core.iotmodel.default_service.SetMotionDetectionTypeFunction
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQualityService
import com.galnolor.esiotkit.core.iotmodel.default_service.SupportDetectionTypeService
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ActiveZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.FixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.PrivateZoneCmd

/**
 * Singleton with no fields; all per-call work happens in findServices.
 */
object T8210ModelFinder : IotModelFinder {
    /**
     * Constant text through a getter, following the same pattern as the other finders.
     */
    override val pn: String?
        get() = "T8210"

    /**
     * The device argument is unused. ActiveZoneCmd.DEFAULT() and PrivateZoneCmd.DEFAULT() are
     * passed without a zone location, unlike the T1700 and F2034_1296 setup of the T8124 and T8134
     * lists. LedStatusService sits before MotionDetectionSensitivityService here, the reverse of
     * the other camera lists. DeviceNameService appears third and again seventeenth, so anything
     * walking the list meets it twice.
     */
    override fun findServices(device: ESIotDevice): List<ESIotService>? {
        // Talkback and live stream leave supportEndCall and type at their defaults and use
        // FixedResolutionCMD.DEFAULT instead of the T1700 commands. LedStatusService takes 1350,
        // 1716 and reads 1716. DeviceNameService and
        // EventCountService each appear twice, and listOf keeps both copies.
        return listOf(
            TalkBackService(
                isFullDuplex = false
            ),
            LiveStreamService(
                fixedResolutionCMD = FixedResolutionCMD.DEFAULT
            ),
            DeviceNameService(),
            QuickResponseService(),
            NightVisionSwitchService(),
            StreamingQualityService(),
            SupportDetectionTypeService(),
            NotificationDoorbellService(),
            CameraSwitchService(),
            PowerManagerDoorbellService(),
            EventCountService(),
            MotionDetectionSwitchService(),
            MotionDetectionTypeService(
                0,
                2,
                readFrom = 1252,
                setFunction = SetMotionDetectionTypeFunction::setBy1252
            ),
            LedStatusService(
                1350,
                1716,
                readFrom = 1716
            ),
            MotionDetectionSensitivityService(),
            AudioSettingDoorbellService(),
            DeviceNameService(),
            OTAService(),
            EventCountService(),
            ActiveZoneService(zoneCmd = ActiveZoneCmd.DEFAULT()),
            PrivacyZoneService(zoneCmd = PrivateZoneCmd.DEFAULT()),
            DeviceParamsService()
        )
    }
}
