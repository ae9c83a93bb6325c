/*
 * Fetches every event of one station for one day in a background coroutine and pushes each fetch
 * status it receives into FetchStatusHolder. If init is called before start, it sets the id range
 * and batch size and marks the status as Fetching. start chooses a ranged query or a local query
 * based on the station type. cancel stops the job, and the completion callback still receives the
 * transaction.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.data.device.constants.QueryConstant
import com.galnolor.esiotkit.data.device.support.isStation3
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ioSupervisorContext
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.utils.DateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 事件拉取器, 拉取指定日期指定ps的所有事件
 */
class EventFetcher(
    /**
     * 电台 sn
     */
    val stationSn: String,
    /**
     * 拉取的日期
     */
    val day: String,
    /**
     * 事务标识
     */
    val transaction: String
) : CoroutineScope {
    /**
     * Event Data Source
     */
    private val eventSource: EventSourceUseCase = koin.get()

    /**
     * 开始查询ID
     */
    private var startId: Long = 0L

    /**
     * 结束查询ID
     */
    private var endId: Long = 1L

    /**
     * 查询数量
     */
    private var queryCount = QueryConstant.getQueryCount(stationSn)

    /**
     * Stays null until start runs, so calling cancel before start does nothing.
     */
    private var job: Job? = null
    /**
     * The coroutine that start launches runs in this context.
     */
    override val coroutineContext: CoroutineContext = ioSupervisorContext

    /**
     * 初始化配置
     */
    fun init(startId: Long, endId: Long, queryCount: Int) {
        dataLogger.v("EventFetcher/init/sn:${stationSn}, day:${day}, startId:$startId, endId:$endId")
        FetchStatusHolder.updateStatus(FetchStatus.Fetching(stationSn, day))
        // A count of zero or less falls back to the station default, so init(0, 1, 0) keeps
        // QueryConstant.getQueryCount(stationSn).
        val countTmp = if (queryCount <= 0) QueryConstant.getQueryCount(stationSn) else queryCount
        this.startId = startId
        this.endId = endId
        this.queryCount = countTmp
    }

    /**
     * 开始抓取
     */
    fun start(finally: (transaction: String) -> Unit) {
        dataLogger.i("EventFetcher/start, stationSn:${stationSn}, day:${day} queryCount:${queryCount}")
        job = launch {
            // The query window runs from the given day to the following day.
            val nextDay = DateUtil.getNextDay(day)
            val flow = if (stationSn.isStation3()) {
                eventSource.getEvents(
                    stationSn,
                    day,
                    nextDay,
                    startId,
                    endId,
                    queryCount
                )
            } else {
                // This path ignores startId and endId and passes the fixed argument "0".
                eventSource.getLocalEvents(
                    stationSn,
                    day,
                    nextDay,
                    "0",
                    queryCount
                )
            }
            // Suspends until the flow ends or the job is cancelled, and each emitted status
            // replaces the status held in FetchStatusHolder.
            flow.collect { status ->
                dataLogger.v("EventFetcher/start/collect, status:$status")
                FetchStatusHolder.updateStatus(status)
            }
            dataLogger.v("EventFetcher/start/collect end")
        }
        // Runs on normal end, failure or cancellation, so finally always gets the transaction once
        // the job finishes.
        job?.invokeOnCompletion {
            dataLogger.i("EventFetcher/start/onCompletion, stationSn:${stationSn}, day:${day}")
            finally(transaction)
        }
    }

    /**
     * 关闭抓取
     */
    fun cancel() {
        dataLogger.w("EventFetcher/cancel/stationSn:${stationSn}, day:${day}")
        // Cancelling still triggers the completion handler registered in start.
        job?.cancel()
    }

}
