/*
 * Fills a SQLDelight prepared statement for the detection-type id lookup, binding parameters in
 * place order. It binds stationSn, then the record ids, then stationSn again, then each detection
 * type encoded through the crop-picture adapter.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByDetectionTypeBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByDetectionTypeQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.stationSn)
    query.recordIds.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // The second stationSn sits just past the ids, so with 3 record ids it goes to index 4 and the
    // detection types start at index 5.
    statement.bindString(query.recordIds.size + 1, query.stationSn)
    query.detectionTypes.forEachIndexed { index, item ->
      statement.bindLong(index + query.recordIds.size + 2, queries.RecordCropPictureInfoAdapter.detection_typeAdapter.encode(item))
    }
  }
}
