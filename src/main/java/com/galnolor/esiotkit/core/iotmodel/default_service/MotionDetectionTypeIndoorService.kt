/*
 * Reads and writes the indoor motion detection type of a device through device parameter 6045. The
 * setter sends a p2p request carrying the type's value, then passes the response, both callbacks
 * and a parameter-6045 record with the new value to handlerAndUpdate. The getter reads that same
 * parameter from the device's stored values.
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

class MotionDetectionTypeIndoorService() : ESIotService() {
    override val identifier: String
        get() = "motion_detection_type_indoor"

    fun setMotionDetectionType(
        type: MotionDetectionTypeIndoor,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        // Returns at once: the request runs in mainScope and the callbacks fire later from that
        // coroutine.
        mainScope.launch {
            val request = p2pRequest(device.deviceSn, 6045, 1700)
                .addParams("type" to type.value)
            val response = request.request()

            response.handlerAndUpdate(
                onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 6045,
                    paramValue = type.value.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))

        }
    }

    /**
     * Parses the stored string with toInt, so a non-numeric value throws instead of falling back.
     */
    fun getMotionDetectionType(): MotionDetectionTypeIndoor {
        // Falls back to value 1 when the parameter is not reported yet
        return MotionDetectionTypeIndoor.fromValue(device.getParamValue(6045)?.toInt() ?: 1)
    }

}
