/*
 * Builds the Android SQLite driver for StationDb, opening the file named DB_NAME through the app
 * context and letting the driver create the schema when the file is new.
 */
package com.galnolor.esiotkit.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.galnolor.esiotkit.support.contextProvider

internal object DriverFactory {
    fun createDriver(): SqlDriver {
        return AndroidSqliteDriver(
            schema = StationDb.Schema,
            context = contextProvider.invoke(),
            name = DB_NAME
        )
    }
}
