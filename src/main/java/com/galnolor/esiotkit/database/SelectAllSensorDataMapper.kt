/*
 * Reads one SQLDelight cursor row and hands its 43 columns, by index 0 to 42, to a generic
 * FunctionN mapper such as HistoryRecordInfoMapper. Integer columns are read as Long and decoded
 * through the per-column adapters on queries.HistoryRecordInfoAdapter. Long and String columns are
 * passed as read.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * The mapper decides the result type, so this class returns Any? and relies on the mapper's slot
 * order matching the column indexes used in invoke.
 */
internal class SelectAllSensorDataMapper(
  private val `mapper`: FunctionN<Any?>,
  private val queries: HistoryRecordInfoQueries,
) : Function1<SqlCursor, Any?> {
  /**
   * Every read except column 36 is followed by !!, so a SQL NULL in any other column throws a
   * NullPointerException for the row; column 36 lines up with the nullable extra_text. Columns 0,
   * 29, 40 and 41 skip the adapters and stay Long. For example, device_type is read as a Long from
   * column 4 and decoded by device_typeAdapter before it is passed as the fifth argument.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper.invoke(cursor.getLong(0)!!, cursor.getString(1)!!,
      cursor.getString(2)!!, cursor.getString(3)!!,
      queries.HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)!!, cursor.getString(6)!!,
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
      queries.HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!), cursor.getString(24)!!,
      cursor.getString(25)!!,
      queries.HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!), cursor.getString(27)!!,
      cursor.getString(28)!!, cursor.getLong(29)!!,
      queries.HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!), cursor.getString(31)!!,
      cursor.getString(32)!!, cursor.getString(33)!!, cursor.getString(34)!!,
      cursor.getString(35)!!, cursor.getString(36), cursor.getString(37)!!,
      queries.HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!), cursor.getString(39)!!,
      cursor.getLong(40)!!, cursor.getLong(41)!!, cursor.getString(42)!!)
}
