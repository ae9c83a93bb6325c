package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to it (face_tag becomes 90, not 0). station_sn
 * and count are mutable and part of equals/hashCode, so changing them alters set and map lookups.
 */
@Serializable
data class FaceFeatureInfoModel(
    var station_sn: String = "", // 台站 SN
    val create_time: String = "", // 创建时间
    val face_feature_file_path: String = "", // 人脸图片路径
    val face_id: Long = 0, // 人脸 ID
    val face_name: String = "", // 人脸姓名
    val face_picture_content: String = "",
    val face_tag: Int = 90, // 人脸 TAG
    val feature_lib_type: Int = 0,
    val feature_ver: Int = 0,
    val int_reserve: Int = 0,
    val person_id: Int = 0, // 人员 ID
    val recognize_cnt: Int = 0, // 人脸识别次数
    val similarity: Int = 0,
    val str_reserve: String = "",
    val table_version: String = "", // 表版本
    val update_time: String = "", // 更新时间
    val good_cnt: Int = 0, // is_bad_face标签
    val bad_cnt: Int = 0, // is_bad_face标签
    val hit_bad_cnt: Int = 0, // is_bad_face标签
    var count: Int = 0
) {
    // 不参与 equals/hashCode/copy，但会被序列化
    var personBasicInfoEntity: PersonBasicInfoModel? = null
}
