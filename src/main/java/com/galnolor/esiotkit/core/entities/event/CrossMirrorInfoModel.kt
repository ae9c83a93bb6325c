/*
 * Holds one serializable event record: record, picture and person ids, start, end and update times
 * kept both as text and as milliseconds, links to the previous and next relation, storage details
 * and an event type; getDate reads a date from the start time text.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from decoded input take zero or an empty string.
 */
@Serializable
data class CrossMirrorInfoModel(
    val relation_id: Long = 0L,
    val record_id: Long = 0L,
    val picture_id: Long = 0L,
    val person_id: Int = 0,
    var start_time: String = "",
    var start_time_millis: Long = 0L,
    var end_time: String = "",
    var end_time_millis: Long = 0L,
    val pre_relation_id: Long = 0L,
    val next_relation_id: Long = 0L,
    val table_version: String = "",
    var update_time: String = "",
    var update_time_millis: Long = 0L,
    val storage_status: Int = 0,
    val storage_label: String = "",
    var station_sn: String = "",

    // 事件类型
    val event_type : Int = 0,
) {
    /**
     * These are plain Int values for event_type, and nothing checks that event_type is one of
     * them.
     */
    companion object {
        // 普通事件
        const val EVENT_TYPE_NORMAL = 0
        // 出入归来事件
        const val EVENT_TYPE_GO_HOME = 1
        // 编时补给事件
        const val EVENT_TYPE_TIME_SUPPLY = 2
        // 陌生人事件
        const val EVENT_TYPE_STRANGER = 3
    }

    // start_time 中第一个空格之前的日期部分
    fun getDate() : String {
        // If start_time has no space, the whole string is returned; an empty start_time gives an
        // empty string.
        return start_time.substringBefore(" ")
    }


}
