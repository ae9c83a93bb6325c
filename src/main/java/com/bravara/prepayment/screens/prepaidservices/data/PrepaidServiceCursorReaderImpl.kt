/*
 * Maps prepaid-service cursor columns onto PrepaidService fields, with a fallback for each column
 * that reads as null. readAll moves through the cursor by position and reads each row in turn.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import com.bravara.prepayment.common.data.fetch.Cursor
import com.bravara.prepayment.models.PrepaidService
import java.util.Date

@Suppress("keyword", "SpellCheckingInspection")
internal class PrepaidServiceCursorReaderImpl : PrepaidServiceCursorReader {
    override fun read(cursor: Cursor): PrepaidService {
        // Null columns fall back to defaults: an empty device id, zero for numbers, Date(0) for
        // the expiration date and false for flags. A flag is true for any nonzero int, so 2 reads
        // as true.
        return PrepaidService(
            deviceId = cursor.getString("device_id_fkey") ?: "",
            type = PrepaidService.Type.from(cursor.getInt("service_type") ?: 0),
            prepaidMonths = cursor.getInt("prepaid_months") ?: 0,
            expirationDate = Date(cursor.getLong("expiration_date") ?: 0L),
            notifyDays = cursor.getInt("notify_days") ?: 0,
            isSupported = cursor.getInt("is_supported")?.let { it != 0 } ?: false,
            status = PrepaidService.Status.from(cursor.getInt("status") ?: 0),
            isPrepaid = cursor.getInt("is_prepaid")?.let { it != 0 } ?: false,
        )
    }

    override fun readAll(cursor: Cursor?): List<PrepaidService> {
        // A null cursor yields an empty list. Otherwise rows 0 until count are read in order, so
        // the list keeps the cursor's order.
        return if (cursor != null) {
            val size = cursor.count
            val listObject = ArrayList<PrepaidService>(size)
            for (i in 0 until size) {
                cursor.moveToPosition(i)
                listObject.add(read(cursor))
            }
            listObject
        } else {
            emptyList()
        }
    }
}
