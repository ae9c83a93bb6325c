/*
 * Creates a CrossMirrorRelationInfo by forwarding seventeen already-typed column values straight
 * to its constructor, in the order they are received. It fits the mapper parameter of
 * CrossMirrorRelationInfoSelectByEventTypeMapper. That mapper reads and decodes the cursor, then
 * calls this object to produce the final row object.
 */
package com.galnolor.esiotkit.database

import kotlin.jvm.functions.Function17

internal object CrossMirrorRelationInfoSelectByEventTypeCreator : Function17<
    @ParameterName(name = "station_sn") String, @ParameterName(name = "relation_id") Long,
    @ParameterName(name = "record_id") Long, @ParameterName(name = "picture_id") Long,
    @ParameterName(name = "person_id") Int, @ParameterName(name = "start_time") String,
    @ParameterName(name = "end_time") String, @ParameterName(name = "pre_relation_id") Long,
    @ParameterName(name = "next_relation_id") Long, @ParameterName(name = "table_version") String,
    @ParameterName(name = "update_time") String, @ParameterName(name = "storage_status") Int,
    @ParameterName(name = "storage_label") String, @ParameterName(name = "event_type") Int,
    @ParameterName(name = "start_timestamp") Long, @ParameterName(name = "end_timestamp") Long,
    @ParameterName(name = "update_timestamp") Long, CrossMirrorRelationInfo> {
  /**
   * Positional forwarding means the argument list must track the constructor's parameter order
   * exactly. Because start_time, end_time, table_version and update_time are all String, a
   * reordering among them would compile without complaint and scramble the row.
   */
  override fun invoke(
    station_sn: String,
    relation_id: Long,
    record_id: Long,
    picture_id: Long,
    person_id: Int,
    start_time: String,
    end_time: String,
    pre_relation_id: Long,
    next_relation_id: Long,
    table_version: String,
    update_time: String,
    storage_status: Int,
    storage_label: String,
    event_type: Int,
    start_timestamp: Long,
    end_timestamp: Long,
    update_timestamp: Long,
  ): CrossMirrorRelationInfo = CrossMirrorRelationInfo(
    station_sn,
    relation_id,
    record_id,
    picture_id,
    person_id,
    start_time,
    end_time,
    pre_relation_id,
    next_relation_id,
    table_version,
    update_time,
    storage_status,
    storage_label,
    event_type,
    start_timestamp,
    end_timestamp,
    update_timestamp
  )
}
