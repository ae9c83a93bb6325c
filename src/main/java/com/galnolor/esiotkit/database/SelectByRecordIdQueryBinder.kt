/*
 * Binds the query's station serial at slot 0 and its single record id, as a Long, at slot 1.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByRecordIdQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectByRecordIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.station_sn)
    executeQuery.bindLong(1, query.record_id)
  }
}
