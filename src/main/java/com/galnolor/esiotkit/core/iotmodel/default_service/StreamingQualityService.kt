/*
 * Reads and sets a device's live video quality over p2p requests. A device whose serial equals its
 * parent serial gets command 1020/1700 with the raw quality value, which is cached under param
 * 2031 for indoor 8414 units or 1205 for other devices. Child devices get 0/1705 with a value that
 * may be remapped, cached under 1705. The setter runs on mainScope and hands the response,
 * callbacks and built param to handlerAndUpdate, and the getter reads the same cached param back.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.ble.constant.DeviceTypeConstants
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

/**
 * 直播画质服务项
 * 服务命令 1700
 */
class StreamingQualityService : ESIotService() {
    override val identifier: String
        get() = "video_quality"

    /** 设置画质 */
    fun setStreamingQuality(
        quality: StreamingQuality,
        onSuccess: () -> Unit,
        onFailure: (code: ESResult, data: Map<String, Any>) -> Unit,
    ) {
        mainScope.launch {
            // Equal serials mark a standalone or base device; otherwise the device sits under a
            // parent and uses the 1705 command.
            val request = if (device.deviceSn == device.parentSn) {
                p2pRequest(device.deviceSn, 1020, 1700)
                    .addParams("quality" to quality.value)
            } else {
                p2pRequest(device.deviceSn, 0, 1705)
                    .addParams("quality" to coverQualityValue(quality.value))
            }
            // Suspends until the reply arrives; timeouts skip both log lines but still reach
            // handlerAndUpdate below.
            val response = request.request()
            if (response.code == 0) {
                mediaLogger.i("VideoQualityService/setVideoQuality/success")
            } else if (!response.isTimeout) {
                mediaLogger.i("VideoQualityService/setVideoQuality/failure: ${response.code}, ${response.msg}")
            }
            // The param is built whatever the response code and holds the unconverted
            // quality.value, even when the request sent the remapped value.
            val params = ESIotDeviceParam(
                paramType = if (device.deviceSn == device.parentSn) {
                    if (device.deviceSn.isIndoor8414()) {
                        2031
                    } else {
                        1205
                    }
                } else {
                    1705
                },
                paramValue = quality.value.toString(),
                updateTime = currentTimeSeconds(),
                deviceChannel = device.deviceChannel
            )
            response.handlerAndUpdate(
                onSuccess, onFailure, device, mutableListOf(params))
        }
    }

    /** 获取当前画质值 */
    fun getCurrentStreamingQuality(): StreamingQuality {
        return if (device.deviceSn == device.parentSn) {
            // The param id matches the one the setter writes; missing or unrecognised values fall
            // back to AUTO.
            when (device.getParamValue(if (device.deviceSn.isIndoor8414()) 2031 else 1205)) {
                "0" -> StreamingQuality.AUTO
                "1" -> StreamingQuality.LOW
                "2" -> StreamingQuality.MEDIUM
                "3" -> StreamingQuality.HIGH
                else -> StreamingQuality.AUTO
            }
        } else {
            // Same mapping as above for child devices, read from param 1705.
            when (device.getParamValue(1705)) {
                "0" -> StreamingQuality.AUTO
                "1" -> StreamingQuality.LOW
                "2" -> StreamingQuality.MEDIUM
                "3" -> StreamingQuality.HIGH
                else -> StreamingQuality.AUTO
            }
        }
    }

    /**
     * Values 0 to 9 split into a base band of 5 and an upper band, used by cover.
     */
    private val QUALITY_MIN = 0
    private val QUALITY_MAX = 9
    private val QUALITY_COUNT = 5

    /**
     * 电池门铃在已保存的画质值超出基础范围时，需要转换画质值后再发送。
     */
    private fun coverQualityValue(quality: Int): Int {
        var quality = quality
        if (DeviceTypeConstants.isDoorBellBattery(device.deviceType)) {
            // A missing saved value counts as 0; toInt throws NumberFormatException on a
            // non-numeric string.
            val savedQuality = device.getParamValue(1705)?.toInt() ?: 0
            // Integer division is nonzero only when the saved value is 5 or more, e.g. 7/5=1
            // remaps, 3/5=0 sends unchanged.
            if ((savedQuality / QUALITY_COUNT) > 0)
                quality = cover(quality)

        }
        return quality
    }

    /**
     * Shifts a base-band value into the upper band: 2 becomes 7, 4 becomes 9, anything above 4
     * clamps to 9, and a negative value gives 4.
     */
    private fun cover(quality: Int): Int {
        if (quality < QUALITY_MIN) {
            return QUALITY_MAX - QUALITY_COUNT
        } else if (quality <= QUALITY_MAX - QUALITY_COUNT) {
            return quality + QUALITY_COUNT
        } else {
            return QUALITY_MAX
        }
    }
}
