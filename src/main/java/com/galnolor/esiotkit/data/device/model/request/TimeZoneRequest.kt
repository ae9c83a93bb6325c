/*
 * Serializable request body carrying a city name, which defaults to an empty string.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.Serializable

@Serializable
data class TimeZoneRequest(
    val city: String = ""
)
