/*
 * Controls a device's spotlight through peer-to-peer requests and reads its last known settings
 * back from cached device parameters. Each setter launches a coroutine on mainScope and may
 * range-check its input first. It then builds a p2pRequest addressed by device.deviceSn, awaits
 * request() and routes the result to the caller's onSuccess or onFailure. Except for
 * setLightSwitch, each setter also gives handlerAndUpdate a parameter record holding the new
 * value, the current time in seconds and the device channel, under the same code its matching
 * getter reads. Getters only call getParamValue and fall back to fixed defaults when the value is
 * absent or out of range.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class SpotlightSettingService : ESIotService() {
    override val identifier = "spotlight_setting"

    fun setLightSwitch(
        switch: Boolean,
        onSuccess: () -> Unit,
        onFailure: (code: ESResult, extra: Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            // Unlike the other setters, this one passes no parameter record, so lightEnable does
            // not change because of it; value is sent as 1 when switching on and 0 otherwise.
            val request = p2pRequest(device.deviceSn, 1400, 1700)
                .addParams("type" to 2,
                    "time" to 60,
                    "value" to if (switch) 1 else 0)
            val result = request.request()
            result.handler(onSuccess, onFailure)
        }
    }

    fun setLightEnable(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (code: ESResult, extra: Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            val request = p2pRequest(device.deviceSn, 0, 1403)
                .addParams("switch" to enable)
            val result = request.request()
            result.handlerAndUpdate(onSuccess, onFailure, device,
                mutableListOf(ESIotDeviceParam(
                1403, if (enable) "1" else "0", currentTimeSeconds(), device.deviceChannel
            )))
        }
    }

    /**
     * A missing value counts as "0", and only the exact string "1" reads as true.
     */
    val lightEnable: Boolean
        get() = (device.getParamValue(1403) ?: "0") == "1"

    fun setBrightness(
        value: Int,
        onSuccess: () -> Unit,
        onFailure: (code: ESResult, extra: Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            // The check runs inside the coroutine, so a rejected value such as 0 or 101 reaches
            // onFailure asynchronously and no request is sent.
            if (value !in 1..100) {
                onFailure.requestError(msg = "invalid parameter, value is 1-100")
                return@launch
            }
            val request = p2pRequest(device.deviceSn, 0, 1401)
                .addParams("brightness" to value)
            val result = request.request()
            result.handlerAndUpdate(onSuccess, onFailure, device,
                mutableListOf(ESIotDeviceParam(
                    1401, value.toString(), currentTimeSeconds(), device.deviceChannel
                )))
        }
    }

    val brightness: Int
        get() {
            // 80 is returned when nothing is cached or the cached number falls outside 1..100,
            // e.g. a cached "150" yields 80.
            var curr = 80
            device.getParamValue(1401)?.toInt()?.let { i ->
                if (i in 1..100) {
                    curr = i
                }
            }
            return curr
        }

    fun setColorTemperature(
        value: Int,
        onSuccess: () -> Unit,
        onFailure: (code: ESResult, extra: Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            if (value !in 1..5) {
                onFailure.requestError(msg = "invalid parameter, value is 1-5")
                return@launch
            }
            val request = p2pRequest(device.deviceSn, 0, 1410)
                .addParams("colorTemperature" to value)
            val result = request.request()
            result.handlerAndUpdate(onSuccess, onFailure, device,
                mutableListOf(ESIotDeviceParam(
                    1410, value.toString(), currentTimeSeconds(), device.deviceChannel
                )))
        }
    }

    val colorTemperature: Int
        get() {
            // Same fallback pattern: a missing value or one outside 1..5, such as "7", yields 5.
            var curr = 5
            device.getParamValue(1410)?.toInt()?.let { i ->
                if (i in 1..5) {
                    curr = i
                }
            }
            return curr
        }

}
