/*
 * Binds each entry of stationSnList to consecutive positions starting at index 0. This binder has
 * no other parameters.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectRecentlyRecordBinder<T : Any>(
  private val query: HistoryRecordInfoQueries.SelectRecentlyRecordQuery<T>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // An empty stationSnList binds nothing.
    query.stationSnList.forEachIndexed { index, item ->
      statement.bindString(index, item)
    }
  }
}
