/*
 * Binds the person-id lookup: stationSn, the record ids, stationSn again, then each person id
 * encoded through the crop-picture adapter.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdsByPersonIdBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectIdsByPersonIdQuery<T>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, query.stationSn)
    query.recordIds.forEachIndexed { index, item ->
      statement.bindLong(index + 1, item)
    }
    // stationSn is bound a second time because the query uses it in two places, here right after
    // the ids, so with 2 ids it goes to index 3.
    statement.bindString(query.recordIds.size + 1, query.stationSn)
    // The +2 offset skips both stationSn copies, so with 2 ids the person ids start at index 4.
    query.personIds.forEachIndexed { index, item ->
      statement.bindLong(index + query.recordIds.size + 2, queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(item))
    }
  }
}
