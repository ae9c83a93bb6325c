/*
 * Copies one CrossMirrorRelationInfo into a prepared statement, filling parameter slots 0 through
 * 16 in the row's field order. Three Int fields (person_id, storage_status, event_type) go through
 * adapters held by the queries object and become Long values before binding. Every other field
 * binds directly as a String or a Long.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.functions.Function1

/** Binds every column of a [CrossMirrorRelationInfo] row to the insert statement. */
internal class CrossMirrorRelationInfoInsertBinder(
  private val info: CrossMirrorRelationInfo,
  private val queries: CrossMirrorRelationInfoQueries,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Slot numbers must follow the statement's placeholder order. Many neighbouring fields share a
   * type, so a shifted index still compiles but writes values into the wrong columns.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, info.station_sn)
    statement.bindLong(1, info.relation_id)
    statement.bindLong(2, info.record_id)
    statement.bindLong(3, info.picture_id)
    statement.bindLong(4,
        queries.CrossMirrorRelationInfoAdapter.person_idAdapter.encode(info.person_id))
    statement.bindString(5, info.start_time)
    statement.bindString(6, info.end_time)
    statement.bindLong(7, info.pre_relation_id)
    statement.bindLong(8, info.next_relation_id)
    statement.bindString(9, info.table_version)
    statement.bindString(10, info.update_time)
    statement.bindLong(11,
        queries.CrossMirrorRelationInfoAdapter.storage_statusAdapter.encode(info.storage_status))
    statement.bindString(12, info.storage_label)
    statement.bindLong(13,
        queries.CrossMirrorRelationInfoAdapter.event_typeAdapter.encode(info.event_type))
    statement.bindLong(14, info.start_timestamp)
    statement.bindLong(15, info.end_timestamp)
    statement.bindLong(16, info.update_timestamp)
  }
}
