/*
 * Holds one serializable record of string, int and long fields; every property has a default, so
 * decoding tolerates missing keys, and only station_sn can be reassigned after construction.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses these snake_case property names as the field keys.
 */
@Serializable
data class ReidFeatureInfoModel(
    val create_time: String = "",
    val feature_lib_type: Int = 0,
    val feature_ver: Int = 0,
    val int_reserve: Int = 0,
    val person_id: Int = 0,
    val recognize_cnt: Int = 0,
    val reid_feature_file_path: String = "",
    val reid_id: Long = 0,
    val reid_name: String = "",
    val reid_picture_content: String = "",
    val reid_tag: Int = 0,
    val similarity: Int = 0,
    val str_reserve: String = "",
    val table_version: String = "",
    val update_time: String = "",
    var station_sn: String = "",
    val good_cnt: Int = 0,
    val bad_cnt: Int = 0,
    val hit_bad_cnt: Int = 0,
)
