/*
 * Saves and removes person attribute detail rows for stations, converting each model to its stored
 * form with mapToInfo before insertion. The suspend methods move their database work onto
 * ioDispatcher, so callers may invoke them from any coroutine. clearAll is not suspending and runs
 * on the caller's thread.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.PersonAttributeDetModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.database.PersonAttributeDetInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class PersonAttributeDetDao(private val db: StationDb) {
    private val queries get() = db.personAttributeDetInfoQueries

    suspend fun insert(personAttributeDet: List<PersonAttributeDetModel>) = withContext(ioDispatcher) {
        // Wrapping the loop in one transaction commits the whole list together, so an exception
        // partway through rolls back the rows already inserted from this call.
        queries.transaction {
            personAttributeDet.forEach {
                queries.insert(it.mapToInfo())
            }
        }
    }

    suspend fun deleteByStationSn(stationSn: String) = withContext(ioDispatcher) {
        queries.deleteByStationSn(stationSn)
    }

    suspend fun deleteByRecordIds(stationSn: String, recordIds: List<Long>) = withContext(ioDispatcher) {
        queries.deleteByRecords(stationSn, recordIds)
    }

    /**
     * This call is not wrapped in withContext, so it runs the delete on whatever thread calls it.
     */
    fun clearAll() = queries.deleteAll()
}
