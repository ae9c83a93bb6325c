/*
 * Holds the device that a device command acts on.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

class DeviceCmd(val device: ESIotDevice)
