/*
 * Binds only the station serial string, at slot 0, to the prepared statement it is handed.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteByStationSnBinder(
  private val station_sn: String,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(execute: SqlPreparedStatement) {
    execute.bindString(0, station_sn)
  }
}
