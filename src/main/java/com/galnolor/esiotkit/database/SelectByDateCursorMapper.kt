/*
 * Turns one row of a SQLDelight result cursor into an object by reading 43 columns by position and
 * handing them, in column order, to a row-building function given at construction. Integer columns
 * that have an adapter on the queries object are decoded through it first, and the rest are passed
 * on as raw Long or String values. The mapper is a plain one-argument function, so it can be
 * passed wherever a cursor-to-row mapper is expected.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * rowMapper is untyped, so nothing here checks its arity or parameter types. It must accept
 * exactly these 43 values in this order, and a mismatch shows up only when it runs. queries
 * supplies the per-column adapters.
 */
internal class SelectByDateCursorMapper(
    private val rowMapper: FunctionN<*>,
    private val queries: HistoryRecordInfoQueries,
) : Function1<SqlCursor, Any?> {
    /**
     * Called once per row while the cursor is positioned on it. It only reads the current row and
     * never moves the cursor. The result is whatever rowMapper returns, typed Any? because
     * rowMapper's return type is unknown here.
     */
    override fun invoke(cursor: SqlCursor): Any? {
        // Every column except index 36 is asserted non-null with !!, so a SQL NULL in any other
        // column throws NullPointerException and stops the mapping. Indexes 0, 29, 40 and 41 pass
        // the raw Long: a stored 7 at index 29 arrives as 7L, while a stored 7 at index 4 first
        // goes through device_typeAdapter.decode.
        return rowMapper.invoke(
            cursor.getLong(0)!!,
            // account
            cursor.getString(1)!!,
            // station_sn
            cursor.getString(2)!!,
            // device_sn
            cursor.getString(3)!!,
            // device_type
            queries.HistoryRecordInfoAdapter.device_typeAdapter.decode(cursor.getLong(4)!!),
            // start_time
            cursor.getString(5)!!,
            // end_time
            cursor.getString(6)!!,
            // frame_num
            queries.HistoryRecordInfoAdapter.frame_numAdapter.decode(cursor.getLong(7)!!),
            // storage_type
            queries.HistoryRecordInfoAdapter.storage_typeAdapter.decode(cursor.getLong(8)!!),
            // storage_cloud
            queries.HistoryRecordInfoAdapter.storage_cloudAdapter.decode(cursor.getLong(9)!!),
            // cipher_id
            queries.HistoryRecordInfoAdapter.cipher_idAdapter.decode(cursor.getLong(10)!!),
            // vision
            queries.HistoryRecordInfoAdapter.visionAdapter.decode(cursor.getLong(11)!!),
            // video_type
            queries.HistoryRecordInfoAdapter.video_typeAdapter.decode(cursor.getLong(12)!!),
            // has_lock
            queries.HistoryRecordInfoAdapter.has_lockAdapter.decode(cursor.getLong(13)!!),
            // automation_id
            queries.HistoryRecordInfoAdapter.automation_idAdapter.decode(cursor.getLong(14)!!),
            // trigger_type
            queries.HistoryRecordInfoAdapter.trigger_typeAdapter.decode(cursor.getLong(15)!!),
            // push_mode
            queries.HistoryRecordInfoAdapter.push_modeAdapter.decode(cursor.getLong(16)!!),
            // mic_status
            queries.HistoryRecordInfoAdapter.mic_statusAdapter.decode(cursor.getLong(17)!!),
            // res_change
            queries.HistoryRecordInfoAdapter.res_changeAdapter.decode(cursor.getLong(18)!!),
            // res_best_width
            queries.HistoryRecordInfoAdapter.res_best_widthAdapter.decode(cursor.getLong(19)!!),
            // res_best_height
            queries.HistoryRecordInfoAdapter.res_best_heightAdapter.decode(cursor.getLong(20)!!),
            // self_learning
            queries.HistoryRecordInfoAdapter.self_learningAdapter.decode(cursor.getLong(21)!!),
            // int_reserve
            queries.HistoryRecordInfoAdapter.int_reserveAdapter.decode(cursor.getLong(22)!!),
            // int_extra
            queries.HistoryRecordInfoAdapter.int_extraAdapter.decode(cursor.getLong(23)!!),
            // thumb_path
            cursor.getString(24)!!,
            // storage_path
            cursor.getString(25)!!,
            // write_status
            queries.HistoryRecordInfoAdapter.write_statusAdapter.decode(cursor.getLong(26)!!),
            // str_extra
            cursor.getString(27)!!,
            // cloud_path
            cursor.getString(28)!!,
            cursor.getLong(29)!!,
            // storage_status
            queries.HistoryRecordInfoAdapter.storage_statusAdapter.decode(cursor.getLong(30)!!),
            // storage_label
            cursor.getString(31)!!,
            // table_version
            cursor.getString(32)!!,
            // update_time
            cursor.getString(33)!!,
            // mp4_cloud
            cursor.getString(34)!!,
            // snapshot_cloud
            cursor.getString(35)!!,
            // the only nullable column
            cursor.getString(36),
            // device_name
            cursor.getString(37)!!,
            // detection_type
            queries.HistoryRecordInfoAdapter.detection_typeAdapter.decode(cursor.getLong(38)!!),
            // time_zone
            cursor.getString(39)!!,
            cursor.getLong(40)!!,
            cursor.getLong(41)!!,
            // hb_nas_event_correlation
            cursor.getString(42)!!,
        )
    }
}
