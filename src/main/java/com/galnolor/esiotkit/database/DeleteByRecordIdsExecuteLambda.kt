/*
 * Binds stationSn and a collection of record ids into a prepared statement, stationSn first at
 * index 0.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class DeleteByRecordIdsExecuteLambda(
    private val stationSn: String,
    private val recordIds: Collection<Long>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, stationSn)
        // Record id i goes to slot i + 1, so ids [7, 8] fill slots 1 and 2; an empty collection
        // binds only stationSn.
        recordIds.forEachIndexed { index, recordId ->
            statement.bindLong(index + 1, recordId)
        }
    }
}
