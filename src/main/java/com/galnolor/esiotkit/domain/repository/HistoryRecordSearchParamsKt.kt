/*
 * Builds single-day search params and turns their stored dates and times into full date-time
 * strings. realMinTime and realMaxTime take their day part from realStartDate and realEndDate.
 */
@file:JvmName("HistoryRecordSearchParamsKt")

package com.galnolor.esiotkit.domain.repository

import com.galnolor.esiotkit.support.ktx.toDate
import com.galnolor.esiotkit.support.ktx.toDateEnd
import com.galnolor.esiotkit.support.utils.DateUtil

/**
 * The apply block runs after construction, so it can call the chained setters.
 */
fun todaySearchParams(stationSn: String, apply: HistoryRecordSearchParams.() -> Unit = {}) : HistoryRecordSearchParams {
    return daySearchParams(stationSn, DateUtil.getToday(), apply)
}

fun daySearchParams(stationSn: String, day: String, apply: HistoryRecordSearchParams.() -> Unit = {}) : HistoryRecordSearchParams {
    return HistoryRecordSearchParams(stationSn, day, day).apply(apply)
}

fun HistoryRecordSearchParams.realStartDate() : String {
    // A 10-character date gets " 00:00:00" appended; a 19-character value is kept as is. Any other
    // length is first passed through toDate.
    return when(startDate.length) {
        10 -> "$startDate 00:00:00"
        19 -> startDate
        else -> "${startDate.toDate()} 00:00:00"
    }
}

fun HistoryRecordSearchParams.realEndDate() : String {
    return endDate.toDateEnd()
}

fun HistoryRecordSearchParams.realMinTime() : String {
    // An 8-character time such as "08:30:00" is joined to the first ten characters of
    // realStartDate. A length-1 value, like the "0" default, yields the whole start. Anything else
    // is used unchanged.
    return when(minTime.length) {
        8 -> "${realStartDate().substring(0..9)} $minTime"
        1 -> realStartDate()
        else -> minTime
    }
}
/**
 * An 8-character time takes the end date's day, so a range covering several days ends on its last day.
 */
fun HistoryRecordSearchParams.realMaxTime() : String {
    return when(maxTime.length) {
        8 -> "${realEndDate().substring(0..9)} $maxTime"
        1 -> realEndDate()
        else -> maxTime
    }
}
