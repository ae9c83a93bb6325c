/*
 * Contract for finders: a nullable pn, plus a nullable list of services that the finder builds for
 * a given device.
 */
package com.galnolor.esiotkit.core.iotmodel

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService

interface IotModelFinder {
    val pn: String?
    fun findServices(device: ESIotDevice): List<ESIotService>?
}
