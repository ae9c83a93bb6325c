/*
 * Controls a doorbell device's recording switch, audio volume and ringtone volume over p2p
 * requests, and reads those settings back from the device's cached parameters. Each setter
 * launches on mainScope and builds a p2pRequest from the device serial and a command number. It
 * then sends the request and hands the response, the callbacks and a freshly stamped
 * ESIotDeviceParam to handlerAndUpdate. Each getter reads the cached parameter under the same
 * number its setter uses (1288, 1230 or 1708). When nothing is cached, the getters fall back to
 * recording on, volume 100 and ringtone 80.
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

class AudioSettingDoorbellService: ESIotService() {
    override val identifier: String  = "audio_setting_doorbell"

    /**
     * 设置录制开关
     */
    fun setRecordingSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        // 执行请求
        mainScope.launch {
            // 创建请求
            val req = p2pRequest(device.deviceSn, 1288, 1350).addParams(
                "record_mute" to if (enable) { 0 } else { 1 },
                "channel" to device.deviceChannel,
            )

            val resp = req.request()
            // The cached value mirrors record_mute, because the xor flips 1 and 0. So enable=true
            // stores "0" and enable=false stores "1", the same values sent in the request.
            resp.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device = device,
                params = mutableListOf<ESIotDeviceParam>().apply {
                    // 更新的值取反
                    add(ESIotDeviceParam(
                        paramType = 1288,
                        paramValue = ((if (enable) { 1 } else { 0 }) xor 0x01).toString(),
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel,
                    ))
                }
            )
        }
    }

    /**
     * 录制开关
     */
    fun getRecordingSwitch(): Boolean {
        val on = device.getParamValue(1288) ?: "0"
        // A cached "0" means record_mute is off, so a missing value (which defaults to "0") reads
        // as recording enabled.
        return on == "0"
    }

    /**
     * 设置设备音频音量
     */
    fun setAudioVolume(
        volume: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            // Accepts 0 to 100 inclusive, so -1 or 101 calls onFailure through requestError and
            // sends no request. The check runs inside the coroutine, so even this failure is
            // reported asynchronously.
            if (volume < 0 || volume >= 101) {
                onFailure.requestError(msg = "invalid parameter, value must be 0-100")
                return@launch
            }
            // 创建请求
            val req = p2pRequest(device.deviceSn, cmd = 1230).addParams(
                "volume" to volume
            )

            // 执行请求
            val resp = req.request()
            resp.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device = device,
                params = mutableListOf<ESIotDeviceParam>().apply {
                    add(ESIotDeviceParam(
                        paramType = 1230,
                        paramValue = volume.toString(),
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel,
                    ))
                }
            )
        }
    }

    /**
     * 获取设备音频音量
     */
    fun getAudioVolume(): Int {
        val on = device.getParamValue(1230)
        // With no cached value this returns 100. A cached value that is not an integer makes toInt
        // throw.
        return on?.toInt() ?: 100
    }

    /**
     * 设置门铃铃声的音量
     */
    fun setRingtoneVolume(
        volume: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            // Same 0 to 100 check as setAudioVolume, so an out-of-range ringtone volume never
            // reaches the device.
            if (volume < 0 || volume >= 101) {
                onFailure.requestError(msg = "invalid parameter, value must be 0-100")
                return@launch
            }
            // 创建请求
            val req = p2pRequest(device.deviceSn, cmd = 1708).addParams(
                "volume" to volume
            )

            // 执行请求
            val resp = req.request()
            resp.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device = device,
                params = mutableListOf<ESIotDeviceParam>().apply {
                    add(ESIotDeviceParam(
                        paramType = 1708,
                        paramValue = volume.toString(),
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel,
                    ))
                }
            )
        }
    }

    /**
     * 门铃铃声的音量
     */
    fun getRingtoneVolume(): Int {
        val on = device.getParamValue(1708)
        // With no cached value this returns 80, unlike the audio volume's 100. Non-integer text
        // makes toInt throw.
        return on?.toInt() ?: 80
    }
}
