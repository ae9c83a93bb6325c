/*
 * Binds the storage-type id lookup: stationSn, the record ids, then each storage_type encoded
 * through the history-record adapter into the following positions.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByStorageTypeBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByStorageTypeQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // Each storage type goes through storage_typeAdapter.encode before binding. With 3 ids, the
    // types start at index 4.
    query.storage_type.forEachIndexed { index, item ->
      statement.bindLong(index + query.record_id.size + 1, queries.HistoryRecordInfoAdapter.storage_typeAdapter.encode(item))
    }
  }
}
