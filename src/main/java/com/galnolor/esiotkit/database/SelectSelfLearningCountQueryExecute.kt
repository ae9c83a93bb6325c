package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectSelfLearningCountQueryExecute(
    private val queries: FaceFeatureInfoQueries,
    private val query: FaceFeatureInfoQueries.SelectSelfLearningCountQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Encoded once and reused, so both person placeholders always get the same value. Index
        // order 0–3 must follow the placeholder order in the statement.
        val personIdEncoded = queries.FaceFeatureInfoAdapter.person_idAdapter.encode(query.personId)
        // The station and person are bound twice, once for each place the statement uses them.
        statement.bindString(0, query.station_sn)
        statement.bindLong(1, personIdEncoded)
        statement.bindString(2, query.station_sn)
        statement.bindLong(3, personIdEncoded)
    }
}
