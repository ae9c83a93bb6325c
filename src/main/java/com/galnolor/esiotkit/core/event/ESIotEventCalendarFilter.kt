/*
 * Holds a calendar query's device serial numbers and date range and, when built, looks up their
 * parent serial numbers from the device repository.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin

class ESIotEventCalendarFilter(
    internal val deviceSnList: List<String>,
    val startDate: String,
    val endDate: String
) {

    constructor(
        startDate: String,
        endDate: String
    ) : this(listOf(), startDate, endDate)

    internal var parentSn: List<String> = listOf()

    init {
        val devices = koin.get<DeviceRepository>().getAllDevice()

        // An empty list means every known device; serials not in the repository add no parent.
        parentSn = if (deviceSnList.isEmpty()) {
            devices.map { it.parentSn }.distinct()
        } else {
            devices.filter { it.deviceSn in deviceSnList }.map { it.parentSn }.distinct()
        }
    }
}
