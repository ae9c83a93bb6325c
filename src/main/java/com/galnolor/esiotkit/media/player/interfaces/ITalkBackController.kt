/*
 * Contract for starting talk-back to a device and releasing its resources.
 */
package com.galnolor.esiotkit.media.player.interfaces

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

interface ITalkBackController {
    fun start(device: ESIotDevice)
    fun release(device: ESIotDevice)
}
