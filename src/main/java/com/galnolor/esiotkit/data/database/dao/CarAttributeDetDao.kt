/*
 * Stores car attribute detail models in StationDb, running suspend calls on ioDispatcher and doing
 * each batch insert in one transaction.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.CarAttributeDetModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class CarAttributeDetDao(
    private val db: StationDb,
) {
    /**
     * This is a getter, so each use reads db.carAttributeDetInfoQueries again instead of keeping a
     * copy.
     */
    private val queries get() = db.carAttributeDetInfoQueries

    suspend fun insert(carAttributeDet: List<CarAttributeDetModel>) {
        withContext(ioDispatcher) {
            // The transaction commits all rows together; an empty list inserts nothing.
            queries.transaction {
                carAttributeDet.forEach { queries.insert(it.mapToInfo()) }
            }
        }
    }

    suspend fun deleteByStationSn(stationSn: String) {
        withContext(ioDispatcher) {
            queries.deleteByStationSn(stationSn)
        }
    }

    suspend fun deleteByRecordIds(stationSn: String, ids: List<Long>) {
        withContext(ioDispatcher) {
            queries.deleteByIds(stationSn, ids)
        }
    }

    /**
     * This does not suspend or switch to ioDispatcher, so it runs on the caller's thread.
     */
    fun clearAll() {
        queries.deleteAll()
    }
}
