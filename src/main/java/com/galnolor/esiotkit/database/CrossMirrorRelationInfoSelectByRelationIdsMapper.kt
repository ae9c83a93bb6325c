/*
 * Maps the cursor's current row to a caller-chosen T by reading columns 0 through 16 and passing
 * them to the seventeen-argument mapper. Columns 4, 11 and 13 are fetched as Long and decoded into
 * Int through the person_id, storage_status and event_type adapters held by the queries object.
 * Every other column is handed on as read. A mapper that calls the CrossMirrorRelationInfo
 * constructor, as the Creator objects do, turns each row into a CrossMirrorRelationInfo.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function17

internal class CrossMirrorRelationInfoSelectByRelationIdsMapper<out T : Any>(
  private val mapper: Function17<@ParameterName(name = "station_sn") String, @ParameterName(name =
      "relation_id") Long, @ParameterName(name = "record_id") Long, @ParameterName(name =
      "picture_id") Long, @ParameterName(name = "person_id") Int, @ParameterName(name =
      "start_time") String, @ParameterName(name = "end_time") String, @ParameterName(name =
      "pre_relation_id") Long, @ParameterName(name = "next_relation_id") Long, @ParameterName(name =
      "table_version") String, @ParameterName(name = "update_time") String, @ParameterName(name =
      "storage_status") Int, @ParameterName(name = "storage_label") String, @ParameterName(name =
      "event_type") Int, @ParameterName(name = "start_timestamp") Long, @ParameterName(name =
      "end_timestamp") Long, @ParameterName(name = "update_timestamp") Long, T>,
  private val queries: CrossMirrorRelationInfoQueries,
) : Function1<SqlCursor, T> {
  /**
   * The !! after every read turns a NULL column into a NullPointerException instead of a null
   * argument. The indices assume the query selects exactly these seventeen columns in this order.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!,
    cursor.getLong(1)!!,
    cursor.getLong(2)!!,
    cursor.getLong(3)!!,
    queries.CrossMirrorRelationInfoAdapter.person_idAdapter.decode(cursor.getLong(4)!!),
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    cursor.getLong(7)!!,
    cursor.getLong(8)!!,
    cursor.getString(9)!!,
    cursor.getString(10)!!,
    queries.CrossMirrorRelationInfoAdapter.storage_statusAdapter.decode(cursor.getLong(11)!!),
    cursor.getString(12)!!,
    queries.CrossMirrorRelationInfoAdapter.event_typeAdapter.decode(cursor.getLong(13)!!),
    cursor.getLong(14)!!,
    cursor.getLong(15)!!,
    cursor.getLong(16)!!
  )
}
