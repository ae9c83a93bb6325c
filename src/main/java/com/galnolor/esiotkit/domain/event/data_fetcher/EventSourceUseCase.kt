/*
 * Pages a station's history events from device-side tables into the local history repository and
 * reports progress as a Flow of FetchStatus values. getEvents pages backward by record id through
 * getEvent, which has a fixed timeout. getLocalEvents pages backward by start time through
 * getLocalEvent, whose timeout and retry count depend on the station. Both loops save each
 * non-empty page and move the cursor to the page's oldest record. On the last page they trim
 * stored rows not collected in the EventIdHolder, or clear the whole day if nothing was collected.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.data.device.constants.QueryConstant
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.p2p.constants.P2PErrorCode
import com.galnolor.esiotkit.support.ktx.toDateEnd
import com.galnolor.esiotkit.support.ktx.toDateStart
import com.galnolor.esiotkit.support.log.dataLogger
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.annotation.Singleton

@Singleton
class EventSourceUseCase(
    private val repository: HistoryRepository,
    private val stationDataParser: StationDataParser
) {

    /**
     * 查询历史事件
     */
    private suspend fun getEvent(
        stationSn: String, startDay: String, endDay: String, startId: Long, endId: Long, queryCount: Int
    ): Result<StationDbDataModel> {
        // Caps the query at 30 seconds. A timeout becomes FetchEventException code -2. A failed
        // Result returned within the time is passed through unchanged, because map only transforms
        // success.
        return withTimeoutOrNull(30 * 1000) {
            queryHB3Tables(stationSn, startDay, endDay, startId, endId, queryCount).map { dbMsg ->
                stationDataParser.parseDBData(stationSn, dbMsg)
            }
        } ?: Result.failure(StationDataParser.FetchEventException(-2, null))
    }

    /**
     * 查询本地事件
     */
    private suspend fun getLocalEvent(
        stationSn: String, startDate: String, endDate: String, startTime: String, queryCount: Int, retry: Int = 0
    ): Result<StationDbDataModel> {
        dataLogger.v(
            "EventSourceUseCase/getLocalEvent/stationSn:$stationSn startDate:$startDate " +
                "endDate:$endDate startTime:$startTime queryCount:$queryCount retry:$retry"
        )
        // The timeout grows or varies with the station and the attempt number, so each retry may
        // wait a different length of time.
        val refreshTimeout = QueryConstant.getRefreshTimeout(stationSn, retry)
        return withTimeoutOrNull(refreshTimeout) {
            // Only the dates, start time and page size vary here. The other arguments are fixed to
            // zero, empty lists and -1.
            queryTables10017(stationSn, startDate, endDate, startTime, 0, emptyList(), 0, emptyList(), -1, queryCount).map {
                stationDataParser.parseDBData(stationSn, it)
            }
        } ?: run {
            // Only a timeout leads here, so a failed Result returned in time is never retried.
            // With a retry count of N, there are at most N+1 attempts in total.
            if (retry < QueryConstant.getRetryCount(stationSn)) {
                dataLogger.v("EventSourceUseCase/getLocalEvent/retry:$retry")
                getLocalEvent(stationSn, startDate, endDate, startTime, queryCount, retry + 1)
            } else Result.failure(StationDataParser.FetchEventException(-2, null))
        }
    }

    /**
     * Pages one day by record id until a short or empty page ends the loop. Each page's oldest id
     * becomes the next startId, while startDay and endDay stay fixed.
     */
    internal fun getEvents(
        stationSn: String, startDay: String, endDay: String, startId: Long, endId: Long, queryCount: Int
    ): Flow<FetchStatus> = flow {
        // Starts at the end of startDay and is only passed to saveHistoryToDb as the page's time
        // boundary. Full pages later move it to the oldest start time.
        var mEndDay = startDay.toDateEnd()
        var mStartId = startId
        var moreEvent = true
        var mQueryCount = queryCount
        val idHolder = EventIdHolder()
        dataLogger.v(
            "EventSourceUseCase/getEvents/stationSn:$stationSn startDay:$startDay endDay:$endDay " +
                "startId:$startId endId:$endId queryCount:$mQueryCount"
        )
        while (currentCoroutineContext().isActive && moreEvent) {
            getEvent(
                stationSn = stationSn,
                startDay = startDay,
                endDay = endDay,
                startId = mStartId,
                endId = endId,
                queryCount = mQueryCount
            ).onSuccess {
                dataLogger.v("EventSourceUseCase/getEvents/onSuccess/recordCount:${it.recordCount}")
                if (it.recordCount > 0) {
                    // Each saved page's ids are collected here so that deleteByTrimId can keep
                    // only rows seen during this pass.
                    idHolder.add(it)
                    val minRecordId = it.recordList.minOf { event -> event.record_id }
                    val maxRecordId = it.recordList.maxOf { event -> event.record_id }
                    repository.saveHistoryToDb(it, mEndDay, minRecordId, maxRecordId)
                }
                // With mQueryCount 50, a page of 20 records is the last page, 0 records means
                // nothing more, and 50 or more means continue from the oldest record.
                when (it.recordCount) {
                    in 1 until mQueryCount -> {
                        repository.deleteByTrimId(it.stationSn, idHolder, startDay)
                        emit(FetchStatus.Success(stationSn, startDay))
                        moreEvent = false
                    }
                    0 -> {
                        // If no page returned records, every stored row for the day is cleared.
                        // Otherwise only rows outside the collected ids are trimmed.
                        if (idHolder.recordIds.isEmpty()) {
                            repository.deleteByTimeRange(it.stationSn, startDay.toDateStart(), startDay.toDateEnd())
                        } else {
                            repository.deleteByTrimId(it.stationSn, idHolder, startDay)
                        }
                        emit(FetchStatus.Success(stationSn, startDay))
                        moreEvent = false
                    }
                    else -> {
                        // The page size for the next query comes from QueryConstant, so it can
                        // change between pages.
                        mQueryCount = QueryConstant.getNextQueryCount(stationSn, mQueryCount)
                        mEndDay = it.recordList.minOf { event -> event.start_time }
                        mStartId = it.recordList.minOf { event -> event.record_id }
                    }
                }
            }.onFailure {
                dataLogger.e("EventSourceUseCase/getEvents/onFailure")
                // A code in noDbErrorCodes wipes the station's entire stored history, not just
                // this day. Either way, Failed ends the flow without a Success.
                if ((it as? StationDataParser.FetchEventException)?.code in P2PErrorCode.noDbErrorCodes) {
                    repository.deleteByStationSn(stationSn)
                }
                emit(FetchStatus.Failed(stationSn, startDay, it))
                moreEvent = false
            }
        }
    }

    /**
     * Pages one day backward by start time, emitting Fetching first and Middle after each
     * non-final page. The string "0" in mStartTime marks the first query.
     */
    internal fun getLocalEvents(
        stationSn: String, startDay: String, endDay: String, startTime: String, queryCount: Int
    ): Flow<FetchStatus> = flow {
        var mStartTime = startTime
        var endTimeParam = startDay.toDateEnd()
        var moreEvent = true
        var cacheLastItemRecordId: Long = 0
        val idHolder = EventIdHolder()
        dataLogger.v("EventSourceUseCase/getLocalEvents, stationSn=$stationSn, startDay=$startDay, endDay=$endDay, startTime=$startTime")
        emit(FetchStatus.Fetching(stationSn, startDay))
        while (currentCoroutineContext().isActive && moreEvent) {
            // Strips the separators from the time text, so "12:30:45" becomes "123045".
            val queryStartTime = mStartTime.replace("-", "").replace(" ", "").replace(":", "")
            getLocalEvent(stationSn, startDay, endDay, queryStartTime, queryCount).onSuccess {
                dataLogger.i("EventSourceUseCase/getLocalEvents/onSuccess, stationSn=$stationSn, startDay=$startDay, endDay=$endDay, startTime=$mStartTime resultCount:${it.recordCount}")
                if (it.recordCount > 0) {
                    dataLogger.i("EventSourceUseCase/getLocalEvents/preQueryTime:$endTimeParam startQueryTime:$mStartTime")
                    idHolder.add(it)
                    // On the first query the end of startDay is used as the save boundary. Later
                    // queries use the current cursor time.
                    repository.saveHistoryToDb(it, if (mStartTime == "0") startDay.toDateEnd() else mStartTime)
                }

                // There is no short-page check here: any page of two or more records continues.
                // Only an empty page or a repeated single record stops the loop.
                when (it.recordCount) {
                    0 -> {
                        if (mStartTime == "0") {
                            // 第一次查询时即无数据,删除发出日期内所有数据
                            repository.deleteByTimeRange(it.stationSn, startDay.toDateStart(), startDay.toDateEnd())
                        } else {
                            repository.deleteByTrimId(it.stationSn, idHolder, startDay)
                        }
                        emit(FetchStatus.Success(stationSn, startDay))
                        moreEvent = false
                    }
                    1 -> {
                        // A single record whose id matches the last single record seen means the
                        // cursor did not advance, so the loop ends. cacheLastItemRecordId starts
                        // at 0, so a first single record with id 0 also ends the loop.
                        if (it.recordList.first().record_id == cacheLastItemRecordId) {
                            if (mStartTime == "0") {
                                // 第一次查询即只有一条数据,删除发出日期内所有数据
                                repository.deleteByTimeRange(it.stationSn, startDay.toDateStart(), startDay.toDateEnd())
                            } else {
                                repository.deleteByTrimId(it.stationSn, idHolder, startDay)
                            }
                            emit(FetchStatus.Success(stationSn, startDay))
                            moreEvent = false
                        } else {
                            cacheLastItemRecordId = it.recordList.first().record_id
                            emit(FetchStatus.Middle(stationSn, startDay, it.recordCount))
                            // endTimeParam is only written to the log. The query cursor is
                            // mStartTime, taken from originStartTime.
                            endTimeParam = it.recordList.minOf { b -> b.start_time }
                            mStartTime = it.recordList.minOf { b -> b.originStartTime }
                        }
                    }
                    else -> {
                        emit(FetchStatus.Middle(stationSn, startDay, it.recordCount))
                        endTimeParam = it.recordList.minOf { b -> b.start_time }
                        mStartTime = it.recordList.minOf { b -> b.originStartTime }
                    }
                }
            }.onFailure {
                // The log shows the original startTime, not the current cursor.
                dataLogger.i("EventSourceUseCase/getLocalEvents/onFailure, stationSn=$stationSn, startDay=$startDay, endDay=$endDay, startTime=$startTime resultCount:${it.message}")
                if ((it as? StationDataParser.FetchEventException)?.code in P2PErrorCode.noDbErrorCodes) {
                    repository.deleteByStationSn(stationSn)
                }

                // Failed ends the flow. Pages saved before the failure stay stored and are not
                // trimmed.
                emit(FetchStatus.Failed(stationSn, startDay, it))
                moreEvent = false
            }
        }
    }
}
