/*
 * Serializable station serial, dsk_key and expiration, where each field falls back to its default
 * when absent from input.
 */
package com.galnolor.esiotkit.support.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DskKey(
    @SerialName("station_sn")
    val stationSn: String = "",
    @SerialName("dsk_key")
    val dskKey: String = "",
    @SerialName("expiration")
    var expirationTime: Long = 0,
)
