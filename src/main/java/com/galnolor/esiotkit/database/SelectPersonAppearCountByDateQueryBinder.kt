/*
 * Binds the query's station serial at slot 0, its value string at slot 1 and an encoded person id
 * at slot 2.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectPersonAppearCountByDateQueryBinder(
  private val `query`: RecordCropPictureInfoQueries.SelectPersonAppearCountByDateQuery<*>,
  private val queries: RecordCropPictureInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun `invoke`(executeQuery: SqlPreparedStatement) {
    executeQuery.bindString(0, query.station_sn)
    executeQuery.bindString(1, query.`value`)
    // The person id passes through the table adapter's encoder first, so the Long form is bound.
    executeQuery.bindLong(2,
        queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(query.person_id))
  }
}
