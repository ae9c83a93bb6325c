/*
 * Carries one time zone entry as four mutable strings for kotlinx.serialization.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TimeZoneModel(
    var timeZoneName: String = "",
    var timeZoneGMT: String = "",
    var timeSn: String = "",
    var timeId: String = ""
)
