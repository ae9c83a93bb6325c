/*
 * Request body that names a station by serial number for unbinding, with an optional integration
 * flag.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, isIntegrated left at its null default is omitted from the encoded
 * output.
 */
@Serializable
data class UnbindDevice(
    @SerialName("station_sn")
    val stationSn: String,
    @SerialName("is_integrated")
    val isIntegrated: Boolean? = null,
)
