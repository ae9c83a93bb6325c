/*
 * Request body for listing devices; both serial fields are optional and default to null.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDeviceList(
    @SerialName("station_sn") val stationSn: String? = null,
    @SerialName("device_sn") val deviceSn: String? = null,
)
