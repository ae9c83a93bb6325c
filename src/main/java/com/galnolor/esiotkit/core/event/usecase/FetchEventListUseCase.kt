/*
 * Reports the stored history records for the filter's stations and date as events, asks the
 * repository to fetch each parent sn, then watches the day's fetch status flow. Each station
 * status change may re-read the records, and the handler gets a list only when its record ids
 * differ from the last one sent. When every tracked status is final, the records are read once
 * more, onEventFinish is called and cancel is invoked.
 */
package com.galnolor.esiotkit.core.event.usecase

import com.galnolor.esiotkit.core.entities.mapper.mapToEvent
import com.galnolor.esiotkit.core.event.ESIotEventFilter
import com.galnolor.esiotkit.core.event.handler.ESIotEventHandler
import com.galnolor.esiotkit.domain.event.data_fetcher.FetchStatus
import com.galnolor.esiotkit.domain.event.data_fetcher.FetchStatusHolder
import com.galnolor.esiotkit.domain.repository.HistoryRecordSearchParams
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.support.ktx.toDate
import com.galnolor.esiotkit.support.log.dataLogger
import kotlin.jvm.internal.Ref
import org.koin.core.annotation.Factory

@Factory
internal class FetchEventListUseCase(
    private val historyRepository: HistoryRepository,
) {

    suspend operator fun invoke(
        filter: ESIotEventFilter,
        handler: ESIotEventHandler,
        cancel: () -> Unit,
    ) {
        dataLogger.i("FetchEventListUseCase/invoke/sn:${filter.parentSn} date:${filter.date}")

        val list = filter.toSearchParams()
        val myStatus = mutableMapOf<String, FetchStatus>()

        // Holds the last id string sent; starting at "none" means even an empty first read, whose
        // tag is "", is still sent.
        val preListTag = Ref.ObjectRef<String>().apply { element = "none" }
        // Records already stored reach the handler before any fetch is requested.
        updateData(list, preListTag, filter, handler)
        filter.parentSn.forEach {
            historyRepository.fetchEvents(it, filter.date)
        }

        FetchStatusHolder
            .getStatusFlowByDay(filter.parentSn, filter.date.toDate())
            .collect {
                // false sorts before true, so intermediate statuses run before final ones:
                // [Success A, Middle B] is handled as [Middle B, Success A].
                it.sortedBy { s -> s is FetchStatus.Success || s is FetchStatus.Failed }.forEach { statusItem ->
                    updateStatus(
                        myStatus,
                        handler,
                        cancel,
                        list,
                        preListTag,
                        filter,
                        statusItem.stationSn,
                        statusItem
                    )
                }
            }
    }

    private suspend fun updateData(
        list: List<HistoryRecordSearchParams>,
        preListTag: Ref.ObjectRef<String>,
        filter: ESIotEventFilter,
        handler: ESIotEventHandler,
    ) {
        val eventList =
            list.flatMap { historyRepository.getRecord(it) }
                .mapToEvent()
                .sortedByDescending { it.startTime }

        // Ids are joined with ", ", so a list with the same ids in the same order is not resent
        // even if other fields changed.
        val itemTag = eventList.joinToString { it.recordId.toString() }
        if (itemTag != preListTag.element) {
            preListTag.element = itemTag
            dataLogger.i("FetchEventListUseCase/updateData/sn:${filter.parentSn} date:${filter.date} data:${eventList.size}")
            handler.onEventChanged(eventList)
        }
    }

    private suspend fun updateStatus(
        myStatus: MutableMap<String, FetchStatus>,
        handler: ESIotEventHandler,
        cancel: () -> Unit,
        list: List<HistoryRecordSearchParams>,
        preListTag: Ref.ObjectRef<String>,
        filter: ESIotEventFilter,
        statusItem: String,
        it: FetchStatus,
    ) {
        // 基站状态发生变化
        if (myStatus[statusItem] != it) {
            myStatus[statusItem] = it
            if (it is FetchStatus.Middle || it is FetchStatus.Success) {
                // event变化
                updateData(list, preListTag, filter, handler)
            }
            if (it is FetchStatus.Failed) {
                handler.onEventFailed(statusItem, it.code, "")
            }
            // 所有状态都已完成
            if (myStatus.values.all { status -> status is FetchStatus.Success || status is FetchStatus.Failed }) {
                updateData(list, preListTag, filter, handler)
                handler.onEventFinish()
                cancel.invoke()
            }
        }
    }
}
