/*
 * Request payload for a ROM version query, mapped to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.galnolor.esiotkit.data.device.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields except sn and deviceType default to null, so only those two must be supplied.
 */
@Serializable
data class GetRomVersion(
    val sn: String,
    @SerialName("device_type")
    val deviceType: String,
    @SerialName("rom_version")
    val romVersion: String? = null,
    @SerialName("current_version_name")
    val currentVersionName: String? = null,
    @SerialName("current_sub_version_name")
    val currentSubVersionName: String? = null,
    @SerialName("device_sn")
    val deviceSn: String? = null,
)
