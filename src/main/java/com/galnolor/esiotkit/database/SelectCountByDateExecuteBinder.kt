/*
 * Binds station_sn and value of a SelectCountByDateQuery as strings to slots 0 and 1, the same
 * layout SelectByDateExecuteBinder uses.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectCountByDateExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectCountByDateQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.station_sn)
            bindString(1, query.value)
        }
    }
}
