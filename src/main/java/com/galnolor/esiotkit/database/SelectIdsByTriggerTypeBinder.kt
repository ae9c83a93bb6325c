/*
 * Binds the trigger-type id lookup: stationSn, the record ids, then each trigger_type encoded
 * through the history-record adapter into the following positions.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByTriggerTypeBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByTriggerTypeQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // The offset skips stationSn and all ids, so with 1 id the trigger types start at index 2.
    query.trigger_type.forEachIndexed { index, item ->
      statement.bindLong(index + query.record_id.size + 1, queries.HistoryRecordInfoAdapter.trigger_typeAdapter.encode(item))
    }
  }
}
