/*
 * Binds parameters for the device-serial id lookup: stationSn at index 0, then every record_id,
 * then every device_sn, each at the next free position.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByDeviceSnBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByDeviceSnQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.station_sn)
    query.record_id.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // Device serials follow the last record id directly, so with 2 ids they start at index 3.
    query.device_sn.forEachIndexed { index, item ->
      statement.bindString(index + query.record_id.size + 1, item)
    }
  }
}
