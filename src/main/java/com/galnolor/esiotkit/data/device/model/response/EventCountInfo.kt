/*
 * Holds one device's event count with its thumbnail and cloud paths, tied to the device serial.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to 0 or empty strings.
 */
@Serializable
data class EventCountInfo(
    @SerialName(value = "eventCount")
    var eventCount: Int = 0,
    @SerialName(value = "thumbnailPath")
    var thumbnailPath: String = "",
    @SerialName(value = "cloudPath")
    var cloudPath: String = "",
    @SerialName(value = "deviceSn")
    var deviceSn: String = "",
)
