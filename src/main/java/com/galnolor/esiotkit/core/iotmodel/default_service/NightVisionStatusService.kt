/*
 * Sets and reads a device's night vision mode, stored as parameter 1277. The setter sends a p2p
 * request with the mode value, the device channel and the current user id, and logs the outcome.
 * It then passes the response, both callbacks and a parameter-1277 record to handlerAndUpdate. The
 * getter maps the stored string back to a mode.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import com.galnolor.esiotkit.support.userConfig
import kotlinx.coroutines.launch

class NightVisionStatusService() : ESIotService() {
    override val identifier: String
        get() = "night_vision_status"

    fun setNightVisionType(
        type: NightVisionType,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            val request = p2pRequest(device.deviceSn, 1277, 1350)
                .addParams("night_sion" to type.value,
                    "channel" to device.deviceChannel,
                    "account_id" to userConfig.userId
                    )
            val response = request.request()

            if(response.code == 0){
                mediaLogger.i("NightVisionStatusService/setNightVisionType/success")
            }
            // Timeouts are not logged here. Only non-zero codes from a reply that did not time out
            // are logged.
            if(response.code != 0 && !response.isTimeout){
                mediaLogger.i("NightVisionStatusService/setNightVisionType/failure: ${response.code}, ${response.msg}")
            }

            // Reached for every response, whatever its code, so handlerAndUpdate decides between
            // onSuccess and onFailure.
            response.handlerAndUpdate(
                onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 1277,
                    paramValue = type.value.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))

        }
    }

    fun getCurrentNightVision(): NightVisionType {
        // Matches the raw string without parsing: "1" gives BLACK, while null, "01" or any other
        // text gives OFF.
        return when(device.getParamValue(1277)){
            "0" -> { NightVisionType.OFF}
            "1" -> { NightVisionType.BLACK}
            "2" -> { NightVisionType.COLOR}
            else -> { NightVisionType.OFF}
        }
    }

}
