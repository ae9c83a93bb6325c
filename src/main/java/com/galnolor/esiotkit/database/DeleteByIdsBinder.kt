/*
 * Binds a station serial and a list of ids of any length to one prepared statement, with the
 * serial string always at slot 0.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteByIdsBinder(
  private val station_sn: String,
  private val record_id: Collection<kotlin.Long>,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(execute: SqlPreparedStatement) {
    execute.bindString(0, station_sn)
    var index1 = 0
    for (element0 in record_id) {
      val index0 = index1++
      if (index0 < 0) throw ArithmeticException("Index overflow has happened.")
      // Ids fill slots 1 through n in the collection's iteration order; ids [7, 9] bind 7 at slot
      // 1 and 9 at slot 2.
      execute.bindLong(index0 + 1, element0)
    }
  }
}
