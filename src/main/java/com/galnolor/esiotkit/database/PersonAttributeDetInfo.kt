/*
 * Holds one row of stored person attribute records together with the SQLDelight column adapters
 * that row needs. The nested Adapter lists one Int-to-Long converter for each of the thirteen Int
 * properties, which SQLDelight applies when it binds or reads those columns.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.ColumnAdapter

/**
 * Being a data class, equality, hashing and copy cover all twenty properties; the time stamps stay
 * as strings and are not parsed here.
 */
data class PersonAttributeDetInfo(
    val station_sn: String,
    val record_id: Long,
    val person_id: Int,
    val gender: Int,
    val age: Int,
    val mood: Int,
    val glasses: Int,
    val hat: Int,
    val mask: Int,
    val up_cloth_color: Int,
    val pants_color: Int,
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
     * SQLite keeps integers as Long, so each Int column needs a converter, while record_id,
     * already Long, and the string columns need none.
     */
    class Adapter(
        val person_idAdapter: ColumnAdapter<Int, Long>,
        val genderAdapter: ColumnAdapter<Int, Long>,
        val ageAdapter: ColumnAdapter<Int, Long>,
        val moodAdapter: ColumnAdapter<Int, Long>,
        val glassesAdapter: ColumnAdapter<Int, Long>,
        val hatAdapter: ColumnAdapter<Int, Long>,
        val maskAdapter: ColumnAdapter<Int, Long>,
        val up_cloth_colorAdapter: ColumnAdapter<Int, Long>,
        val pants_colorAdapter: ColumnAdapter<Int, Long>,
        val start_frm_idxAdapter: ColumnAdapter<Int, Long>,
        val end_frm_idxAdapter: ColumnAdapter<Int, Long>,
        val storage_typeAdapter: ColumnAdapter<Int, Long>,
        val storage_statusAdapter: ColumnAdapter<Int, Long>,
    )
}
