/*
 * Holds one crop-picture row as an immutable value, together with the column adapters the database
 * layer needs to map it. Each Int property sits in a Long column, so reading or writing a row
 * passes that value through its matching adapter in Adapter. String and Long properties need no
 * adapter.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

/**
 * As a data class, two rows are equal only when all 33 properties match, and copy() gives a
 * changed row while leaving the original unchanged.
 */
data class RecordCropPictureInfo(
    val station_sn: String,
    val picture_id: Long,
    val record_id: Long,
    val storage_type: Int,
    val detection_type: Int,
    val person_id: Int,
    val crop_path: String,
    val str_reserve: String,
    val person_recog_flag: Int,
    val crop_pic_quality: Int,
    val pic_marking_flag: Int,
    val group_id: Int,
    val int_reserve: Int,
    val storage_status: Int,
    val storage_label: String,
    val table_version: String,
    val update_time: String,
    val crop_id: Long,
    val recorg_id: Long,
    val body_pic_marking_flag: Int,
    val start_time: String,
    val end_time: String,
    val feature_path: String,
    val bbox_ul_x: Int,
    val bbox_ul_y: Int,
    val bbox_bd_x: Int,
    val bbox_bd_y: Int,
    val property_: Int,
    val up_color: Int,
    val down_color: Int,
    val start_timestamp: Long,
    val end_timestamp: Long,
    val update_timestamp: Long,
) {
    /**
     * Holds one ColumnAdapter for each of the 17 Int properties. decode turns a stored Long into
     * the Int and encode does the reverse, so a stored 5L for storage_type reaches the row as 5
     * through storage_typeAdapter. Each adapter decides what happens to a Long outside Int range.
     */
    public class Adapter(
        val storage_typeAdapter: ColumnAdapter<Int, Long>,
        val detection_typeAdapter: ColumnAdapter<Int, Long>,
        val person_idAdapter: ColumnAdapter<Int, Long>,
        val person_recog_flagAdapter: ColumnAdapter<Int, Long>,
        val crop_pic_qualityAdapter: ColumnAdapter<Int, Long>,
        val pic_marking_flagAdapter: ColumnAdapter<Int, Long>,
        val group_idAdapter: ColumnAdapter<Int, Long>,
        val int_reserveAdapter: ColumnAdapter<Int, Long>,
        val storage_statusAdapter: ColumnAdapter<Int, Long>,
        val body_pic_marking_flagAdapter: ColumnAdapter<Int, Long>,
        val bbox_ul_xAdapter: ColumnAdapter<Int, Long>,
        val bbox_ul_yAdapter: ColumnAdapter<Int, Long>,
        val bbox_bd_xAdapter: ColumnAdapter<Int, Long>,
        val bbox_bd_yAdapter: ColumnAdapter<Int, Long>,
        val property_Adapter: ColumnAdapter<Int, Long>,
        val up_colorAdapter: ColumnAdapter<Int, Long>,
        val down_colorAdapter: ColumnAdapter<Int, Long>,
    )
}
