/*
 * Holds one ObjDetectionInfo table row. ObjDetectionInfoQueries.insert binds every field in
 * declaration order, and passes the five Int fields through Adapter.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

data class ObjDetectionInfo(
    val station_sn: String,
    val record_id: Long,
    val detection_type: Int,
    val start_frm_idx: Int,
    val end_frm_idx: Int,
    val start_time_stamp: String,
    val end_time_stamp: String,
    val storage_type: Int,
    val storage_status: Int,
    val storage_label: String,
    val table_version: String,
    val update_time: String,
) {
    /**
     * Each adapter converts one Int property to the Long stored in its column. insert calls encode
     * on all five.
     */
    class Adapter(
        val detection_typeAdapter: ColumnAdapter<Int, Long>,
        val start_frm_idxAdapter: ColumnAdapter<Int, Long>,
        val end_frm_idxAdapter: ColumnAdapter<Int, Long>,
        val storage_typeAdapter: ColumnAdapter<Int, Long>,
        val storage_statusAdapter: ColumnAdapter<Int, Long>,
    )
}
