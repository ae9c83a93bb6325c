/*
 * Reads and writes prepaid services through the ContentResolver wrapper, addressing rows by paths
 * that uri builds. put synchronizes a device's services in three steps: it clears the updated flag
 * on the device's rows, upserts each incoming service with updated set to true, then deletes rows
 * still marked 0. The order matters. Deleting before the upserts would remove every row, and
 * skipping the reset would leave stale rows in place.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import android.net.Uri
import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.common.data.fetch.ContentResolverImpl
import com.bravara.prepayment.models.PrepaidService
import com.telvilix.content.HelixPrepaidServicesTable

@Suppress("keyword", "SpellCheckingInspection")
internal class PrepaidServiceDaoImpl(
    private val resolver: ContentResolver = ContentResolverImpl(),
    private val cursorReader: PrepaidServiceCursorReader = PrepaidServiceCursorReaderImpl(),
) : PrepaidServiceDao {
    override fun get(deviceId: String, serviceType: PrepaidService.Type): PrepaidService? = resolver.queryFirstRow(
        ContentResolver.Query(
            uri = uri(deviceId, serviceType)
        ),
        cursorReader::read
    )

    /**
     * Returns all of the device's services, sorted by status and then by service type.
     */
    override fun get(deviceId: String): List<PrepaidService> = resolver.query(
        ContentResolver.Query(
            uri = uri(deviceId),
            order = "status, service_type"
        ),
        cursorReader::read
    )

    /**
     * This is an upsert. It first updates the row at the device/type URI, and if the update count
     * is not above 0 it inserts a row with the device and service-type key columns added. The
     * method returns true when the insert result is non-null, or when the update changed at least
     * one row.
     */
    private fun update(prepaidService: PrepaidService): Boolean {
        val values = mapOf(
            "prepaid_months" to prepaidService.prepaidMonths,
            "expiration_date" to prepaidService.expirationDate.time,
            "notify_days" to prepaidService.notifyDays,
            "is_supported" to prepaidService.isSupported,
            "status" to prepaidService.status.value,
            "is_prepaid" to prepaidService.isPrepaid,
            "updated" to true
        )
        return (resolver.update(
            ContentResolver.Update(
                uri(prepaidService.deviceId, prepaidService.type),
                values
            )
        ).takeIf { it > 0 }
            ?: resolver.insert(
                ContentResolver.Insert(
                    uri(prepaidService.deviceId),
                    values + mapOf(
                        "device_id_fkey" to prepaidService.deviceId,
                        "service_type" to prepaidService.type.value
                    )
                )
            )) != null
    }

    override fun put(prepaidServices: List<PrepaidService>, deviceId: String): Boolean {
        // make sure all items belong to same device
        val sanitizedPrepaidServices = prepaidServices.filter { it.deviceId == deviceId }

        // mark updated to false for all services that match device_id
        val notice = uri(deviceId, notify = false)
        resolver.update(
            ContentResolver.Update(
                notice,
                mapOf("updated" to false)
            )
        )

        // ensure all sanitized items updated
        var success = true
        for (prepaidService in sanitizedPrepaidServices) {
            if (!update(prepaidService)) {
                success = false
            }
        }

        // remove all items no longer present
        resolver.delete(
            ContentResolver.Delete(
                uri = uri(deviceId),
                selection = "updated = 0"
            )
        )

        // Returns false if any upsert failed. The delete still runs, and its result does not
        // affect the return value.
        return success
    }

    /**
     * Builds paths such as no_notice/deviceId/d1/serviceType/2 under the table URI, and
     * listOfNotNull drops the optional parts. For example, uri("d1") gives deviceId/d1.
     */
    override fun uri(deviceId: String, serviceType: PrepaidService.Type?, notify: Boolean): Uri = Uri.withAppendedPath(
        HelixPrepaidServicesTable.CONTENT_URI,
        listOfNotNull(
            "no_notice".takeIf { !notify },
            "deviceId",
            deviceId,
            "serviceType".takeIf { serviceType != null },
            serviceType?.value?.toString()
        ).joinToString("/")
    )
}
