/*
 * Binds the three fixed parameters of the id-range lookup: stationSn, startId and endId, in that
 * order.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByIdRangeBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByIdRangeQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.stationSn)
    // The order of startId and endId must match the placeholders in the query.
    statement.bindLong(1, query.startId)
    statement.bindLong(2, query.endId)
  }
}
