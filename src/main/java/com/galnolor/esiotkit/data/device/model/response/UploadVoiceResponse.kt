/*
 * Models the reply to a voice upload, decoded by kotlinx.serialization; absent keys default to
 * empty text or zero.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadVoiceResponse(
    @SerialName("key_prefix")
    val keyPrefix: String = "",
    @SerialName("voice_id")
    val voiceId: Int = 0,
    val url: String = "",
)
