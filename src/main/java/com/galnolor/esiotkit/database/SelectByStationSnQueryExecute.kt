/*
 * Binds the station serial number carried by a select-by-station query object to parameter 0 of
 * its statement.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByStationSnQueryExecute(
    private val query: FaceFeatureInfoQueries.SelectByStationSnQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.station_sn)
    }
}
