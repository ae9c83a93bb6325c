/*
 * Request body serialized with kotlinx.serialization, pairing a map of invalid DSK strings with a
 * list of station serial numbers under snake_case JSON names.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDskKeys(

    @SerialName("invalid_dsks")
    val invalidDsks: Map<String, String>,

    @SerialName("station_sns")
    val stationSnList: List<String>
)
