/*
 * Holds one relation record as an immutable value, with an Adapter giving SQLDelight the
 * conversions for its Int fields.
 */
package com.galnolor.esiotkit.database

/**
 * Each time appears twice, as text and as a Long timestamp, and nothing here keeps the two in
 * step.
 */
data class CrossMirrorRelationInfo(
    val station_sn: String,
    val relation_id: Long,
    val record_id: Long,
    val picture_id: Long,
    val person_id: Int,
    val start_time: String,
    val end_time: String,
    val pre_relation_id: Long,
    val next_relation_id: Long,
    val table_version: String,
    val update_time: String,
    val storage_status: Int,
    val storage_label: String,
    val event_type: Int,
    val start_timestamp: Long,
    val end_timestamp: Long,
    val update_timestamp: Long,
) {
    /**
     * Each adapter maps one Int property to a Long column value, so person_id 7 is stored as 7L.
     */
    class Adapter(
        val person_idAdapter: app.cash.sqldelight.ColumnAdapter<kotlin.Int, kotlin.Long>,
        val storage_statusAdapter: app.cash.sqldelight.ColumnAdapter<kotlin.Int, kotlin.Long>,
        val event_typeAdapter: app.cash.sqldelight.ColumnAdapter<kotlin.Int, kotlin.Long>,
    )
}
