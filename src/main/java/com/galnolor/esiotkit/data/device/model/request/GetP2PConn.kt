/*
 * Request body naming one station serial; domain defaults to null and withDskKey to true, so
 * callers may pass only stationSn.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetP2PConn(

    @SerialName("station_sn")
    val stationSn: String,

    val domain: String? = null,

    @SerialName("with_dsk_key")
    val withDskKey: Boolean = true
)
