/*
 * Wraps the generated crop-picture queries of the station database and converts rows to and from
 * CropPictureModel with the mapper extensions. Most methods switch to ioDispatcher with
 * withContext, so callers can invoke them from any coroutine. Batch inserts and updates each run
 * inside one transaction. clearAll, deleteByPictureIds and selectIdsBy do not switch dispatchers
 * and run on the caller's thread.
 */
package com.galnolor.esiotkit.data.database.dao

import com.galnolor.esiotkit.core.entities.event.CropPictureModel
import com.galnolor.esiotkit.data.database.StationDb
import com.galnolor.esiotkit.data.database.mapper.mapToInfo
import com.galnolor.esiotkit.data.database.mapper.mapToModel
import com.galnolor.esiotkit.database.RecordCropPictureInfo
import com.galnolor.esiotkit.database.RecordCropPictureInfoQueries
import com.galnolor.esiotkit.support.ioDispatcher
import com.galnolor.esiotkit.support.ktx.toDateEnd
import com.galnolor.esiotkit.support.ktx.toDateStart
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton

@Singleton
class RecordCropPictureDao(private val stationDatabase: StationDb) {
    /**
     * The getter reads the query object from stationDatabase on every access rather than holding
     * its own copy.
     */
    private val queries: RecordCropPictureInfoQueries
        get() = stationDatabase.recordCropPictureInfoQueries

    suspend fun selectByDate(
        stationSn: String, date: String, personId: Int? = null
    ): List<CropPictureModel> {
        return withContext(ioDispatcher) {
            // A non-null personId selects the person-filtered query. With null, let is skipped and
            // the elvis falls back to the date-only query.
            val dbModelList = personId?.let {
                queries.selectByDateWithPerson(stationSn, date, it)
            } ?: queries.selectByDate(stationSn, date)

            dbModelList.executeAsList().map { it.mapToModel() }
        }
    }

    suspend fun insert(cropPictureInfo: List<CropPictureModel>) {
        withContext(ioDispatcher) {
            // Wrapping the loop in one transaction makes the batch all-or-nothing. An empty list
            // opens a transaction that inserts nothing.
            queries.transaction {
                cropPictureInfo.forEach {
                    queries.insert(it.mapToInfo())
                }
            }
        }
    }

    /**
     * Runs synchronously on the calling thread because it is not wrapped in withContext.
     */
    fun clearAll() {
        queries.deleteAll()
    }

    suspend fun update(cropPictureInfo: List<RecordCropPictureInfo>) {
        withContext(ioDispatcher) {
            queries.transaction {
                cropPictureInfo.forEach {
                    queries.update(it)
                }
            }
        }
    }

    suspend fun selectByRecordId(stationSn: String, recordId: Long) =
        withContext(ioDispatcher) { queries.selectByRecordId(stationSn, recordId).executeAsList() }

    suspend fun selectByPictureId(stationSn: String, pictureId: Long) =
        withContext(ioDispatcher) {
            // executeAsOneOrNull yields null when no row matches and throws when more than one row
            // matches.
            queries.selectByPictureId(stationSn, pictureId).executeAsOneOrNull()?.mapToModel()
        }

    suspend fun selectByRecordIds(stationSn: String, recordIds: List<Long>) =
        withContext(ioDispatcher) {
            queries.selectByRecordIds(stationSn, recordIds).executeAsList().map { it.mapToModel() }
        }

    suspend fun deleteByTimeRange(stationSn: String, startTime: String, endTime: String) {
        withContext(ioDispatcher) {
            // The times come before stationSn here to match the parameter order of the generated
            // query.
            queries.deleteByTimeRange(startTime, endTime, stationSn)
        }
    }

    suspend fun selectPersonIdsByDate(stationSn: String, date: String) = withContext(ioDispatcher) {
        queries.selectPersonIdsByDate(stationSn, date).executeAsList()
    }

    suspend fun deleteByStationSn(stationSn: String) {
        withContext(ioDispatcher) { queries.deleteByStationSn(stationSn) }
    }

    suspend fun deleteByRecordIds(stationSn: String, ids: List<Long>) {
        withContext(ioDispatcher) { queries.deleteByIds(stationSn, ids) }
    }

    suspend fun selectPersonAppearCountByDate(
        stationSn: String,
        personId: Int,
        date: String
    ): Int {
        return withContext(ioDispatcher) {
            // executeAsOne expects exactly one row. The returned Long count is narrowed to Int.
            queries.selectPersonAppearCountByDate(
                stationSn,
                date,
                personId
            ).executeAsOne().toInt()
        }
    }

    suspend fun selectPersonAppearCountByTimeRange(
        stationSn: String,
        deviceSnList: List<String>,
        personId: Int,
        startDate: String,
        endDate: String
    ): Int {
        return withContext(ioDispatcher) {
            // The start and end dates pass through toDateStart and toDateEnd before being bound,
            // so the raw strings are never sent to the query.
            queries.selectPersonAppearCountByTimeRange(
                stationSn,
                startDate.toDateStart(),
                endDate.toDateEnd(),
                deviceSnList,
                personId
            ).executeAsOne().toInt()
        }
    }

    /** 同步*/
    fun deleteByPictureIds(stationSn: String, ids: List<Long>) {
        // Runs synchronously on the caller's thread, without switching to ioDispatcher.
        queries.deleteByPictureIds(stationSn, ids)
    }

    fun selectIdsBy(stationSn: String, startDate: String): List<Long> {
        // Runs synchronously on the caller's thread and returns the id column as a plain list.
        return queries.selectIdsByDate(stationSn, startDate).executeAsList()
    }
}
