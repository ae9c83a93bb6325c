/*
 * Holds one cropped-picture record for kotlinx.serialization: ids, storage fields, time strings
 * paired with millisecond values, the four bbox_ coordinates, colors and a station serial, plus a
 * date read from start_time.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * update_time is the only property without a default, so decoding input that lacks it fails.
 * body_pic_marking_flag alone defaults to -1. date has no backing field, so it is never
 * serialized, and it returns all of start_time when that string holds no space.
 */
@Serializable
data class CropPictureModel(
    val crop_id: Long = 0,
    val crop_path: String = "",
    val crop_pic_quality: Int = 0,
    val detection_type: Int = 0,
    val group_id: Int = 0,
    val int_reserve: Int = 0,
    val person_id: Int = 0,
    val person_recog_flag: Int = 0,
    val pic_marking_flag: Int = 0,
    val picture_id: Long = 0,
    val record_id: Long = 0,
    val storage_label: String = "",
    val storage_status: Int = 0,
    val storage_type: Int = 0,
    val str_reserve: String = "",
    val table_version: String = "",
    val body_pic_marking_flag: Int = -1,
    var update_time: String,
    var update_time_millis: Long = 0,
    val recorg_id: Long = 0,
    var start_time: String = "",
    var start_time_millis: Long = 0,
    val end_time: String = "",
    val end_time_millis: Long = 0,
    val feature_path: String = "",
    val bbox_bd_x: Int = 0,
    val bbox_bd_y: Int = 0,
    val bbox_ul_x: Int = 0,
    val bbox_ul_y: Int = 0,
    val property: Int = 0,
    val up_color: Int = 0,
    val down_color: Int = 0,
    var station_sn: String = ""
) {
    // Part of start_time before the first space
    val date: String
        get() = start_time.substringBefore(" ")
}
