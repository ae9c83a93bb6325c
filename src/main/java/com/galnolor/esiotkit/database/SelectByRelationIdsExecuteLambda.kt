/*
 * Binds a SelectByRelationIdsQuery into a prepared statement, with station_sn in slot 0 and its
 * relation ids after it.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectByRelationIdsExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectByRelationIdsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        val station_sn = query.station_sn
        statement.bindString(0, station_sn)
        // Relation id i goes to slot i + 1, so ids [2, 6] bind 2 to slot 1 and 6 to slot 2.
        query.relation_id.forEachIndexed { index, relation_id ->
            statement.bindLong(index + 1, relation_id)
        }
    }
}
