/*
 * Binds three strings in constructor order: start_time at slot 0, start_time2 at slot 1, then
 * station_sn at slot 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteByTimeRangeBinder(
  private val start_time: String,
  private val start_time2: String,
  private val station_sn: String,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(execute: SqlPreparedStatement) {
    execute.bindString(0, start_time)
    execute.bindString(1, start_time2)
    execute.bindString(2, station_sn)
  }
}
