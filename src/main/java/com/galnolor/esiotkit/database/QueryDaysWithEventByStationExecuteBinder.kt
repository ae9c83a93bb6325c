/*
 * Binds a QueryDaysWithEventByStationQuery to a statement as three strings: the station serial,
 * then the start time and the end time, in slots 0 to 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class QueryDaysWithEventByStationExecuteBinder(
    private val query: HistoryRecordInfoQueries.QueryDaysWithEventByStationQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindString(1, query.startTime)
            bindString(2, query.endTime)
        }
    }
}
