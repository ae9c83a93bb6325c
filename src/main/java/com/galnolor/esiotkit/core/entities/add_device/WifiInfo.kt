/*
 * Serializable record of a Wi-Fi network's SSID, BSSID, security type and rssi.
 */
package com.galnolor.esiotkit.core.entities.add_device

import kotlinx.serialization.Serializable

@Serializable
data class WifiInfo(
    val ssid: String,
    val bssid: String,
    val security: String,
    val rssi: Int,
)
