/*
 * Binds the storage-cloud id lookup: stationSn, then the record ids, then a single storage_cloud
 * value encoded through the history-record adapter at the last position.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByStorageCloudBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByStorageCloudQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // There is only one storage_cloud value, so it needs no loop; with 3 ids it binds at index 4.
    statement.bindLong(query.record_id.size + 1, queries.HistoryRecordInfoAdapter.storage_cloudAdapter.encode(query.storage_cloud))
  }
}
