/*
 * Binds one value, stationSn, into slot 0 of the prepared statement it is invoked with.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

private class DeleteByStationSnExecuteLambda(
    private val stationSn: String
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, stationSn)
    }
}
