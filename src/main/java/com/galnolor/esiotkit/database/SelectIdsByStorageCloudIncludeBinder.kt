/*
 * Binds the storage-cloud-include id lookup: stationSn, the record ids, then storageCloud twice.
 * Unlike the storage_cloud binder, the value is bound as-is, with no adapter.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByStorageCloudIncludeBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByStorageCloudIncludeQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.stationSn)
    query.recordIds.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // The storage cloud value fills two consecutive parameters
    statement.bindLong(query.recordIds.size + 1, query.storageCloud)
    // With 2 record ids, the two copies land at indexes 3 and 4.
    statement.bindLong(query.recordIds.size + 2, query.storageCloud)
  }
}
