/*
 * Plain holder of filePath, content and deviceSn, each defaulting to an empty string, with no
 * Serializable annotation.
 */
package com.galnolor.esiotkit.data.device.model.request

data class UploadVoiceRequest(
    val filePath: String = "",
    val content: String = "",
    val deviceSn: String = ""
)
