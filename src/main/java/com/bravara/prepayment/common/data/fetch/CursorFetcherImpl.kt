/*
 * Maps cursor rows inside use, so the cursor is closed after mapping.
 */
package com.bravara.prepayment.common.data.fetch

class CursorFetcherImpl : CursorFetcher {
    override fun <T> fetchFirst(cursor: Cursor?, mapper: (Cursor) -> T): T? {
        return cursor?.use {
            // An empty cursor or a null cursor yields null.
            if (it.moveToFirst()) mapper(it) else null
        }
    }

    override fun <T> fetchAll(cursor: Cursor?, mapper: (Cursor) -> T): List<T> {
        // A count of 3 maps positions 0, 1 and 2, while a null cursor gives an empty list.
        return cursor?.use {
            (0 until it.count).map { position ->
                it.moveToPosition(position)
                mapper.invoke(it)
            }
        } ?: listOf()
    }
}
