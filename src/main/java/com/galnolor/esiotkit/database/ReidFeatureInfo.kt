/*
 * Holds one stored feature row per station and id, with its name, tag, file path, picture content,
 * timestamps and counters, as SQLDelight generated types do. The nested Adapter carries the column
 * adapters needed to read and write the Int properties.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

/**
 * create_time, update_time and table_version are kept as plain strings, so no date parsing or
 * checking happens here.
 */
data class ReidFeatureInfo(
    val station_sn: String,
    val reid_id: Long,
    val person_id: Int,
    val reid_name: String,
    val reid_tag: Int,
    val feature_lib_type: Int,
    val reid_feature_file_path: String,
    val reid_picture_content: String,
    val feature_ver: Int,
    val similarity: Int,
    val recognize_cnt: Int,
    val create_time: String,
    val int_reserve: Int,
    val str_reserve: String,
    val table_version: String,
    val update_time: String,
    val good_cnt: Int,
    val bad_cnt: Int,
    val hit_bad_cnt: Int
) {
    /**
     * Each of the ten Int properties has one adapter mapping it to a Long column value; the String
     * and Long properties need none.
     */
    class Adapter(
        val person_idAdapter: ColumnAdapter<Int, Long>,
        val reid_tagAdapter: ColumnAdapter<Int, Long>,
        val feature_lib_typeAdapter: ColumnAdapter<Int, Long>,
        val feature_verAdapter: ColumnAdapter<Int, Long>,
        val similarityAdapter: ColumnAdapter<Int, Long>,
        val recognize_cntAdapter: ColumnAdapter<Int, Long>,
        val int_reserveAdapter: ColumnAdapter<Int, Long>,
        val good_cntAdapter: ColumnAdapter<Int, Long>,
        val bad_cntAdapter: ColumnAdapter<Int, Long>,
        val hit_bad_cntAdapter: ColumnAdapter<Int, Long>
    )
}
