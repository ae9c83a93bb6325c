/*
 * Reads and changes a device's audio settings: microphone, recording and speaker on/off, and
 * speaker volume. Each setter launches a coroutine on mainScope and returns at once. The coroutine
 * builds a p2pRequest for device.deviceSn, sends it, and passes the response, the caller's
 * callbacks, the device and a one-item ESIotDeviceParam list to handlerAndUpdate. Each getter
 * reads the same param code through getParamValue and falls back to a default when nothing is
 * stored.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class AudioSettingService : ESIotService() {

    override val identifier: String
        get() = "audio_setting"

    fun setMicrophoneSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        // The caller gets no result from this call; onSuccess or onFailure is invoked later from
        // inside this coroutine.
        mainScope.launch {
            // 1240: microphone switch
            var request = p2pRequest(device.deviceSn, cmd = 1240)
                .addParams(
                    Pair(
                        "enable",
                        if (enable) 1 else 0
                    )
                )
            // The response is not inspected here; handlerAndUpdate decides between the two
            // callbacks.
            val response = request.request()
            // The list uses the same code 1240 that getMicrophoneSwitch reads, with the value as
            // the string "1" or "0", the current time in seconds and the device's channel.
            val paramList =
                mutableListOf(
                    ESIotDeviceParam(
                        paramType = 1240,
                        paramValue = if (enable) "1" else "0",
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel
                    )
                )
            response.handlerAndUpdate(
                onSuccess,
                onFailure,
                device,
                paramList
            )
        }
    }

    fun getMicrophoneSwitch(): Boolean {
        // A missing value counts as on: null becomes "1" and yields true, and a stored "0" yields
        // false. A stored string that is not an integer makes toInt throw NumberFormatException.
        val value = device.getParamValue(1240) ?: "1"
        return value.toInt() == 1
    }

    fun setRecordingSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // 6012: recording switch, sent through command 1700
            var request = p2pRequest(
                device.deviceSn,
                6012,
                1700
            ).addParams(
                Pair(
                    "enable",
                    if (enable) 1 else 0
                )
            )
            val response = request.request()
            val paramList =
                mutableListOf(
                    ESIotDeviceParam(
                        paramType = 6012,
                        paramValue = if (enable) "1" else "0",
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel
                    )
                )
            response.handlerAndUpdate(
                onSuccess,
                onFailure,
                device,
                paramList
            )
        }
    }

    fun getRecordingSwitch(): Boolean {
        // This uses the same default-on fallback as the microphone: null reads as "1", which is
        // true.
        val value = device.getParamValue(6012) ?: "1"
        return value.toInt() == 1
    }

    fun setSpeakerSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // 1241: speaker switch
            var request = p2pRequest(device.deviceSn, cmd = 1241
            ).addParams(
                Pair(
                    "enable",
                    enable
                )
            )
            val response = request.request()
            // Whatever form enable takes in the request, the stored value is the string "1" or "0"
            // so that getSpeakerSwitch can parse it with toInt.
            val paramList =
                mutableListOf(
                    ESIotDeviceParam(
                        paramType = 1241,
                        paramValue = if (enable) "1" else "0",
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel
                    )
                )
            response.handlerAndUpdate(
                onSuccess,
                onFailure,
                device,
                paramList
            )
        }
    }

    fun getSpeakerSwitch(): Boolean {
        // As with the other switches, a missing value defaults to true.
        val value = device.getParamValue(1241) ?: "1"
        return value.toInt() == 1
    }

    fun setSpeakerVolume(
        volume: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // The check runs inside the coroutine, so onFailure is also called asynchronously. For
            // example, 101 or -1 fails without sending a request, while 0 and 100 pass.
            if (volume !in 0..100) {
                onFailure.requestError(
                    msg = "invalid parameter,value must be 0-100"
                )
                return@launch
            }
            // 1230: speaker volume
            val request = p2pRequest(
                device.deviceSn,
                cmd = 1230
            ).addParams(
                Pair(
                    "volume",
                    volume
                )
            )
            val response = request.request()
            val paramList =
                mutableListOf(
                    ESIotDeviceParam(
                        paramType = 1230,
                        paramValue = volume.toString(),
                        updateTime = currentTimeSeconds(),
                        deviceChannel = device.deviceChannel
                    )
                )
            response.handlerAndUpdate(
                onSuccess, onFailure, device, paramList)
        }
    }

    /**
     * This sends the same command 1230 as setSpeakerVolume but skips the 0..100 check, taking
     * volume.value from the SpeakerVolumeSolo argument as is.
     */
    fun setSpeakerVolumeSolo(
        volume: SpeakerVolumeSolo,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            val request = p2pRequest(
                device.deviceSn,
                cmd = 1230
            ).addParams(
                Pair(
                    "volume",
                    volume.value
                )
            )
            val response = request.request()
            // Storing the value under 1230 means getSpeakerVolume reads back whichever of the two
            // volume setters wrote last.
            val paramList = mutableListOf(
                ESIotDeviceParam(
                    paramType = 1230,
                    paramValue = volume.value.toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            )
            response.handlerAndUpdate(
                onSuccess,
                onFailure,
                device,
                paramList
            )
        }
    }

    fun getSpeakerVolume(): Int {
        // A stored value wins, so a stored "35" returns 35. With nothing stored, the device serial
        // number chooses between 80 and SpeakerVolumeSolo.MEDIUM.value.
        val value = device.getParamValue(1230)
        // Without a stored value, indoor 8414 devices default to 80
        return if (value != null) value.toInt() else if (device.deviceSn.isIndoor8414()) 80 else SpeakerVolumeSolo.MEDIUM.value
    }

}
