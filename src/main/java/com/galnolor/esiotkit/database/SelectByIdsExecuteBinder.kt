/*
 * Binds a SelectByIdsQuery that has two variable-length lists after one fixed station serial, so
 * each list's slots shift by the sizes bound before it.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByIdsExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByIdsQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.station_sn)
            // Device serials follow the station serial, record ids follow the device serials
            query.device_sn.forEachIndexed { index, item ->
                bindString(1 + index * 1, item)
            }
            // With two device serials and three record ids, the ids land in slots 3, 4 and 5; an
            // empty device_sn starts them at slot 1.
            query.record_id.forEachIndexed { index, item ->
                bindLong(1 + query.device_sn.size * 1 + index * 1, item)
            }
        }
    }
}
