/*
 * Reads and writes cross-mirror relation records through generated SQL queries, always scoped by a
 * station serial number, and maps rows to and from CrossMirrorInfoModel. Suspend methods switch to
 * ioDispatcher, while the plain functions run their query on whatever thread calls them. Multi-row
 * inserts run in one transaction so the batch commits together.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.CrossMirrorInfoModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.database.CrossMirrorRelationInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class CrossMirrorDao(private val db: StationDb) {

    /**
     * The getter reads db.crossMirrorRelationInfoQueries on every access instead of holding one
     * instance.
     */
    private val queries: CrossMirrorRelationInfoQueries get() = db.crossMirrorRelationInfoQueries

    suspend fun insert(crossMirrorRelation: List<CrossMirrorInfoModel>) {
        withContext(ioDispatcher) {
            // Wrapping the loop in one transaction commits all rows together; an empty list
            // commits nothing.
            queries.transaction {
                crossMirrorRelation.forEach { queries.insert(it.mapToInfo()) }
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
            queries.deleteByRecordIds(stationSn, ids)
        }
    }

    fun selectByDate(
        stationSn: String,
        date: String,
        eventType: List<Int> = emptyList(),
    ): List<CrossMirrorInfoModel> {
        // An empty eventType list means no type filter, so every event type for the date is
        // returned, whereas listOf(1, 2) goes through selectByEventType.
        val data = if (eventType.isEmpty()) {
            queries.selectByDate(stationSn, date).executeAsList()
        } else {
            queries.selectByEventType(stationSn, date, eventType).executeAsList()
        }
        return data.map { it.mapToModel() }
    }

    fun selectByIds(stationSn: String, ids: List<Long>): List<CrossMirrorInfoModel> {
        return queries.selectByIds(stationSn, ids).executeAsList().map { it.mapToModel() }
    }

    suspend fun selectStartRelationIdsByDate(stationSn: String, date: String): List<Long> {
        return withContext(ioDispatcher) {
            queries.selectStartRelationIdsByDate(stationSn, date).executeAsList()
        }
    }

    suspend fun selectIdGroupByStartRelationIdLinkPictureId(
        stationSn: String,
        startRelationId: Long,
    ): List<Long> {
        return withContext(ioDispatcher) {
            queries.selectGroupByRelationIdLinkPictureId(stationSn, startRelationId).executeAsList()
        }
    }

    suspend fun selectIdGroupByStartRelationId(
        stationSn: String,
        startRelationId: Long,
    ): List<Long> {
        return withContext(ioDispatcher) {
            queries.selectGroupByRelationId(stationSn, startRelationId).executeAsList()
        }
    }

    fun selectEventTypeById(stationSn: String, id: Long): Int {
        // A missing id yields 0, which callers cannot tell apart from a stored type of 0.
        return queries.selectEventTypeById(stationSn, id).executeAsOneOrNull() ?: 0
    }

    suspend fun selectByRelationIds(stationSn: String, ids: List<Long>): List<CrossMirrorInfoModel> {
        return withContext(ioDispatcher) {
            queries.selectByRelationIds(stationSn, ids).executeAsList().map { it.mapToModel() }
        }
    }

    /**
     * Takes no station serial and runs on the caller's thread.
     */
    fun clearAll() {
        queries.deleteAll()
    }

    fun selectIdsBy(stationSn: String, startDate: String): List<Long> {
        return queries.selectIdsByDate(stationSn, startDate).executeAsList()
    }

    /**
     * Each batch is its own statement with no surrounding transaction, so a failure midway leaves
     * earlier batches already deleted.
     */
    fun deleteByRelationIds(ids: List<Long>, stationSn: String) {
        // Delete in batches of at most 950 ids.
        splitIds(950, ids).forEach {
            queries.deleteByRelationIds(stationSn, it)
        }
    }

}
