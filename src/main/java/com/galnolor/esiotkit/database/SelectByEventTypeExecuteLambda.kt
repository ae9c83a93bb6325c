/*
 * Binds a SelectByEventTypeQuery into a prepared statement: station_sn in slot 0, value in slot 1,
 * then every event type in slots 2 and up.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectByEventTypeExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectByEventTypeQuery<*>,
    private val queries: CrossMirrorRelationInfoQueries
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        val station_sn = query.station_sn
        statement.bindString(0, station_sn)
        statement.bindString(1, query.value)
        // Event types follow the two leading parameters
        query.event_type.forEachIndexed { index, eventType ->
            statement.bindLong(index + 2, 
                    queries.CrossMirrorRelationInfoAdapter.event_typeAdapter.encode(eventType))
        }
    }
}
