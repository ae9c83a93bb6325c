/*
 * Binds the query's station serial at slot 0, then its record id collection, whose length sets how
 * many placeholders follow.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByRecordIdsQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectByRecordIdsQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.station_sn)
    var index1 = 0
    for (element0 in query.record_id) {
      val index0 = index1++
      if (index0 < 0) throw ArithmeticException("Index overflow has happened.")
      // Record ids take slots 1 through n in iteration order; three ids land at slots 1, 2 and 3.
      executeQuery.bindLong(index0 + 1, element0)
    }
  }
}
