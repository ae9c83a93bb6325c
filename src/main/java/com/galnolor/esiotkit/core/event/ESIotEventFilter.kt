/*
 * Builds the query for event history from device serials and a date, resolving them to distinct
 * parent serials through the device repository at construction and again in setDeviceSnList. The
 * chained setters record detection codes, event type and whether offline devices are dropped, and
 * each returns the same filter. toSearchParams then turns the filter into one
 * HistoryRecordSearchParams per parent serial. The parentSn and deviceSnList getters check online
 * status on every read, so their results can change between calls.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.core.entities.event.DetectionType
import com.galnolor.esiotkit.core.entities.event.EventType
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRecordSearchParams
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.dataLogger

class ESIotEventFilter(
    deviceSnList: List<String>,
    val date: String
) {
    constructor(date: String) : this(listOf(), date)

    private val deviceRepository: DeviceRepository = koin.get()
    private var _parentSn = listOf<String>()

    /**
     * Filtering runs on each read, so it follows the flag's current value even when the flag is
     * set after construction.
     */
    val parentSn get() = _parentSn.let { if (filterOutOfflineDevice) it.filter { sn -> deviceRepository.isOnline(sn) } else it }

    internal var detectionType: List<Int> = emptyList()
        private set

    internal var eventType: EventType = EventType.ALL
        private set

    init {
        val devices = deviceRepository.getAllDevice()

        _parentSn = if (deviceSnList.isEmpty()) {
            devices.map { it.parentSn }.distinct()
        } else {
            devices.filter { it.deviceSn in deviceSnList }.map { it.parentSn }.distinct()
        }
        dataLogger.i("ESIotEventFilter/init/parentSn:$_parentSn date:$date")
        dataLogger.i("ESIotEventFilter/init/deviceSnList:$deviceSnList")
    }

    fun setDetectionType(detectionType: List<DetectionType>): ESIotEventFilter {
        this.detectionType = detectionType.map { it.value }
        return this
    }

    fun setEventType(eventType: EventType): ESIotEventFilter {
        this.eventType = eventType
        return this
    }

    /**
     * Defaults to true, so offline devices are dropped unless the caller turns this off.
     */
    private var filterOutOfflineDevice = true
    fun setFilterOutOfflineDevice(filterOut: Boolean): ESIotEventFilter {
        this.filterOutOfflineDevice = filterOut
        return this
    }

    /**
     * Keeps the constructor list as given; only setDeviceSnList adds the children of station
     * serials.
     */
    private var _deviceSnList = deviceSnList

    val deviceSnList get() = _deviceSnList.let { if (filterOutOfflineDevice) it.filter { sn -> deviceRepository.isOnline(sn) } else it }

    fun setDeviceSnList(deviceSnList: List<String>): ESIotEventFilter {
        val devices = deviceRepository.getAllDevice()

        _deviceSnList = deviceSnList
        if (deviceSnList.isEmpty()) {
            _parentSn = devices.map { it.parentSn }.distinct()
        } else {
            // Parents are resolved from the list as passed, before any children are appended
            // below.
            _parentSn = devices.filter { it.deviceSn in _deviceSnList }.map { it.parentSn }.distinct()

            // 如果是主机的话 执行代码
            val stationDeviceList = deviceSnList.filter { it.isStation() }
            // For each serial that isStation accepts, serials of devices whose parent is that
            // station are appended, so asking for [S] where S has children A and B gives [S, A,
            // B]; duplicates are not removed.
            stationDeviceList.forEach { stationDeviceSn ->
                val childDevices = devices.filter { it.parentSn == stationDeviceSn }
                _deviceSnList = _deviceSnList + childDevices.map { it.deviceSn }
            }
        }
        dataLogger.i("ESIotEventFilter/setDeviceSnList/parentSn:$_parentSn date:$date")
        dataLogger.i("ESIotEventFilter/setDeviceSnList/deviceSnList:$_deviceSnList")
        return this
    }

    /**
     * One search per online parent serial, each given the same device list, date and detection
     * codes; with no parents the result is an empty list.
     */
    internal fun toSearchParams() = parentSn.map {
        HistoryRecordSearchParams(it, date).setDeviceSnList(deviceSnList).apply {
            when (eventType) {
                EventType.VIDEO -> {
                    // Storage type codes are passed as listed; ALL and any other event type set no
                    // storage type.
                    setStorageType(listOf(3, 1, 2))
                }

                EventType.ALERT -> {
                    setStorageType(listOf(5, 4))
                }

                else -> {}
            }
        }.setDetectionType(detectionType)
    }
}
