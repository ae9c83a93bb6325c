package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 固件数据实体类
 */
@Serializable
data class RomVersion(
    @SerialName("device_type") val deviceType: String,
    @SerialName("rom_version") val romVersion: String,
    @SerialName("rom_version_name") val romVersionName: String,
    val introduction: String,
    @SerialName("upgrade_flag") val upgradeFlag: Int,
    @SerialName("upgrade_type") val upgradeType: Int,
    @SerialName("force_upgrade") val forceUpgrade: Boolean,
    @SerialName("up_forced") val upForced: Boolean,
    @SerialName("full_package") val packageInfo: PackageInfo?,
    val children: List<RomVersion>?,
    @SerialName("i_18_n") val description: Description
)
