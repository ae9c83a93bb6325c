/*
 * Declares two ways to fetch a device's events for a serial number and date range, with results
 * delivered through DataCallback: one bounded by a start time, the other by an id range.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.support.DataCallback

internal interface IEventDataSource {
    fun getLocalEvents(
        sn: String,
        startDate: String,
        endDate: String,
        startTime: String,
        queryCount: Int,
        callback: DataCallback
    )

    fun getEvents(
        sn: String,
        startDate: String,
        endDate: String,
        startId: Long,
        endId: Long,
        queryCount: Int,
        callback: DataCallback
    )
}
