/*
 * Binds deviceSn and cloudPath of a SelectByMonitorIdQuery as strings in slots 0 and 1 of the
 * statement it receives.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByMonitorIdExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByMonitorIdQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.deviceSn)
            bindString(1, query.cloudPath)
        }
    }
}
