/*
 * Keeps one process-wide list of fetch states, each keyed by station serial and a day string with
 * its dashes removed, inside a StateFlow. Lookups for a single station and day register a missing
 * pair as Idle, so reading can grow the list, while list queries only filter what exists. One lock
 * guards every access, and the flows map each emitted list, so collectors see later updates,
 * removals and clears.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.support.ktx.toDay
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.utils.DateUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

object FetchStatusHolder {

    /**
     * Replaced as a whole on each change, never mutated in place, and StateFlow skips emitting a
     * list equal to the current one.
     */
    private val _allStatus = MutableStateFlow<List<FetchStatus>>(emptyList())
    val allStatus: StateFlow<List<FetchStatus>> = _allStatus.asStateFlow()

    private val lock = Any()

    /**
     * A day given with or without dashes finds the same entry, and a miss appends an Idle entry
     * and returns it.
     */
    fun getStatus(sn: String, day: String): FetchStatus =
        synchronized(lock) {
            val truncatedDay = day.replace("-", "")
            _allStatus.value.find { status ->
                status.stationSn == sn && status.day == truncatedDay
            } ?: FetchStatus.Idle(sn, truncatedDay).also { status ->
                _allStatus.update { statusList ->
                    statusList + status
                }
            }
        }

    /**
     * The lock only covers building the flow. The mapping runs later, at collection, and takes the
     * lock again for the lookup. Adding a missing entry makes the flow emit again, and that emission finds it.
     */
    fun getStatusFlow(sn: String, day: String): Flow<FetchStatus> = synchronized(lock) {
        _allStatus.map { statusList ->
            val truncatedDay = day.toDay()
            // A missing entry is registered as Idle while mapping
            synchronized(lock) {
                _allStatus.value.find { status ->
                    status.stationSn == sn && status.day == truncatedDay
                } ?: FetchStatus.Idle(sn, truncatedDay).also { status ->
                    _allStatus.update { statusList ->
                        statusList + status
                    }
                }
            }
        }
    }

    /**
     * An empty stationSns or days list turns that filter off, so two empty lists return every
     * entry, and nothing missing is created.
     */
    fun getStatusList(stationSns: List<String>, days: List<String>): List<FetchStatus> = synchronized(lock) {
        val truncatedDays = days.map { it.replace("-", "") }
        _allStatus.value.filter { status ->
            stationSns.isEmpty() || status.stationSn in stationSns
        }.filter { status ->
            truncatedDays.isEmpty() || status.day in truncatedDays
        }
    }

    /**
     * Drops any entry for the same station and day, then appends the new one, so at most one entry
     * per pair remains and the updated one moves to the end.
     */
    fun updateStatus(status: FetchStatus) = synchronized(lock) {
        _allStatus.update { statusList ->
            statusList.filterNot { it.stationSn == status.stationSn && it.day == status.day } + status
        }
    }

    fun getStatusFlow(stationSns: List<String>, days: List<String>): Flow<List<FetchStatus>> = synchronized(lock) {
        val truncatedDays = days.map { it.replace("-", "") }
        _allStatus.map { statusList ->
            statusList.filter { status ->
                stationSns.isEmpty() || status.stationSn in stationSns
            }.filter { status ->
                truncatedDays.isEmpty() || status.day in truncatedDays
            }
        }
    }

    fun getStatusFlowByDay(stationSns: List<String>, day: String): Flow<List<FetchStatus>> = synchronized(lock) {
        val truncatedDay = day.replace("-", "")
        _allStatus.map { statusList ->
            statusList.filter { status ->
                (stationSns.isEmpty() || status.stationSn in stationSns)
                        && status.day == truncatedDay
            }
        }
    }

    /**
     * The latest week is fetched again on each emission, so the window follows the clock without
     * rebuilding the flow.
     */
    fun getWeekStatusFlow(stationSns: List<String>): Flow<List<FetchStatus>> = synchronized(lock) {
        _allStatus.map { statusList ->
            statusList.filter { status ->
                (stationSns.isEmpty() || status.stationSn in stationSns)
                        && DateUtil.getLatestWeek().contains(status.day)
            }
        }
    }

    /**
     * Calling getStatus while holding the lock works because JVM monitors are reentrant. The
     * result has one entry per day and station, grouped by day, with missing pairs registered as
     * Idle, and either list being empty gives an empty result.
     */
    fun getStatusByDay(stationSns: List<String>, days: List<String>): List<FetchStatus> = synchronized(lock) {
        val truncatedDays = days.map { it.replace("-", "") }
        truncatedDays.flatMap { day ->
            stationSns.map { sn ->
                getStatus(sn, day)
            }
        }
    }

    /**
     * Removes this station's entries for every day.
     */
    fun remove(stationSn: String) = synchronized(lock) {
        _allStatus.update { statusList ->
            statusList.filterNot { status ->
                status.stationSn == stationSn
            }
        }
    }

    fun clear() = synchronized(lock) {
        dataLogger.w("FetchStatus/clear")
        _allStatus.value = emptyList()
    }

}
