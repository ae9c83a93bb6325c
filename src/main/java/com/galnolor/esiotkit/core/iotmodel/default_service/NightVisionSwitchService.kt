/*
 * Switches a device's night vision on or off with a P2P request and reads the cached state back
 * from the device's parameters. There are two command shapes. Indoor 8414 and 8210 serial numbers
 * use command 1013 with a "type" field and store state under param 2002. Every other device uses
 * command 1277 with channel and account fields and stores state under param 1277. After the
 * request, the new value and the caller's callbacks go to handlerAndUpdate, and
 * getNightVisionSwitch later reads that same param id.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.is8210
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

/**
 * 夜视开关
 */
class NightVisionSwitchService : ESIotService() {

    override val identifier = "night_vision_switch"

    /**
     * 设置
     */
    fun setNightVisionSwitch(switch: Boolean, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            // The same serial-number check chooses the param id again below and in the getter, so
            // all three places must change together.
            val response = if (device.deviceSn.isIndoor8414() || device.deviceSn.is8210()) {
                p2pRequest(device.deviceSn, cmd = 1013)
                    .addParams(
                        "type" to if (switch) 1 else 0
                    )
            } else {
                p2pRequest(device.deviceSn, 1277, 1350)
                    .addParams(
                        "night_sion" to if (switch) 1 else 0,
                        "channel" to device.deviceChannel,
                        "account_id" to userConfig.userId
                    )
            }.request()
            if (response.code == 0) {
                mediaLogger.i("NightVisionStatusService/setNightVisionSwitch/success")
            }
            // Timeouts are not logged here, but every non-zero result still reaches
            // handlerAndUpdate with the callbacks.
            if (response.code != 0 && !response.isTimeout) {
                mediaLogger.i("NightVisionStatusService/setNightVisionSwitch/failure: ${response.code}, ${response.msg}")
            }
            val customPropertyName = arrayOf(
                ESIotDeviceParam(
                    if (device.deviceSn.isIndoor8414() || device.deviceSn.is8210()) 2002 else 1277,
                    (if (switch) 1 else 0).toString(),
                    currentTimeSeconds(),
                    device.deviceChannel
                )
            )
            response.handlerAndUpdate(
                onSuccess, onFailure, device, mutableListOf(*customPropertyName))
        }
    }

    /**
     * 获取当前状态
     */
    fun getNightVisionSwitch(): Boolean {
        val paramValue = device.getParamValue(if (device.deviceSn.isIndoor8414() || device.deviceSn.is8210()) 2002 else 1277)
            ?: if (device.deviceSn.is8210()) "1" else "0"
        // Both "1" and "true" count as on, so the getter accepts either stored form.
        return paramValue == "1" || paramValue == "true"
    }
}
