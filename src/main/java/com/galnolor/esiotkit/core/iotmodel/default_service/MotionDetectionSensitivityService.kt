/*
 * Reads and writes a camera's motion detection sensitivity. The device serial number picks the
 * param type, the accepted range and the shape of the request. Three device families are handled:
 * serials matching isSolo8124 or isSolo8134, is8210, and isIndoor8414. The getter reads only
 * cached param values. The setter checks the value, sends one p2p request on mainScope, and passes
 * the reply to handlerAndUpdate with a param holding the new value under the same param type the
 * getter reads.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.is8210
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.data.device.support.isSolo8124
import com.galnolor.esiotkit.data.device.support.isSolo8134
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class MotionDetectionSensitivityService : ESIotService() {

    override val identifier: String
        get() = "motion_detection_sensitivity"

    /**
     * When the param is missing, each family has its own default: 4 for the solo serials and 3 for
     * 8210 and 8414 serials. Any other serial returns 0.
     */
    val motionSensitivity: Int
        get() {
            return if (device.deviceSn.isSolo8124() || device.deviceSn.isSolo8134()) {
                device.getParamValue(6070)?.toInt() ?: 4
            } else if (device.deviceSn.is8210()) {
                device.getParamValue(1276)?.toInt() ?: 3
            } else if (device.deviceSn.isIndoor8414()) {
                device.getParamValue(6041)?.toInt() ?: 3
            } else {
                0
            }
        }

    fun setMotionSensitivity(
        sensitivity: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {

            // Solo serials accept levels 1 to 7 and every other serial accepts 1 to 5. For
            // example, 6 is rejected for an 8210 serial but allowed for a solo one.
            val range = if (
                device.deviceSn.isSolo8124() ||
                device.deviceSn.isSolo8134()
            ) {
                (1..7)
            } else {
                (1..5)
            }

            // The check runs before any request is built, so an out-of-range value never reaches
            // the device.
            if (sensitivity !in range) {
                onFailure.requestError(msg = "invalid parameter")
                return@launch
            }

            // This label controls both the request shape and the param type stored after the
            // reply. A serial that matches no family gets an empty label.
            val deviceType = when {
                device.deviceSn.isSolo8124() || device.deviceSn.isSolo8134() -> {
                    "solo"
                }
                else -> {
                    when {
                        device.deviceSn.is8210() -> {
                            "doorbell"
                        }
                        device.deviceSn.isIndoor8414() -> {
                            "indoor"
                        }
                        else -> ""
                    }
                }
            }

            // The doorbell sends cmd 1350 with sensitivity and channel. Solo and indoor share cmd
            // 1700 but differ in param type and key, value versus index. An empty label yields
            // null, and the coroutine ends without sending anything.
            val request = when (deviceType) {
               "doorbell" -> {
                   p2pRequest(device.deviceSn, 1276, 1350)
                       .addParams(
                           "sensitivity" to sensitivity,
                           "channel" to device.deviceChannel
                       )
               }
               "indoor", "solo" -> {
                   p2pRequest(
                       device.deviceSn,
                       if (deviceType == "solo") 6070 else 6041,
                       1700
                   ).apply {
                       if (deviceType == "solo") {
                           addParams(
                               "value" to sensitivity
                           )
                       } else {
                           addParams("index" to sensitivity)
                       }
                   }
               }
               else -> { null }
            }?: return@launch

            // When request() returns null, nothing in this block runs.
            request.request()?.apply {
                // These ids match the param types used to build the request, so the value is
                // stored under the id that motionSensitivity reads.
                val pid = when (deviceType) {
                    "solo" -> 6070
                    "indoor" -> 6041
                    "doorbell" -> 1276
                    else -> -1
                }
                this.handlerAndUpdate(
                    onSuccess = onSuccess,
                    onFailure = onFailure,
                    device = this@MotionDetectionSensitivityService.device,
                    params = mutableListOf(
                        ESIotDeviceParam(
                            paramType = pid,
                            paramValue = sensitivity.toString(),
                            updateTime = currentTimeSeconds(),
                            deviceChannel = this@MotionDetectionSensitivityService.device.deviceChannel
                        )
                    )
                )
            }
        }
    }

}
