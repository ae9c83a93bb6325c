/*
 * Declares lookups for a device's hardware ids and the current device id, plus the content URIs
 * for device rows.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import android.net.Uri
import com.bravara.prepayment.models.DeviceHardwareId

interface DevicesDao {
    fun getHardwareId(deviceId: String): DeviceHardwareId?
    fun getCurrentDeviceId(): String?

    val uri: Uri
    fun uri(deviceId: String): Uri
}
