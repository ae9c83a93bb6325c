/*
 * Binds the favourite-filter id lookup: stationSn first, then the record ids, then each has_lock
 * value encoded through the history-record adapter into the following positions.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByFavouriteBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByFavouriteQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // The offset record_id.size + 1 skips the stationSn and every id, so with 4 ids the first
    // has_lock value binds at 5.
    query.has_lock.forEachIndexed { index, item ->
      statement.bindLong(index + query.record_id.size + 1, queries.HistoryRecordInfoAdapter.has_lockAdapter.encode(item))
    }
  }
}
