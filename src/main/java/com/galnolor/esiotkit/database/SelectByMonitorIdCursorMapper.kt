/*
 * Turns one cursor row of the history record query into whatever the mapper builds. It reads the
 * 43 columns by position into an array and decodes each integer column through its adapter, except
 * columns 0, 29, 40 and 41. It then spreads the array into the mapper. Array index, query column
 * and mapper parameter must stay in the same order; SelectByMonitorIdRowFactory unpacks these same
 * 43 positions.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * Reads the 43 columns of a history record row, decoding the integer columns through the
 * record adapters, and passes them to [mapper].
 */
internal class SelectByMonitorIdCursorMapper(
  private val mapper: FunctionN<Any>,
  private val queries: HistoryRecordInfoQueries,
) : (SqlCursor) -> Any {
  override fun invoke(cursor: SqlCursor): Any {
    // Index i holds column i, so adding or moving a column means changing the query, this size and
    // the mapper together.
    val os = arrayOfNulls<Any>(43)
    // The !! on each read makes a NULL in any column other than 36 throw NullPointerException.
    os[0] = cursor.getLong(0)!!
    os[1] = cursor.getString(1)!!
    os[2] = cursor.getString(2)!!
    os[3] = cursor.getString(3)!!
    // The column is read as Long and passed to this adapter's decode, so the mapper receives
    // whatever type the adapter yields.
    os[4] = queries.HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!)
    os[5] = cursor.getString(5)!!
    os[6] = cursor.getString(6)!!
    os[7] = queries.HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!)
    os[8] = queries.HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!)
    os[9] = queries.HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!)
    os[10] = queries.HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!)
    os[11] = queries.HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!)
    os[12] = queries.HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!)
    os[13] = queries.HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!)
    os[14] = queries.HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!)
    os[15] = queries.HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!)
    os[16] = queries.HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!)
    os[17] = queries.HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!)
    os[18] = queries.HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!)
    os[19] = queries.HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!)
    os[20] = queries.HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!)
    os[21] = queries.HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!)
    os[22] = queries.HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!)
    os[23] = queries.HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!)
    os[24] = cursor.getString(24)!!
    os[25] = cursor.getString(25)!!
    os[26] = queries.HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!)
    os[27] = cursor.getString(27)!!
    os[28] = cursor.getString(28)!!
    // Columns 29, 40 and 41 stay raw Long values with no adapter.
    os[29] = cursor.getLong(29)!!
    os[30] = queries.HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!)
    os[31] = cursor.getString(31)!!
    os[32] = cursor.getString(32)!!
    os[33] = cursor.getString(33)!!
    os[34] = cursor.getString(34)!!
    os[35] = cursor.getString(35)!!
    // Column 36 is the only column read without !!, so a NULL here reaches the mapper as null.
    os[36] = cursor.getString(36)
    os[37] = cursor.getString(37)!!
    os[38] = queries.HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!)
    os[39] = cursor.getString(39)!!
    os[40] = cursor.getLong(40)!!
    os[41] = cursor.getLong(41)!!
    os[42] = cursor.getString(42)!!
    // The mapper receives the 43 values positionally, and its return value is the result for this
    // row.
    return mapper(*os)
  }
}
