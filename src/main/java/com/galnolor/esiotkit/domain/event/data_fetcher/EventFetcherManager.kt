/*
 * Keeps one event fetcher per station serial and day, and runs at most one fetcher per station at
 * a time. Each fetch call cancels and drops any fetcher for the same station and day, creates a
 * fresh one with a unique transaction id and initializes it with the id range and count. It then
 * asks enqueue to start the station's head fetcher. When that fetcher finishes, its callback
 * removes it by transaction, clears the station's busy flag and starts the next fetcher.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.support.ktx.currentTimeInMillis
import com.galnolor.esiotkit.support.ktx.toDay
import com.galnolor.esiotkit.support.log.dataLogger
import kotlinx.atomicfu.atomic

object EventFetcherManager {
    /**
     * Replaced wholesale, never mutated in place; every write here also happens under
     * getFetcherLock.
     */
    private var fetcherList: List<EventFetcher> by atomic(emptyList())

    private val getFetcherLock = Any()
    /**
     * Looks up by station and day, or creates a fetcher and prepends it, so the newest fetcher for
     * a station is the one enqueue starts first.
     */
    private fun getFetcher(stationSn: String, day: String): EventFetcher {
        synchronized(getFetcherLock) {
            val fetcher = fetcherList.find {
                it.stationSn == stationSn && it.day == day
            } ?: EventFetcher(stationSn, day, createTransaction()).apply {
                // new fetchers go to the head of the list
                fetcherList = listOf(this) + fetcherList
            }

            return fetcher
        }
    }

    /**
     * Keeps the list order, so the first result is the station's most recently added fetcher.
     */
    private fun getFetchers(stationSn: String): List<EventFetcher> {
        synchronized(getFetcherLock) {
            return fetcherList.filter {
                it.stationSn == stationSn
            }
        }
    }

    fun clear(stationSn: String? = null) {
        synchronized(getFetcherLock) {
            dataLogger.w("EventFetcherManager/clear/stationSn: $stationSn")

            // A null or empty serial cancels and drops every fetcher across all stations.
            if (stationSn.isNullOrEmpty()) {
                fetcherList.forEach {
                    it.cancel()
                }
                fetcherList = emptyList()
            } else {
                // remove
                fetcherList.filter { it.stationSn == stationSn }.forEach {
                    it.cancel()
                }
                fetcherList = fetcherList.filterNot { it.stationSn == stationSn }
            }
        }
    }

    fun cancel(stationSn: String, day: String) {
        dataLogger.i("EventFetcherManager/cancel/stationSn: $stationSn, day: $day")

        // getFetcher creates a fetcher if none exists, so this may build one only to cancel it;
        // remove then drops it.
        getFetcher(stationSn, day.toDay()).cancel()
        remove(stationSn, day)
    }

    private fun remove(stationSn: String, day: String) {
        synchronized(getFetcherLock) {
            dataLogger.i("EventFetcherManager/remove/stationSn: $stationSn, day: $day")

            fetcherList = fetcherList.filterNot {
                if (it.stationSn == stationSn && it.day == day) {
                    return@filterNot true
                }
                return@filterNot false
            }
        }
    }

    /**
     * Removes only the fetcher whose transaction matches, so a newer fetcher for the same station
     * and day is kept.
     */
    private fun removeByTransaction(transaction: String) {
        synchronized(getFetcherLock) {
            dataLogger.i("EventFetcherManager/removeByTransaction/transaction: $transaction")

            fetcherList = fetcherList.filterNot {
                if (it.transaction == transaction) {
                    return@filterNot true
                }
                return@filterNot false
            }
        }
    }

    fun fetch(
        stationSn: String,
        day: String,
        startId: Long = 0,
        endId: Long = 1,
        queryCount: Int = 0,
    ) {
        dataLogger.v("EventFetcherManager/fetch/stationSn: $stationSn, day: $day, startId: $startId, endId: $endId, queryCount:$queryCount")

        cancel(stationSn, day.toDay())

        getFetcher(stationSn, day.toDay()).apply {
            init(startId, endId, queryCount)
        }

        enqueue(stationSn)
    }

    fun fetch(
        stationSn: String,
        days: List<String>,
        startId: Long = 0,
        endId: Long = 1,
        queryCount: Int = 0,
    ) {
        // Sorting ascending while each new fetcher is prepended puts the latest day at the head.
        // For example, 2, 1, 3 becomes 1, 2, 3 and the list becomes [3, 2, 1], so day 3 starts
        // first.
        days.sortedBy { it }.forEach {
            cancel(stationSn, it.toDay())
            dataLogger.v("EventFetcherManager/fetch/stationSn: $stationSn, day: $it, startId: $startId, endId: $endId, queryCount:$queryCount")

            getFetcher(stationSn, it.toDay()).apply {
                init(startId, endId, queryCount)
            }
        }

        enqueue(stationSn)
    }

    /**
     * Read and written only under getFetcherLock; true means a fetcher for that station is
     * running.
     */
    internal val stationFetching = mutableMapOf<String, Boolean>()
    private fun enqueue(stationSn: String) {
        val fetcher = synchronized(getFetcherLock) {
            // Returns at once if the station is busy; the running fetcher's callback will call
            // enqueue again.
            if (stationFetching[stationSn] == true) {
                return
            }

            getFetchers(stationSn).firstOrNull()?.also { stationFetching[stationSn] = true }
        }

        if (fetcher != null) {
            fetcher.start {
                // finally code
                dataLogger.i("EventFetcherManager/enqueue/finally/stationSn: $stationSn, day: $it")
                // The fetcher is removed before the busy flag is cleared, so the re-enqueue cannot
                // pick the finished fetcher again.
                removeByTransaction(it)
                synchronized(getFetcherLock) { stationFetching[stationSn] = false }
                enqueue(stationSn)
            }
        }
    }

    private fun createTransaction(): String {
        var transactionId = currentTimeInMillis.toString()

        // Called under getFetcherLock from getFetcher. On a collision it appends "1", so "1000"
        // becomes "10001" and it checks again.
        while (fetcherList.any { it.transaction == transactionId }) {
            transactionId += "1"
        }

        return transactionId
    }
}
