/*
 * Binds stationSn, startTime and endTime of a SelectIdsByDateQuery as strings to slots 0, 1 and 2,
 * the same order SelectByTimeRangeExecuteBinder uses.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByDateExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectIdsByDateQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindString(1, query.startTime)
            bindString(2, query.endTime)
        }
    }
}
