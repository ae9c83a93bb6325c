/*
 * Wraps voice details; an absent data key decodes to an empty list, and a JSON null stays null.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.Serializable

@Serializable
data class VoiceResponseCollection(
    val data: List<VoiceResponseDetail>? = listOf(),
)
