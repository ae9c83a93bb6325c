/*
 * Binds a SelectGroupByRelationIdQuery's station_sn as a string in slot 0 and its single
 * relation_id as a long in slot 1.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectGroupByRelationIdExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectGroupByRelationIdQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.station_sn)
        statement.bindLong(1, query.relation_id)
    }
}
