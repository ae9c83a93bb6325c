/*
 * Binds parameters around a device serial list of any length, so every slot after the list shifts
 * by its size. The station serial is bound twice, at slots 0 and 1, then start and end times at
 * slots 2 and 3.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectPersonAppearCountByTimeRangeQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectPersonAppearCountByTimeRangeQuery<*>,
  private val queries: RecordCropPictureInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.stationSn)
    executeQuery.bindString(1, query.stationSn)
    executeQuery.bindString(2, query.startTime)
    executeQuery.bindString(3, query.endTime)
    var index1 = 0
    for (element0 in query.deviceSnList) {
      val index0 = index1++
      if (index0 < 0) throw ArithmeticException("Index overflow has happened.")
      // Device serials fill slots 4 through size + 3 in iteration order.
      executeQuery.bindString(index0 + 4, element0)
    }
    // With three devices the encoded person id lands at slot 7 and the times repeat at 8 and 9; an
    // empty list puts them at 4, 5 and 6.
    executeQuery.bindLong(query.deviceSnList.size + 4,
        queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(query.personId))
    executeQuery.bindString(query.deviceSnList.size + 5, query.startTime)
    executeQuery.bindString(query.deviceSnList.size + 6, query.endTime)
  }
}
