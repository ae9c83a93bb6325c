/*
 * Binds a SelectByDateWithPersonQuery whose parameter count changes with two lists, so slot
 * numbers are worked out from the list sizes rather than fixed.
 */
package com.galnolor.esiotkit.database

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByDateWithPersonExecuteBinder(
    private val query: HistoryRecordInfoQueries.SelectByDateWithPersonQuery<*>,
    private val queries: HistoryRecordInfoQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.stationSn)
            bindString(1, query.startTime)
            // stationSn fills a second placeholder here, so it is bound in both slot 0 and slot 2.
            bindString(2, query.stationSn)
            // Person ids follow the three fixed parameters, device serials follow the person ids
            query.personIds.forEachIndexed { index, item ->
                bindLong(3 + index * 1, queries.RecordCropPictureInfoAdapter.person_idAdapter.encode(item))
            }
            // With two person ids and three device serials, the ids take slots 3 and 4 and the
            // serials take slots 5, 6 and 7.
            query.deviceSns.forEachIndexed { index, item ->
                bindString(3 + query.personIds.size * 1 + index * 1, item)
            }
        }
    }
}
