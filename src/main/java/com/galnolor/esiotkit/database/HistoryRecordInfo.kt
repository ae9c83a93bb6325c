/*
 * Holds one row of a history-record table as a Kotlin value, together with the SQLDelight column
 * adapters needed to read and write it. Each Int property is paired with a ColumnAdapter<Int,
 * Long> in the nested Adapter, because SQLDelight carries integer columns as Long. The Long and
 * String properties need no adapter and pass through as they are.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

/**
 * Immutable row value whose equality, hashCode and copy cover all properties. Start and end times
 * are kept both as strings and as Long timestamps, and nothing here keeps the two forms in step,
 * so changing one leaves the other as it was. Only dual_cam_mode may be null; every other column
 * must have a value.
 */
data class HistoryRecordInfo(
    val record_id: Long,
    val account: String,
    val station_sn: String,
    val device_sn: String,
    val device_type: Int,
    val start_time: String,
    val end_time: String,
    val frame_num: Int,
    val storage_type: Int,
    val storage_cloud: Int,
    val cipher_id: Int,
    val vision: Int,
    val video_type: Int,
    val has_lock: Int,
    val automation_id: Int,
    val trigger_type: Int,
    val push_mode: Int,
    val mic_status: Int,
    val res_change: Int,
    val res_best_width: Int,
    val res_best_height: Int,
    val self_learning: Int,
    val int_reserve: Int,
    val int_extra: Int,
    val thumb_path: String,
    val storage_path: String,
    val write_status: Int,
    val str_extra: String,
    val cloud_path: String,
    val folder_size: Long,
    val storage_status: Int,
    val storage_label: String,
    val table_version: String,
    val update_time: String,
    val mp4_cloud: String,
    val snapshot_cloud: String,
    val dual_cam_mode: String?,
    val device_name: String,
    val detection_type: Int,
    val time_zone: String,
    val start_timestamp: Long,
    val end_timestamp: Long,
    val hb_nas_event_correlation: String,
) {
    /**
     * Holds one converter for each of the 21 Int properties, turning the stored Long into an Int
     * on read and back on write. Any Int column added to the row needs a matching adapter here.
     */
    public class Adapter(
        public val device_typeAdapter: ColumnAdapter<Int, Long>,
        public val frame_numAdapter: ColumnAdapter<Int, Long>,
        public val storage_typeAdapter: ColumnAdapter<Int, Long>,
        public val storage_cloudAdapter: ColumnAdapter<Int, Long>,
        public val cipher_idAdapter: ColumnAdapter<Int, Long>,
        public val visionAdapter: ColumnAdapter<Int, Long>,
        public val video_typeAdapter: ColumnAdapter<Int, Long>,
        public val has_lockAdapter: ColumnAdapter<Int, Long>,
        public val automation_idAdapter: ColumnAdapter<Int, Long>,
        public val trigger_typeAdapter: ColumnAdapter<Int, Long>,
        public val push_modeAdapter: ColumnAdapter<Int, Long>,
        public val mic_statusAdapter: ColumnAdapter<Int, Long>,
        public val res_changeAdapter: ColumnAdapter<Int, Long>,
        public val res_best_widthAdapter: ColumnAdapter<Int, Long>,
        public val res_best_heightAdapter: ColumnAdapter<Int, Long>,
        public val self_learningAdapter: ColumnAdapter<Int, Long>,
        public val int_reserveAdapter: ColumnAdapter<Int, Long>,
        public val int_extraAdapter: ColumnAdapter<Int, Long>,
        public val write_statusAdapter: ColumnAdapter<Int, Long>,
        public val storage_statusAdapter: ColumnAdapter<Int, Long>,
        public val detection_typeAdapter: ColumnAdapter<Int, Long>,
    )
}
