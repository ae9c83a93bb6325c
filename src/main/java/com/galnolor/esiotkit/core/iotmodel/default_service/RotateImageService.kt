/*
 * Turns the device's image rotation setting on or off, and reads it back from the cached device
 * parameters. The setter sends command 1207 with enable as 1 or 0. It then passes a matching
 * parameter record to handlerAndUpdate, so the local cache can hold the new value. The getter
 * reads parameter 1207 from that cache.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class RotateImageService: ESIotService() {

    override val identifier: String = "rotate_image"

    fun setRotateImageEnable(enable: Boolean, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            var request = p2pRequest(device.deviceSn, cmd = 1207)
                .addParams("enable" to if (enable) 1 else 0)
            var response = request.request()

            // Cache the new value locally once the device has confirmed it
            var addParams = mutableListOf<ESIotDeviceParam>(ESIotDeviceParam(1207, (if (enable) 1 else 0).toString(),
                currentTimeSeconds(), deviceChannel = device.deviceChannel
            ))

            response.handlerAndUpdate(
                onSuccess, onFailure, device, addParams)
        }
    }

    fun getRotateImageEnable(): Boolean {
        var enableCode = device.getParamValue(1207)
        // A missing value reads as false, and so does any value other than "1", such as "0".
        return if (enableCode == null) false else (if (enableCode == "1") true else false)
    }
}
