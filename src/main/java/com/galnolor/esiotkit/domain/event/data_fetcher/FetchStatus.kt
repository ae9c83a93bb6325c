/*
 * Models the fetch state of one station on one day as a sealed hierarchy in which each subclass
 * carries a numeric level, and formats lists of these states for logging. Failed wraps the cause,
 * Middle carries a processed record count, and compareTo orders states by level alone.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

/**
 * 抓取事件的状态机
 */
sealed class FetchStatus(
    val stationSn: String,
    val day: String,
    val level: Int,
) {
    val statusStr
        get() = when (this) {
            is Idle -> "Idle"
            is Fetching -> "Fetching"
            is Middle -> "FetchingMiddle"
            is Success -> "Success"
            is Failed -> "Failed"
            is Canceled -> "Canceled"
        }

    /**
     * Compares only levels, so Success and Failed compare equal (both 3), and Canceled (-1) ranks
     * below Idle; station and day are ignored.
     */
    infix fun compareTo(other: FetchStatus): Int {
        return level.compareTo(other.level)
    }

    override fun toString(): String {
        val errorStr = if (this is Failed) ", error:${this.error.message}" else ""
        return "$stationSn > $day > $statusStr$errorStr"
    }

    /**
     * 处于空闲状态
     */
    class Idle(stationSn: String, day: String) : FetchStatus(stationSn, day, LEVEL_IDLE)

    /**
     * 处于抓取状态
     */
    class Fetching(stationSn: String, day: String) : FetchStatus(stationSn, day, LEVEL_FETCHING)

    /**
     * 处于抓取中途状态，记录已处理的记录数
     */
    class Middle(stationSn: String, day: String, val recordCount: Int) : FetchStatus(stationSn, day, LEVEL_FETCHING_MIDDLE) {
        /**
         * Two Middle states are equal when station, day and record count all match; any other
         * comparison falls back to identity equality.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Middle) {
                return stationSn == other.stationSn
                        && day == other.day
                        && recordCount == other.recordCount
            }
            return super.equals(other)
        }
    }

    /**
     * 处于已完成状态
     */
    class Success(stationSn: String, day: String) : FetchStatus(stationSn, day, LEVEL_SUCCESS)

    /**
     * 处于错误中断状态
     */
    class Failed(stationSn: String, day: String, val error: Throwable) : FetchStatus(stationSn, day, LEVEL_FAILED) {
        /**
         * An error that is not a FetchEventException yields code 0 and a null msg.
         */
        val code
            get() = (error as? StationDataParser.FetchEventException)?.code ?: 0
        val msg
            get() = (error as? StationDataParser.FetchEventException)?.payload
    }

    companion object {
        const val LEVEL_IDLE = 0
        const val LEVEL_FETCHING = 1
        const val LEVEL_FETCHING_MIDDLE = 2
        const val LEVEL_SUCCESS = 3
        const val LEVEL_FAILED = 3
        const val LEVEL_CANCELED = -1
    }

    class Canceled(stationSn: String, day: String) : FetchStatus(stationSn, day, LEVEL_CANCELED)
}

fun List<FetchStatus>.print(): String {
    // Stations are listed in descending serial order, and each station's days in descending string
    // order joined by "|", for example "【A】d2:Success|d1:Failed, error:x". Each line is preceded
    // by a newline, so the result starts with one, and an empty list gives an empty string.
    return groupBy { it.stationSn }.keys.sortedDescending().map {
        val dayStatuses = this.filter { f -> f.stationSn == it }
            .sortedByDescending { f -> f.day }
            .joinToString("|") {
                "${it.day}:${it.statusStr}${if (it is FetchStatus.Failed) ", error:${it.error.message}" else ""}"
            }
        "【$it】" + dayStatuses
    }.let {
        var result = ""
        it.forEach {
            result += "\n$it"
        }
        return@let result
    }
}
