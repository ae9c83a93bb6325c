/*
 * Binds the station_sn and value strings of a SelectByDateQuery to slots 0 and 1 of the statement
 * passed to invoke.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByDateExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByDateQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.station_sn)
            bindString(1, query.value)
        }
    }
}
