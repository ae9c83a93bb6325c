/*
 * Maps the first row, or every row, of a nullable cursor to values.
 */
package com.bravara.prepayment.common.data.fetch

interface CursorFetcher {
    fun <T> fetchFirst(cursor: Cursor?, mapper: (Cursor) -> T): T?
    fun <T> fetchAll(cursor: Cursor?, mapper: (Cursor) -> T): List<T>
}
