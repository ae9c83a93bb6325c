/*
 * Wraps one device and reports it online only when its online_status service is present and itself
 * says it is online.
 */
package com.galnolor.esiotkit.core.device

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService

class ESDeviceFunction(
    val device: ESIotDevice
) {
    val isOnline: Boolean
        get() {
            val onlineService = device.getService("online_status") as OnlineStatusService?
            return onlineService != null && onlineService.isOnline()
        }
}
