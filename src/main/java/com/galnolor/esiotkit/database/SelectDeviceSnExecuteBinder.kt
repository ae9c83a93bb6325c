/*
 * Binds a SelectDeviceSnQuery to a statement as three strings, with station_sn in slot 0 and then
 * value and value_ in slots 1 and 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectDeviceSnExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectDeviceSnQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.station_sn)
            bindString(1, query.value)
            bindString(2, query.value_)
        }
    }
}
