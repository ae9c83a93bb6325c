/*
 * Binds stationSn and a collection of relation ids into a prepared statement, stationSn first at
 * index 0.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class DeleteByRelationIdsExecuteLambda(
    private val stationSn: String,
    private val relationIds: Collection<Long>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, stationSn)
        // Relation id i goes to slot i + 1, so ids [3, 4] fill slots 1 and 2; an empty collection
        // binds only stationSn.
        relationIds.forEachIndexed { index, relationId ->
            statement.bindLong(index + 1, relationId)
        }
    }
}
