/*
 * Holds a local storage report in which every field has a default, so a bare constructor gives
 * zero space and UNKNOWN status.
 */
package com.galnolor.esiotkit.data.device.model.response

import com.galnolor.esiotkit.data.device.constants.LocalStorageStatus

data class LocalStorageInfo(
    val totalSpace: Int = 0,
    val freeSpace: Int = 0,
    val status: LocalStorageStatus = LocalStorageStatus.UNKNOWN
)
