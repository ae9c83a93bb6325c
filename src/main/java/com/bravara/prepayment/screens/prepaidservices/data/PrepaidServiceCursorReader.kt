/*
 * Converts cursor rows into PrepaidService objects, either the current row alone or every row of a
 * cursor.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import com.bravara.prepayment.common.data.fetch.Cursor
import com.bravara.prepayment.models.PrepaidService

interface PrepaidServiceCursorReader {
    fun read(cursor: Cursor): PrepaidService
    fun readAll(cursor: Cursor?): List<PrepaidService>
}
