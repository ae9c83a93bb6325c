/*
 * Wraps the station database's reid feature queries in suspend calls that run on the IO
 * dispatcher, converting models to rows on insert and rows back to models on select.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.ReidFeatureInfoModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class ReidFeatureDao(private val stationDatabase: StationDb) {
    private val queries get() = stationDatabase.reidFeatureInfoQueries

    suspend fun insert(reidFeatureInfoList: List<ReidFeatureInfoModel>) =
        withContext(ioDispatcher) {
            // One transaction covers the whole loop, so all rows from a single call are written
            // together, and an empty list writes nothing.
            queries.transaction {
                reidFeatureInfoList.forEach {
                    queries.insert(it.mapToInfo())
                }
            }
        }

    suspend fun deleteByStationSn(stationSn: String) =
        withContext(ioDispatcher) {
            queries.deleteByStationSn(stationSn)
        }

    /**
     * Matches on both station and person, and returns an empty list when nothing is stored for
     * that pair.
     */
    suspend fun selectByPerson(stationSn: String, personId: Int) =
        withContext(ioDispatcher) {
            queries.selectByPersonId(
                station_sn = stationSn,
                person_id = personId
            ).executeAsList().map {
                it.mapToModel()
            }
        }

    /**
     * This is neither suspend nor moved to the IO dispatcher, so it runs on whichever thread calls
     * it.
     */
    fun clearAll() =
        queries.deleteAll()
}
