/*
 * Binds the four string fields of a QueryDaysWithEventByDeviceQuery to an SqlPreparedStatement
 * when invoked, acting as a function from statement to Unit.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class QueryDaysWithEventByDeviceExecuteBinder(
    private val query: HistoryRecordInfoQueries.QueryDaysWithEventByDeviceQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            // Slots start at 0 here and must follow the order of the placeholders in the
            // statement's SQL.
            bindString(0, query.stationSn)
            bindString(1, query.deviceSn)
            bindString(2, query.startTime)
            bindString(3, query.endTime)
        }
    }
}
