/*
 * Finder that reports a fixed pn and returns only unbind and online-status services, whatever
 * device it is given.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService
import com.galnolor.esiotkit.core.iotmodel.default_service.UnbindService

object CommonIotFinder : IotModelFinder {
    override val pn: String?
        get() = ""

    override fun findServices(device: ESIotDevice): List<ESIotService>? {
        // Each call builds a new two-element list with fresh instances, and device is never read.
        return listOf(UnbindService(), OnlineStatusService())
    }
}
