/*
 * Binds stationSn, then two separate id lists back to back: record_id, followed by record_id_.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsInIdsBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsInIdsQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // record_id_ starts right after record_id, so with 3 entries in record_id its first value
    // binds at index 4.
    query.record_id_.forEachIndexed { index, item ->
      statement.bindLong(index + query.record_id.size + 1, item)
    }
  }
}
