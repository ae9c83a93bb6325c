/*
 * Turns the current row of a query cursor into a result of the caller's choosing by reading
 * nineteen columns in order and passing them to the mapper lambda. Long columns that back Int
 * fields are decoded through the adapters on the queries object. face_id and the text columns pass
 * straight through.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlCursor

internal class SelectAllSelfLearningCursorMapper<out T : Any>(
    private val mapper: (
        station_sn: String,
        person_id: Int,
        face_id: Long,
        face_name: String,
        face_tag: Int,
        feature_lib_type: Int,
        face_feature_file_path: String,
        face_picture_content: String,
        feature_ver: Int,
        similarity: Int,
        recognize_cnt: Int,
        create_time: String,
        int_reserve: Int,
        str_reserve: String,
        table_version: String,
        update_time: String,
        good_cnt: Int,
        bad_cnt: Int,
        hit_bad_cnt: Int,
    ) -> T,
    private val queries: FaceFeatureInfoQueries,
) : Function1<SqlCursor, T> {
    /**
     * Column indexes 0 to 18 must match the order of the select list. Each read is forced
     * non-null, so a SQL NULL in any column throws NullPointerException before the mapper is
     * called. For example, a NULL in column 9 fails at the similarity read instead of yielding a
     * default value.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getString(0)!!,
        queries.FaceFeatureInfoAdapter.person_idAdapter.decode(cursor.getLong(1)!!),
        cursor.getLong(2)!!,
        cursor.getString(3)!!,
        queries.FaceFeatureInfoAdapter.face_tagAdapter.decode(cursor.getLong(4)!!),
        queries.FaceFeatureInfoAdapter.feature_lib_typeAdapter.decode(cursor.getLong(5)!!),
        cursor.getString(6)!!,
        cursor.getString(7)!!,
        queries.FaceFeatureInfoAdapter.feature_verAdapter.decode(cursor.getLong(8)!!),
        queries.FaceFeatureInfoAdapter.similarityAdapter.decode(cursor.getLong(9)!!),
        queries.FaceFeatureInfoAdapter.recognize_cntAdapter.decode(cursor.getLong(10)!!),
        cursor.getString(11)!!,
        queries.FaceFeatureInfoAdapter.int_reserveAdapter.decode(cursor.getLong(12)!!),
        cursor.getString(13)!!,
        cursor.getString(14)!!,
        cursor.getString(15)!!,
        queries.FaceFeatureInfoAdapter.good_cntAdapter.decode(cursor.getLong(16)!!),
        queries.FaceFeatureInfoAdapter.bad_cntAdapter.decode(cursor.getLong(17)!!),
        queries.FaceFeatureInfoAdapter.hit_bad_cntAdapter.decode(cursor.getLong(18)!!),
    )
}
