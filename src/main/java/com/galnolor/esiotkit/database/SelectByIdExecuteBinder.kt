/*
 * Binds a SelectByIdQuery to a statement, with stationSn as a string in slot 0 and recordId as a
 * long in slot 1.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByIdExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByIdQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindLong(1, query.recordId)
        }
    }
}
