/*
 * When invoked with an SqlPreparedStatement, copies the station serial, device serial and storage
 * path of a QueryRelatedRecordByStoragePathQuery into string slots 0, 1 and 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class QueryRelatedRecordByStoragePathExecuteBinder(
    private val query: HistoryRecordInfoQueries.QueryRelatedRecordByStoragePathQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindString(1, query.deviceSn)
            bindString(2, query.storagePath)
        }
    }
}
