/*
 * Each access to eventCmd builds a new DeviceEventCmd for that device.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

val ESIotDevice.eventCmd: DeviceEventCmd
    get() = DeviceEventCmd(device = this)
