/*
 * Lets a caller set and read a device's power-management mode and custom recording settings
 * (duration, interval and auto-stop). Each setter launches a coroutine on mainScope and sends a
 * p2p request keyed by a command number. It then passes the reply, both callbacks, the device and
 * a one-entry parameter list under that same number to handlerAndUpdate. Each getter reads
 * device.getParamValue for the matching number and falls back to a fixed default. The auto-stop
 * flag is stored inverted.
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

/**
 * Setters return at once and report their outcome only through onSuccess or onFailure, after the
 * request completes inside the launched coroutine.
 */
class PowerManagerService: ESIotService() {
    override val identifier: String
        get() = "power_manager"

    fun setPowerManagerMode(
        mode: PowerManagerModel,
        onSuccess: () -> Unit,
        onFailure: (errorCode: ESResult, requestDic: Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // The command number 1246 is reused as the parameter key below and in
            // getPowerManagerMode, which keeps the setter and the getter on the same entry.
            val request = p2pRequest(device.deviceSn, cmd = 1246)
                .addParams(
                    "mode" to mode.value,
                )
            val data = request.request()

            val updateParam = mutableListOf<ESIotDeviceParam>()
            // The value is kept as a string stamped with the current time in seconds and the
            // device channel; a mode whose value is 2 is stored as "2".
            updateParam.add(
                ESIotDeviceParam(
                    1246,
                    mode.value.toString(),
                    currentTimeSeconds(),
                    device.deviceChannel,
                )
            )
            // This hand-off of the reply, callbacks, device and pending parameter is repeated
            // unchanged in every setter.
            data.handlerAndUpdate(
                onSuccess,onFailure,device,updateParam)
        }
    }

    /**
     * 获取电源管理模式
     */
    fun getPowerManagerMode(): PowerManagerModel {
        // When the parameter is absent, 0 is passed to matchData.
        val value = device.getParamValue(1246)?.toInt() ?: 0
        return PowerManagerModel.matchData(value)
    }

    /**
     * 设置自定义录像时长
     */
    fun setCustomizeRecordDuration(
        duration: Int,
        onSuccess: () -> Unit,
        onFailure: (errorCode: ESResult, requestDic: Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // Accepts 10 to 120 inclusive; 9 or 121 go to onFailure and no request is sent.
            if (duration < 10 || duration > 120) {
                onFailure.requestError(msg = "Invalid parameter")
                return@launch
            }
            val request = p2pRequest(device.deviceSn, cmd = 1249)
                .addParams(
                    "duration" to duration,
                )
            val data = request.request()

            val updateParam = mutableListOf<ESIotDeviceParam>()
            updateParam.add(
                ESIotDeviceParam(
                    1249,
                    duration.toString(),
                    currentTimeSeconds(),
                    device.deviceChannel,
                )
            )
            data.handlerAndUpdate(
                onSuccess,onFailure,device,updateParam)
        }
    }

    /**
     * 获取自定义录像时长
     */
    fun getCustomizeRecordDuration(): Int {
        // When the parameter is absent, this falls back to 60, which lies inside the 10 to 120
        // range the setter enforces.
        return device.getParamValue(1249)?.toInt() ?: 60
    }

    /**
     * 设置自定义录像间隔
     */
    fun setCustomizeRecordInterval(
        interval: Int,
        onSuccess: () -> Unit,
        onFailure: (errorCode: ESResult, requestDic: Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // Accepts 5 to 60 inclusive; 4 or 61 go to onFailure and no request is sent.
            if (interval < 5 || interval > 60) {
                onFailure.requestError(msg = "Invalid parameter")
                return@launch
            }
            val request = p2pRequest(device.deviceSn, cmd = 1250)
                .addParams(
                    "interval" to interval,
                )
            val data = request.request()

            val updateParam = mutableListOf<ESIotDeviceParam>()
            updateParam.add(
                ESIotDeviceParam(
                    1250,
                    interval.toString(),
                    currentTimeSeconds(),
                    device.deviceChannel,
                )
            )
            data.handlerAndUpdate(
                onSuccess,onFailure,device,updateParam)
        }
    }

    /**
     * 获取自定义录像间隔
     */
    fun getCustomizeRecordInterval(): Int {
        // When the parameter is absent, this defaults to 5, the lowest interval the setter allows.
        return device.getParamValue(1250)?.toInt() ?: 5
    }

    /**
     * 设置自定义自动停止是否开启
     */
    fun setCustomizeRecordAutoStopEnable(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (errorCode: ESResult, requestDic: Map<String, Any>) -> Unit
    ) {
        mainScope.launch {

            // todo 因为 param 1251 值为1时是关闭自动停止，故传参时需要取反
            val request = p2pRequest(device.deviceSn, cmd = 1251)
                .addParams(
                    "enable" to !enable,
                )
            val data = request.request()

            val updateParam = mutableListOf<ESIotDeviceParam>()
            // The stored value follows the inverted flag: enable=true stores "0" and enable=false
            // stores "1", matching the getter's check for "0".
            updateParam.add(
                ESIotDeviceParam(
                    1251,
                    (if ( !enable) 1 else 0).toString(),
                    currentTimeSeconds(),
                    device.deviceChannel,
                )
            )
            data.handlerAndUpdate(
                onSuccess,onFailure,device,updateParam)
        }
    }

    /**
     * 获取设备是否开启自动停止
     */
    fun getCustomizeRecordAutoStopEnable(): Boolean {
        // todo 因为 param 1251 值为1时是关闭自动停止
        return (device.getParamValue(1251)?: "0") == "0"
    }
}
