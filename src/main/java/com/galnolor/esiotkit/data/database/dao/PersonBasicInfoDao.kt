/*
 * Saves, reads and deletes person basic info rows scoped by station serial number, mapping models
 * to stored rows with mapToInfo and back with mapToModel. Each suspend method switches to
 * ioDispatcher before touching the database, while clearAll runs on the caller's thread.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.PersonBasicInfoModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.database.PersonBasicInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class PersonBasicInfoDao(private val db: StationDb) {
    private val queries get() = db.personBasicInfoQueries

    suspend fun insert(info: List<PersonBasicInfoModel>) = withContext(ioDispatcher) {
        // The list is inserted inside a single transaction, so an exception partway through rolls
        // back the rows already inserted from this call.
        queries.transaction {
            info.forEach {
                queries.insert(it.mapToInfo())
            }
        }
    }

    suspend fun selectBySn(stationSn: String) = withContext(ioDispatcher) {
        // executeAsList loads every matching row into memory before mapping, and gives an empty
        // list when the station has none.
        queries.selectAll(stationSn).executeAsList().map { it.mapToModel() }
    }

    suspend fun selectByIds(stationSn: String, personIds: List<Int>) = withContext(ioDispatcher) {
        // Only stored rows whose ids match are returned, so requested ids with no row are absent
        // from the result.
        queries.selectByIds(stationSn, personIds).executeAsList().map { it.mapToModel() }
    }

    suspend fun deleteByStationSn(stationSn: String) = withContext(ioDispatcher) {
        queries.deleteByStationSn(stationSn)
    }

    fun clearAll() = queries.deleteAll()
}
