package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 更新设备信息请求
 */
@Serializable
data class UpdateDeviceInfoRequest(
    /** 设备序列号 required */
    @SerialName("device_sn")
    val deviceSn: String,
    /** 站点序列号 required */
    @SerialName("station_sn")
    val stationSn: String,
    /** 设备名称 */
    @SerialName("device_name")
    val deviceName: String? = null,
    /** WiFi名称 */
    @SerialName("wifi_ssid")
    val wifiSsid: String? = null,
    /** 是否一体式设备 */
    @SerialName("is_integrated")
    val isIntegrated: Boolean? = null,
    /** 主硬件版本 */
    @SerialName("main_hw_version")
    val mainHwVersion: String? = null,
    /** 主软件版本 */
    @SerialName("main_sw_version")
    val mainSwVersion: String? = null
)
