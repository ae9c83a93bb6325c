/*
 * Adapts the Android platform content resolver to the app's ContentResolver interface by unpacking
 * Query, Insert, Update and Delete descriptors into platform calls. A query yields a CursorImpl
 * wrapper or null, and the mapping variants pass that result to the CursorFetcher to read every
 * row or only the first. Observation turns a content observer on the query's URI into a Flow, and
 * each signal re-runs the query. Writes convert their value maps into ContentValues.
 */
package com.bravara.prepayment.common.data.fetch

import android.content.ContentValues
import android.database.ContentObserver
import android.net.Uri
import com.telvilix.App
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

/**
 * By default the resolver comes from the App singleton; create lets Java callers supply their own.
 */
class ContentResolverImpl(
    private val wrappedValue : android.content.ContentResolver = App.getInstance().contentResolver,
    internal val fetcher : CursorFetcher = CursorFetcherImpl(),
) : ContentResolver {

    companion object {
        @JvmStatic
        fun create(
            wrappedValue : android.content.ContentResolver,
        ) = ContentResolverImpl(wrappedValue)
    }

    override fun query(query : ContentResolver.Query) : CursorImpl? {
        val cursor = with(query) {
            wrappedValue.query(
                uri,
                projection?.toTypedArray(),
                selection,
                args?.toTypedArray(),
                order,
            )
        }
        // A null result from the platform stays null; otherwise the raw cursor is wrapped.
        return cursor?.let(::CursorImpl)
    }

    override fun <T> query(query : ContentResolver.Query, mapper: (Cursor) -> T) =
        fetcher.fetchAll(query(query), mapper)

    override fun <T> queryFirstRow(query : ContentResolver.Query, mapper: (Cursor) -> T) =
        fetcher.fetchFirst(query(query), mapper)

    override fun observe(uri : Uri) : Flow<Unit> = wrappedValue.run {
        callbackFlow {
            // Sends one signal up front, so collectors get the current data before any change
            // happens.
            trySend(Unit)
            val observer = object : ContentObserver(null) {
                override fun onChange(selfChange : Boolean) {
                    trySend(Unit)
                }
            }
            // Passing true also reports changes to URIs below this one.
            registerContentObserver(uri, true, observer)
            // Keeps the observer registered until the collector cancels, then removes it.
            awaitClose {
                unregisterContentObserver(observer)
            }
        }
    }.conflate()

    override fun observe(query : ContentResolver.Query) =
        observe(query.uri).map { query(query) }

    override fun <T> observe(query : ContentResolver.Query, mapper: (Cursor) -> T) =
        observe(query).map { fetcher.fetchAll(it, mapper) }

    override fun <T> observeFirstRow(query : ContentResolver.Query, mapper: (Cursor) -> T) =
        observe(query).map { fetcher.fetchFirst(it, mapper) }

    override fun insert(insert : ContentResolver.Insert) =
        with(insert) {
            wrappedValue.insert(uri, values.toContentValues())
        }

    override fun update(update : ContentResolver.Update) =
        with(update) {
            wrappedValue.update(uri, values.toContentValues(), selection, args?.toTypedArray())
        }

    override fun delete(delete : ContentResolver.Delete) =
            with(delete) {
                wrappedValue.delete(uri, selection, args?.toTypedArray())
            }

    private fun Map<String, Any?>.toContentValues() =
        ContentValues().apply {
            // Only the listed types are written. For example, mapOf("a" to 1, "b" to null) yields
            // just a=1, so b is left out rather than set to null.
            forEach { (key, value) ->
                when (value) {
                    // cast is not redundant, it's *required*
                    is Byte -> put(key, value as Byte)
                    is Short -> put(key, value as Short)
                    is Int -> put(key, value as Int)
                    is Long -> put(key, value as Long)
                    is String -> put(key, value as String)
                    is Float -> put(key, value as Float)
                    is Double -> put(key, value as Double)
                    is Boolean -> put(key, value as Boolean)
                    is ByteArray -> put(key, value as ByteArray)
                    // null and any other type are skipped
                }
            }
        }

}
