/*
 * Models a JSON object decoded with kotlinx.serialization, where SerialName maps snake_case keys
 * onto camelCase properties.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to 0, 0L or an empty string
 * instead of raising a missing-field error.
 */
@Serializable
data class VoiceResponseDetail(
    @SerialName("create_time")
    val createTime: Long = 0L,
    @SerialName("update_time")
    val updateTime: Long = 0L,
    val desc: String = "",
    @SerialName("device_sn")
    val deviceSn: String = "",
    val lang: String = "",
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("voice_id")
    val voiceId: Int = 0,
    @SerialName("voice_link")
    val voiceLink: String = "",
    @SerialName("key_prefix")
    val keyPrefix: String = "",
    @SerialName("voice_type")
    val voiceType: Int = 0
)
