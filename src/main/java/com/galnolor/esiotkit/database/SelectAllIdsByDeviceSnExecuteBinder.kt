/*
 * Binds the two string fields station_sn and device_sn of a SelectAllIdsByDeviceSnQuery to slots 0
 * and 1 of the statement it is invoked with.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllIdsByDeviceSnExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectAllIdsByDeviceSnQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.station_sn)
            bindString(1, query.device_sn)
        }
    }
}
