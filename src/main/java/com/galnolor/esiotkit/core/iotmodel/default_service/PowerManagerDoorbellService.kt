/*
 * Exposes a device's doorbell power-management settings as paired setters and getters over four
 * numeric parameter types: 1246 for mode, 1249 for record duration, 1250 for record interval and
 * 1251 for the auto-stop flag. Each setter launches a coroutine on mainScope and sends one p2p
 * request whose cmd equals the parameter type. It then passes the result, both callbacks and a
 * fresh ESIotDeviceParam carrying the same value to handlerAndUpdate. Each getter reads the stored
 * value of that type from device and falls back to a fixed default when none is stored. Setters
 * report outcomes only through onSuccess and onFailure, never as return values.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class PowerManagerDoorbellService : ESIotService() {
    override val identifier: String = "power_manager_doorbell"

    /**
     * The record handed to handlerAndUpdate repeats mode.value as a string, stamped with the
     * current time in seconds and the device channel, so it carries the same value that was sent
     * in the request.
     */
    fun setPowerManagerMode(mode: PowerManagerDoorbellModel, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            val result = p2pRequest(
                device.deviceSn,
                cmd = 1246
            ).addParams("mode" to mode.value).request()
            result.handlerAndUpdate(onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 1246,
                    paramValue = mode.value.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))
        }
    }

    /**
     * With no stored value for 1246, 0 is passed to matchData.
     */
    fun getPowerManagerMode() = PowerManagerDoorbellModel.matchData(device.getParamValue(1246)?.toInt() ?: 0)

    fun setCustomizeRecordDuration(duration: Int, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            // Bounds are inclusive and checked before any request: 5 and 120 are sent, while 4 or
            // 121 fail at once with "Invalid parameter" and nothing reaches the device.
            if (duration !in 5..120) {
                onFailure.requestError(msg = "Invalid parameter")
                return@launch
            }
            val result = p2pRequest(
                device.deviceSn,
                cmd = 1249
            ).addParams("duration" to duration).request()
            result.handlerAndUpdate(onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 1249,
                    paramValue = duration.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))
        }
    }

    /**
     * Returns 60 when nothing is stored for 1249.
     */
    fun getCustomizeRecordDuration() = device.getParamValue(1249)?.toInt() ?: 60

    fun setCustomizeRecordInterval(interval: Int, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            // Same inclusive check as for duration: 1 is rejected without a request, while 2 and
            // 60 are sent.
            if (interval !in 2..60) {
                onFailure.requestError(msg = "Invalid parameter")
                return@launch
            }
            val result = p2pRequest(
                device.deviceSn,
                cmd = 1250
            ).addParams("interval" to interval).request()
            result.handlerAndUpdate(onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 1250,
                    paramValue = interval.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))
        }
    }

    /**
     * Returns 5 when nothing is stored for 1250.
     */
    fun getCustomizeRecordInterval() = device.getParamValue(1250)?.toInt() ?: 5

    fun setCustomizeRecordAutoStopEnable(enable: Boolean, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            // The flag is sent and stored inverted: "0" means auto-stop is enabled.
            val result = p2pRequest(
                device.deviceSn,
                cmd = 1251
            ).addParams("enable" to !enable).request()
            result.handlerAndUpdate(onSuccess, onFailure, device, mutableListOf(
                ESIotDeviceParam(
                    paramType = 1251,
                    paramValue = (if (enable) 0 else 1).toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))
        }
    }

    /**
     * A missing value counts as "0", so auto-stop reads as enabled by default; any stored string
     * other than "0" reads as disabled.
     */
    fun getCustomizeRecordAutoStopEnable() = (device.getParamValue(1251) ?: "0") == "0"
}
