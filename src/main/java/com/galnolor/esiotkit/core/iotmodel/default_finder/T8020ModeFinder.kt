/*
 * Service set for the T8020: pn is the fixed text T8020, and findServices ignores its device
 * argument. On every call it builds nine services, all with default arguments.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.AddDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceParamsService
import com.galnolor.esiotkit.core.iotmodel.default_service.EventCountService
import com.galnolor.esiotkit.core.iotmodel.default_service.HBWifiStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.LocalStorageService
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService
import com.galnolor.esiotkit.core.iotmodel.default_service.RestartDeviceService
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService

object T8020ModeFinder : IotModelFinder {
    /**
     * This is a getter rather than a stored value, though it always yields the same text.
     */
    override val pn: String?
        get() = "T8020"

    override fun findServices(device: ESIotDevice): List<ESIotService>? {
        // Unlike the camera finders, this list carries AddDeviceService and HBWifiStatusService
        // and has no talkback, live stream, motion or zone services. OTAService and
        // DeviceParamsService share the last line but are separate entries.
        return listOf(
            AddDeviceService(),
            TimeZoneService(),
            LocalStorageService(),
            RestartDeviceService(),
            EventCountService(),
            DeviceNameService(),
            HBWifiStatusService(),
            OTAService(), DeviceParamsService()
        )
    }
}
