/*
 * Holds one vehicle attribute detection record for an event, with its video frame range, start and
 * end timestamps, and storage details.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the property names as keys, and any missing key decodes to its
 * default of empty string or zero; station_sn is the only var, so it can be reassigned after
 * decoding.
 */
@Serializable
data class CarAttributeDetModel(
    var station_sn: String = "",
    val car_attr_idx: Long = 0,          // 车辆属性检测id
    val record_id: Long = 0,            //事件ID
    val color: Int = 0,                 //颜色
    val brand: String = "",              //品牌
    val model: Int = 0,                 //型号
    val license_plate: String = "",      //车牌号
    val start_frm_idx: Int = 0,         //视频开始帧索引
    val end_frm_idx: Int = 0,           //视频结束帧索引
    val start_time_stamp: String = "",   //开始时间戳
    val end_time_stamp: String = "",     //结束时间戳
    val storage_type: Int = 0,          //存储类型
    val storage_status: Int = 0,        //存储状态
    val storage_label: String = "",      //存储标签
    val table_version: String = "",      //表版本
    val update_time: String = "",        //更新日期
)
