/*
 * Serializable request body carrying desc, deviceSn, userId and an integer id.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys become device_sn and user_id, and every field has a default, so decoding tolerates
 * missing keys.
 */
@Serializable
data class UpdateVoiceRequest(
    val desc: String  = "",
    @SerialName("device_sn")
    val deviceSn: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val id: Int = 0
)
