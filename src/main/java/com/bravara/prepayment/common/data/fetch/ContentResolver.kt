/*
 * Declares a content-access contract keyed by Uri: one-shot reads, inserts, deletes and updates,
 * plus Flow-based observation, with each request's arguments grouped in the nested data classes.
 */
package com.bravara.prepayment.common.data.fetch

import android.net.Uri
import kotlinx.coroutines.flow.Flow

interface ContentResolver {
    fun query(query: Query): Cursor?
    fun <T> query(query: Query, mapper: (Cursor) -> T): List<T>
    /**
     * The nullable T return type lets callers receive null instead of a value.
     */
    fun <T> queryFirstRow(query: Query, mapper: (Cursor) -> T): T?
    fun insert(intent: Insert): Uri?
    fun delete(intent: Delete): Int
    fun update(intent: Update): Int
    fun observe(query: Query): Flow<Cursor?>
    fun <T> observeFirstRow(query: Query, mapper: (Cursor) -> T): Flow<T?>
    fun <T> observe(query: Query, mapper: (Cursor) -> T): Flow<List<T>>
    /**
     * Flow<Unit> carries no data, so collectors must query again to read contents.
     */
    fun observe(uri: Uri): Flow<Unit>

    data class Query(
        val uri: Uri,
        val projection: List<String>? = null,
        val selection: String? = null,
        val args: List<String>? = null,
        val order: String? = null
    )

    /**
     * Map<String, Any> forbids null values, so a null column value cannot be written through this
     * type.
     */
    data class Insert(
        val uri: Uri,
        val values: Map<String, Any>
    )

    data class Delete(
        val uri: Uri,
        val selection: String? = null,
        val args: List<String>? = null
    )

    data class Update(
        val uri: Uri,
        val values: Map<String, Any>,
        val selection: String? = null,
        val args: List<String>? = null
    )
}
