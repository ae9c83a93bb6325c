/*
 * Binds a query's station serial number at position 0 and its person id, encoded to Long by the
 * column adapter, at position 1.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectFacePictureQueryExecute(
    private val query: FaceFeatureInfoQueries.SelectFacePictureQuery<*>,
    private val queries: FaceFeatureInfoQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.station_sn)
        statement.bindLong(1, queries.FaceFeatureInfoAdapter.person_idAdapter.encode(query.person_id))
    }
}
