/*
 * Serializable Wi-Fi network record: SSID, BSSID, security type and signal strength, defaulting to
 * empty strings and zero.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import kotlinx.serialization.Serializable

@Serializable
data class HBWifiInfo(
    /**
     * SSID
     */
    var ssid: String = "",
    /**
     * BSSID
     */
    var bssid: String = "",
    /**
     * 加密方式
     */
    var security: String = "",
    /**
     * 信号强度
     */
    var rssi: Int = 0,
)
