/*
 * Reads device rows through the ContentResolver wrapper, using the device table URI from
 * DevicesTable. getHardwareId queries the single row found by appending the device id to that URI.
 * getCurrentDeviceId instead filters the whole table and keeps the first row.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import android.net.Uri
import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.common.data.fetch.ContentResolverImpl
import com.bravara.prepayment.models.DeviceHardwareId
import com.telvilix.content.DevicesTable

internal class DevicesDaoImpl(
    private val resolver: ContentResolver = ContentResolverImpl()
) : DevicesDao {
    override val uri: Uri = DevicesTable.CONTENT_URI

    override fun getHardwareId(deviceId: String): DeviceHardwareId? {
        return resolver.queryFirstRow(
            ContentResolver.Query(
                uri = uri(deviceId),
                projection = listOf(
                    "serial_number", "imei"
                )
            )
        ) {
            DeviceHardwareId(
                imei = it.getString("imei"),
                serialNumber = it.getString("serial_number")
            )
        }
    }

    override fun getCurrentDeviceId(): String? {
        // Only non-suspended panel devices qualify, ordered with the most recently accessed first
        // and ties broken by name. The result is null when the query returns no row.
        return resolver.queryFirstRow(
            ContentResolver.Query(
                uri = uri,
                projection = listOf("device_id"),
                selection = "suspended = 0 AND is_panel = 1",
                order = "accessed DESC, name"
            )
        ) {
            it.getString("device_id")
        }
    }

    /**
     * withAppendedPath adds the id as an already-encoded path segment, so for example the id abc
     * yields the table URI followed by /abc.
     */
    override fun uri(deviceId: String): Uri = Uri.withAppendedPath(uri, deviceId)
}
