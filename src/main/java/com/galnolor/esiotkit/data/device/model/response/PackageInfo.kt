/*
 * Holds a package file's path, byte size, name and MD5 value, as read from snake_case JSON
 * response keys.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any of the four keys is missing.
 */
@Serializable
data class PackageInfo(
    @SerialName("file_path")
    val filePath: String,
    @SerialName("file_size")
    val fileSize: Long,
    @SerialName("file_name")
    val fileName: String,
    @SerialName("file_md5")
    val fileMd5: String,
)
