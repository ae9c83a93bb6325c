/*
 * Binds a SelectByIdsQuery into a prepared statement, with station_sn in slot 0 and its relation
 * ids after it.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectByIdsExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectByIdsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        val station_sn = query.station_sn
        statement.bindString(0, station_sn)
        // Relation id i goes to slot i + 1, so ids [5, 9] bind 5 to slot 1 and 9 to slot 2.
        query.relation_id.forEachIndexed { index, relationId ->
            statement.bindLong(index + 1, relationId)
        }
    }
}
