/*
 * Binds a SelectStartRelationIdsByDateQuery's station_sn into slot 0 and its value string into
 * slot 1 of the prepared statement.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectStartRelationIdsByDateExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectStartRelationIdsByDateQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.station_sn)
        statement.bindString(1, query.value)
    }
}
