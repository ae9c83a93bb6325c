/*
 * Binds a SelectAllSensorDataQuery to a statement and uses the HistoryRecordInfoQueries instance
 * only for its column adapters. Those adapters turn two of the values into longs before they are
 * bound.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllSensorDataExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectAllSensorDataQuery<*>,
    private val queries: HistoryRecordInfoQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindString(1, query.deviceSn)
            bindLong(2, queries.HistoryRecordInfoAdapter.storage_cloudAdapter.encode(query.storageCloud))
            bindLong(3, queries.HistoryRecordInfoAdapter.device_typeAdapter.encode(query.deviceType))
            // count is bound as it is, with no adapter, in the last slot.
            bindLong(4, query.count)
        }
    }
}
