/*
 * Binds the station serial number held at construction to parameter 0 of the statement it is
 * given.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteByStationSnExecute(
    private val station_sn: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, station_sn)
    }
}
