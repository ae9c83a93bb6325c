/*
 * Binds two separate station serial fields, station_sn at slot 0 and station_sn_ at slot 1, then
 * the picture id as a Long at slot 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectPictureIdsByPictureIdQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectPictureIdsByPictureIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.station_sn)
    executeQuery.bindString(1, query.station_sn_)
    executeQuery.bindLong(2, query.picture_id)
  }
}
