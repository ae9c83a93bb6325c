/*
 * Holds one detection event record as a serializable value; station_sn is its only mutable
 * property, so it can be assigned after decoding.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any key.
 */
@Serializable
data class ObjDetectionModel(
    var station_sn: String = "",
    // 记录id
    val record_id: Long = 0,
    // 事件类型
    val detection_type: Int = 0,
    // 起始帧ID
    val start_frm_idx: Int = 0,
    // 结束帧ID
    val end_frm_idx: Int = 0,
    // 起始帧生成时间
    val start_time_stamp: String = "",
    // 结束帧生成时间
    val end_time_stamp: String = "",
    // 存储方式
    val storage_type: Int = 0,
    // 存储状态
    val storage_status: Int = 0,
    // 存储标签
    val storage_label: String = "",
    // 数据表字段版本
    val table_version: String = "",
    // 更新时间
    val update_time: String = "",
)
