/*
 * Writes and deletes object-detection rows per station through ObjDetectionInfoQueries, converting
 * models with mapToInfo. The suspending methods run on ioDispatcher, while clearAll runs on the
 * caller's thread and deletes every station's rows.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.ObjDetectionModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.database.ObjDetectionInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
public class ObjDetectionDao internal constructor(
    private val db: StationDb,
) {

    private val queries: ObjDetectionInfoQueries
        get() = db.objDetectionInfoQueries

    /** 插入人员属性检测列表到数据库。 */
    public suspend fun insert(personAttributeDet: List<ObjDetectionModel>) {
        withContext(ioDispatcher) {
            // The whole list is inserted in one transaction, so a failing row also rolls back the
            // rows inserted before it.
            queries.transaction {
                personAttributeDet.forEach { queries.insert(it.mapToInfo()) }
            }
        }
    }

    /** 删除指定站的全部人员属性检测数据。 */
    public suspend fun deleteByStationSn(stationSn: String) {
        withContext(ioDispatcher) { queries.deleteByStationSn(stationSn) }
    }

    /** 批量删除指定检测记录的人员属性检测数据。 */
    public suspend fun deleteByRecordIds(stationSn: String, ids: List<Long>) {
        withContext(ioDispatcher) { queries.deleteByRecordIds(stationSn, ids) }
    }

    /** 清空所有人员属性检测数据。 */
    public fun clearAll() {
        // This is not a suspending function, so it runs on whichever thread calls it.
        queries.deleteAll()
    }
}
