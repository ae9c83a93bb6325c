/*
 * Turns one row of the selectByIds result into a caller-chosen value of type T. The cursor is read
 * by position, from column 0 to column 42. Strings and longs are passed on as read. Each Int-typed
 * column is read as a Long and passed through its decoder in queries.HistoryRecordInfoAdapter. The
 * mapper lambda is then called with all 43 values in column order. Because the class is a
 * Function1, an instance can be passed wherever a (SqlCursor) -> T is expected. It keeps no state
 * other than the mapper and queries given to its constructor.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

/** Reads one selectById row, decoding the integer columns through the table adapters, and hands it to the mapper. */
internal class SelectByIdCursorMapper<T : Any>(
  private val mapper: (
    id: Long,
    account: String,
    station_sn: String,
    device_sn: String,
    device_type: Int,
    start_time: String,
    end_time: String,
    frame_num: Int,
    storage_type: Int,
    storage_cloud: Int,
    cipher_id: Int,
    vision: Int,
    video_type: Int,
    has_lock: Int,
    automation_id: Int,
    trigger_type: Int,
    push_mode: Int,
    mic_status: Int,
    res_change: Int,
    res_best_width: Int,
    res_best_height: Int,
    self_learning: Int,
    int_reserve: Int,
    int_extra: Int,
    thumb_path: String,
    storage_path: String,
    write_status: Int,
    str_extra: String,
    cloud_path: String,
    long_value: Long,
    storage_status: Int,
    storage_label: String,
    table_version: String,
    update_time: String,
    mp4_cloud: String,
    snapshot_cloud: String,
    nullable_text: String?,
    device_name: String,
    detection_type: Int,
    time_zone: String,
    first_long_value: Long,
    second_long_value: Long,
    hb_nas_event_correlation: String
  ) -> T,
  private val queries: HistoryRecordInfoQueries
) : Function1<SqlCursor, T> {
  /**
   * Argument i of the mapper comes from column i, so the SELECT's column order must match the
   * lambda's parameter order. If a column is moved, every later value lands in the wrong
   * parameter. Every column except 36 is forced non-null with !!. A row whose column 37 is SQL
   * NULL therefore throws NullPointerException before the mapper runs, while NULL in column 36
   * reaches the mapper as nullable_text = null. As an example, a stored 3L in column 4 is handed
   * to device_typeAdapter.decode, and the resulting Int becomes device_type. The adapter is looked
   * up through queries again on every row.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    queries.HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
    cursor.getString(5)!!,
    cursor.getString(6)!!,
    queries.HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
    queries.HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
    queries.HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
    queries.HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
    queries.HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
    queries.HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
    queries.HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
    queries.HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
    queries.HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
    queries.HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
    queries.HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
    queries.HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
    queries.HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
    queries.HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
    queries.HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
    queries.HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
    queries.HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
    cursor.getString(24)!!,
    cursor.getString(25)!!,
    queries.HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
    cursor.getString(27)!!,
    cursor.getString(28)!!,
    cursor.getLong(29)!!,
    queries.HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
    cursor.getString(31)!!,
    cursor.getString(32)!!,
    cursor.getString(33)!!,
    cursor.getString(34)!!,
    cursor.getString(35)!!,
    cursor.getString(36),
    cursor.getString(37)!!,
    queries.HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
    cursor.getString(39)!!,
    cursor.getLong(40)!!,
    cursor.getLong(41)!!,
    cursor.getString(42)!!
  )
}
