/*
 * Serializable Wi-Fi link status record. Three fields map to snake_case keys, and every field has
 * a default, so keys missing from the input decode as 0 or empty.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HBWifiStatus(
    @SerialName(value = "wan_mode")
    var wanMode: Int = 0,
    @SerialName(value = "repeater_enable")
    var repeaterEnable: Int = 0,
    var ssid: String = "",
    var bssid: String = "",
    var rssi: Int = 0,
    @SerialName(value = "link_status")
    var linkStatus: Int = 0,
)
