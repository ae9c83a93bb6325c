/*
 * Describes a station for a peer-to-peer connection, decoded by kotlinx.serialization from
 * snake_case JSON keys.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is absent; binded and expiration have
 * no SerialName, so their JSON keys match the property names.
 */
@Serializable
data class P2PConnectInfo(
    @SerialName("station_sn") val stationSn: String,
    @SerialName("station_name") val stationName: String,
    @SerialName("station_model") val stationModel: String,
    @SerialName("main_sw_version") val mainSwVersion: String,
    @SerialName("main_hw_version") val mainHwVersion: String,
    @SerialName("p2p_did") val p2pDid: String,
    @SerialName("p2p_conn") val p2pConn: String,
    @SerialName("app_conn") val appConn: String,
    val binded: Boolean,
    @SerialName("bt_mac") val btMac: String,
    @SerialName("wifi_mac") val wifiMac: String,
    @SerialName("dsk_key") val dskKey: String,
    val expiration: Long
)
