/*
 * Fills all nineteen parameters of an insert statement from one FaceFeatureInfo row. The eight
 * text fields and face_id are bound as they are. Each of the ten other Int fields first goes
 * through its column adapter on the queries object to become a Long, so binding relies on those
 * adapters being present.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertExecute(
    private val info: FaceFeatureInfo,
    private val queries: FaceFeatureInfoQueries,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Positions 0 to 18 must follow the order of the statement's parameters. Swapping two lines
     * that bind the same type would still compile and would store the values in the wrong columns.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, info.station_sn)
        statement.bindLong(1, queries.FaceFeatureInfoAdapter.person_idAdapter.encode(info.person_id))
        statement.bindLong(2, info.face_id)
        statement.bindString(3, info.face_name)
        statement.bindLong(4, queries.FaceFeatureInfoAdapter.face_tagAdapter.encode(info.face_tag))
        statement.bindLong(5, queries.FaceFeatureInfoAdapter.feature_lib_typeAdapter.encode(info.feature_lib_type))
        statement.bindString(6, info.face_feature_file_path)
        statement.bindString(7, info.face_picture_content)
        statement.bindLong(8, queries.FaceFeatureInfoAdapter.feature_verAdapter.encode(info.feature_ver))
        statement.bindLong(9, queries.FaceFeatureInfoAdapter.similarityAdapter.encode(info.similarity))
        statement.bindLong(10, queries.FaceFeatureInfoAdapter.recognize_cntAdapter.encode(info.recognize_cnt))
        statement.bindString(11, info.create_time)
        statement.bindLong(12, queries.FaceFeatureInfoAdapter.int_reserveAdapter.encode(info.int_reserve))
        statement.bindString(13, info.str_reserve)
        statement.bindString(14, info.table_version)
        statement.bindString(15, info.update_time)
        statement.bindLong(16, queries.FaceFeatureInfoAdapter.good_cntAdapter.encode(info.good_cnt))
        statement.bindLong(17, queries.FaceFeatureInfoAdapter.bad_cntAdapter.encode(info.bad_cnt))
        statement.bindLong(18, queries.FaceFeatureInfoAdapter.hit_bad_cntAdapter.encode(info.hit_bad_cnt))
    }
}
