/*
 * Decodes a response whose "time_zone" JSON key maps to timeZone, which becomes an empty string
 * when the key is absent.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeZoneResponse(
    @SerialName("time_zone")
    val timeZone: String = ""
)
