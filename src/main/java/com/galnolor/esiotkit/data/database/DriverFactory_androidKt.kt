/*
 * Deletes the StationDb file through the Android context, logging whether it existed, its size and
 * whether the delete succeeded. Errors are swallowed, except CancellationException, which is
 * rethrown so coroutine cancellation still propagates.
 */
@file:JvmName("DriverFactory_androidKt")

package com.galnolor.esiotkit.data.database

import com.galnolor.esiotkit.support.contextProvider
import com.galnolor.esiotkit.support.log.dataLogger

import java.util.concurrent.CancellationException

internal fun deleteDatabase() {
    try {
        val context = contextProvider.invoke()
        val databaseFile = context.getDatabasePath(DB_NAME)
        dataLogger.v("deleteDatabase.android/deleteDatabase/exist: ${databaseFile.exists()} size:${databaseFile.length()}")
        val deleteResult = context.deleteDatabase(DB_NAME)
        dataLogger.i("deleteDatabase.android/deleteDatabase/delete result: $deleteResult")
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
    }
}
