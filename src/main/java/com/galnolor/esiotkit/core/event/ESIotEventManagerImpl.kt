/*
 * Implements the event manager as a singleton coroutine scope. Asynchronous fetches run as jobs
 * launched under string keys and return cancellable handles. Synchronous lookups block the caller
 * with runBlocking on the history repository and map the records to events. Deletion sends one
 * async request per parent serial. Calendar queries start one child coroutine per parent serial,
 * merge the returned dates into a shared list, and signal completion once all children end.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter
import com.galnolor.esiotkit.core.entities.event.DetectionType
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.entities.mapper.mapToEvent
import com.galnolor.esiotkit.core.event.handler.ESIotEventCalendarHandler
import com.galnolor.esiotkit.core.event.handler.ESIotEventHandler
import com.galnolor.esiotkit.core.event.usecase.FetchEventListUseCase
import com.galnolor.esiotkit.core.job.ESIotCancellable
import com.galnolor.esiotkit.core.job.toESIotCancellable
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.p2p.eventCmd
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.p2p.request.P2PException
import com.galnolor.esiotkit.support.JobCoroutineScope
import com.galnolor.esiotkit.support.mainSupervisorContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Singleton

@Singleton
internal class ESIotEventManagerImpl(
    private val deviceRepository: DeviceRepository,
    private val historyRepository: HistoryRepository,
    private val fetchEventList: FetchEventListUseCase,
) : JobCoroutineScope(), ESIotEventManager {

    override val coroutineContext: CoroutineContext = mainSupervisorContext

    override fun fetchEventListBy(filter: ESIotEventFilter, handler: ESIotEventHandler): ESIotCancellable {
        // The key joins parentSn and date with no separator. The completion callback passes the
        // same key to cancelJob, so the job is released once the use case finishes.
        val jobKey = "${filter.parentSn}${filter.date}"
        launch(jobKey) {
            fetchEventList(
                filter, handler,
                { cancelJob(jobKey) }
            )
        }.let {
            return ESIotCancellable(it)
        }
    }

    override fun getEventListBy(filter: ESIotEventFilter): List<ESIotEvent> {
        val eventList: MutableList<ESIotEvent> = mutableListOf()
        // Each search param is queried in turn, blocking the calling thread. Each param's records
        // are sorted newest-first and appended, so the result is only descending within each
        // param's block, not across blocks.
        filter.toSearchParams().forEach {
            runBlocking {
                historyRepository.getRecord(it).mapToEvent().run {
                    val sortedList = sortedByDescending { event -> event.startTime }
                    eventList.addAll(sortedList)
                }
            }
        }
        return eventList
    }

    override fun getEventBy(deviceSn: String, recordId: Long): ESIotEvent? {
        return runBlocking {
            // Only the first matching record is mapped, and the result is null when the repository
            // returns none.
            historyRepository.getRecordByIds(deviceSn, listOf(recordId))
                .firstOrNull()
                ?.mapToEvent()
        }
    }

    override fun getEventsBy(deviceSn: String, recordIds: List<Long>): List<ESIotEvent> {
        return runBlocking {
            historyRepository.getRecordByIds(deviceSn, recordIds).mapToEvent()
        }
    }

    override fun deleteEvents(
        events: List<ESIotEvent>,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>) -> Unit
    ) {
        // Grouping sends one delete request per parent serial, so onSuccess or onFailure can fire
        // once per group. An empty list sends nothing and fires no callback. The method returns
        // without awaiting the deferred results.
        val parentSnEvents = events.groupBy(ESIotEvent::parentSn)
        parentSnEvents.map { (parentSn, eventList) ->
            async {
                val recordBeans = eventList.map(ESIotEvent::recordId)
                historyRepository.deleteEventsBy(parentSn, recordBeans).run {
                    handler(onSuccess, onFailure)
                }
            }
        }
    }

    /**
     * HUMAN is always included. PET and CRY are added when any device from a default
     * ESIotDeviceFilter satisfies isIndoor8414.
     */
    override fun getSupportDetectionTypes(): List<DetectionType> {
        val supportTypes = mutableListOf<DetectionType>()
        supportTypes.add(DetectionType.HUMAN)
        ESIotManager.deviceManager().getDevicesBy(ESIotDeviceFilter()).forEach {
            queryDetectionType(it.deviceSn, supportTypes)
        }
        return supportTypes
    }

    private fun queryDetectionType(
        deviceSn: String,
        supportDetectionType: MutableList<DetectionType>
    ) {
        // The contains checks keep each type in the list at most once, however many matching
        // devices there are.
        if (deviceSn.isIndoor8414() && !supportDetectionType.contains(DetectionType.PET)) {
            supportDetectionType.add(DetectionType.PET)
        }
        if (deviceSn.isIndoor8414() && !supportDetectionType.contains(DetectionType.CRY)) {
            supportDetectionType.add(DetectionType.CRY)
        }
    }

    override fun getEventCalendarBy(
        filter: ESIotEventCalendarFilter,
        handler: ESIotEventCalendarHandler
    ): ESIotCancellable {
        // Every child updates this shared list. Each success replaces it with the sorted,
        // deduplicated union of old and new values, so [b, a] plus [c, a] becomes [c, b, a]. The
        // handler receives the whole accumulated list each time.
        var dateMap: List<String> = emptyList()
        val job = launch("${filter.parentSn}${filter.startDate}${filter.endDate}") {
            val jobs = filter.parentSn.map { parentSn ->
                launch {
                    // A device that is not found or has no eventCmd is skipped without a callback.
                    // Failures other than P2PException are not reported either.
                    deviceRepository.getDeviceBy(parentSn)?.run {
                        eventCmd?.run {
                            getEventCalendar(filter.startDate, filter.endDate)
                                .onSuccess { list ->
                                    dateMap = (dateMap + list).distinct().sortedDescending()
                                    handler.onChanged(dateMap)
                                }.onFailure { ex ->
                                    if (ex is P2PException) handler.onFailed(parentSn, ex.code, ex.msg)
                                }
                        }
                    }
                }
            }
            // onFinish runs only after every per-device child has completed, whether it succeeded
            // or failed.
            jobs.joinAll()
            handler.onFinish()
        }
        return job.toESIotCancellable()
    }
}
