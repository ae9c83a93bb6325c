/*
 * Binds the four fixed parameters of the person time-range lookup: the encoded personId,
 * startTime, endTime, then stationSn.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectRecordIdByPersonWithTimeRangeBinder<T : Any>(
  private val queries: HistoryRecordInfoQueries,
  private val query: HistoryRecordInfoQueries.SelectRecordIdByPersonWithTimeRangeQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // personId is converted by the crop-picture person_idAdapter before it is bound as a long.
    statement.bindLong(0, queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(query.personId))
    // Both time bounds are bound as strings.
    statement.bindString(1, query.startTime)
    statement.bindString(2, query.endTime)
    statement.bindString(3, query.stationSn)
  }
}
