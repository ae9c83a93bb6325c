/*
 * Serializable device parameter stored under snake_case keys; every field has a default, and the
 * updateTime default calls currentTimeSeconds() anew for each construction or decode that omits
 * it.
 */
package com.galnolor.esiotkit.core.entities.device

import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ESIotDeviceParam(
    @SerialName("param_type") val paramType: Int = 0,
    @SerialName("param_value") val paramValue: String = "",
    @SerialName("update_time") val updateTime: Long = currentTimeSeconds(),
    @SerialName("dev_type") val deviceChannel: Int = 0
)
