/*
 * Binds the query's station serial at slot 0 and its value string at slot 1 before the select
 * runs.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByDateQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectIdsByDateQuery<*>,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.station_sn)
    executeQuery.bindString(1, query.`value`)
  }
}
