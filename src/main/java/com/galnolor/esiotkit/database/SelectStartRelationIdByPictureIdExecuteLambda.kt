/*
 * Binds a SelectStartRelationIdByPictureIdQuery with pictureId as a long in slot 0 and stationSn
 * as a string in slot 1.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class SelectStartRelationIdByPictureIdExecuteLambda(
    private val query: CrossMirrorRelationInfoQueries.SelectStartRelationIdByPictureIdQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Unlike its neighbours, this statement takes the id before stationSn, so the two slots
        // must not be swapped.
        statement.bindLong(0, query.pictureId)
        statement.bindString(1, query.stationSn)
    }
}
