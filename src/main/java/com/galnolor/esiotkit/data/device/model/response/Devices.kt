/*
 * Wraps ESIotDevice entries: an absent key decodes to an empty list, while an explicit null stays
 * null.
 */
package com.galnolor.esiotkit.data.device.model.response

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import kotlinx.serialization.Serializable

@Serializable
data class Devices(
    val devices: List<ESIotDevice>? = emptyList()
)
