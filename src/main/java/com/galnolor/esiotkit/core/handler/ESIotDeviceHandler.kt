/*
 * Listener for device list updates, failures with a code and message, and completion.
 */
package com.galnolor.esiotkit.core.handler

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

interface ESIotDeviceHandler {
    fun onDeviceChanged(data: List<ESIotDevice>)
    fun onDeviceFailed(code: Int, msg: String)
    fun onDeviceFinish()
}
