/*
 * Binds a SelectByIdsLimitQuery with no fixed leading parameter: two lists come first, then one
 * trailing long, and each offset is worked out from the sizes already bound.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByIdsLimitExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByIdsLimitQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            // Station serials first, then record ids, then the limit value
            query.station_sn.forEachIndexed { index, item ->
                bindString(0 + index * 1, item)
            }
            query.record_id.forEachIndexed { index, item ->
                bindLong(query.station_sn.size * 1 + index * 1, item)
            }
            // The trailing value lands right after both lists, so with two stations and three ids
            // it goes in slot 5, and with both lists empty it goes in slot 0.
            bindLong(query.station_sn.size * 1 + query.record_id.size * 1, query.value)
        }
    }
}
