/*
 * Formats, parses and shifts dates and date-time strings with kotlinx-datetime, mostly in the
 * device's system time zone. Day strings are built from year, month and day, each passed through
 * toDateTimeString. They are read back as a four-digit year, a two-digit month and a two-digit
 * day. Date-time strings are local ISO date-times; each parser swaps the space before the time for
 * the 'T' that LocalDateTime.parse expects. No state is shared, so calls can come in any order.
 */
package com.galnolor.esiotkit.support.utils

import com.galnolor.esiotkit.support.ktx.toDay
import com.galnolor.esiotkit.support.ktx.toDateTimeString
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

object DateUtil {

    fun getToday(): String {
        return Clock.System.todayIn(TimeZone.currentSystemDefault()).let { today ->
            "${today.year}${today.monthNumber.toDateTimeString()}${today.dayOfMonth.toDateTimeString()}"
        }
    }

    /**
     * Counts back seven calendar days from today, so on 2024-03-01 this yields the day string for
     * 2024-02-23.
     */
    fun getWeekAgo(): String {
        return Clock.System.todayIn(TimeZone.currentSystemDefault()).minus(7, DateTimeUnit.DAY).let { date ->
            "${date.year}${date.monthNumber.toDateTimeString()}${date.dayOfMonth.toDateTimeString()}"
        }
    }

    /**
     * Reads the text as wall time in the system zone, and all three conversions use that same
     * zone; "2024-03-05 08:30:00" gives the epoch milliseconds of 08:30 local time that day.
     */
    fun toTimeMillis(dateTimeString: String): Long {
        return LocalDateTime.parse(dateTimeString.replace(" ", "T"))
            .toInstant(TimeZone.currentSystemDefault())
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .toInstant(TimeZone.currentSystemDefault())
            .toEpochMilliseconds()
    }

    /**
     * Returns seven day strings with today last; reversed() flips the today-first order that the
     * mapping produces.
     */
    fun getLatestWeek(): List<String> = Clock.System.todayIn(TimeZone.currentSystemDefault()).let { today ->
            (0 until 7).map { today.minus(it, DateTimeUnit.DAY) }
                .map { "${it.year}${it.monthNumber.toDateTimeString()}${it.dayOfMonth.toDateTimeString()}" }
                .reversed()
        }

    fun getNextDay(day: String): String {
        // Input that is not exactly eight characters falls back to today; eight non-digit
        // characters make toInt throw, and an impossible date makes LocalDate throw.
        if (day.length != 8) {
            return getToday()
        }
        val year = day.substring(0, 4).toInt()
        val month = day.substring(4, 6).toInt()
        val d = day.substring(6, 8).toInt()
        // LocalDate handles month and year rollover, so "20240229" gives the string for
        // 2024-03-01.
        return LocalDate(year, month, d).plus(1, DateTimeUnit.DAY).let { date ->
            "${date.year}${date.monthNumber.toDateTimeString()}${date.dayOfMonth.toDateTimeString()}"
        }
    }

    fun calculateDurationSecond(startTime: String, endTime: String): Long {
        val start = LocalDateTime.parse(startTime.replace(" ", "T")).toInstant(TimeZone.currentSystemDefault()).epochSeconds
        val end = LocalDateTime.parse(endTime.replace(" ", "T")).toInstant(TimeZone.currentSystemDefault()).epochSeconds
        // abs makes the argument order irrelevant: a start of 10:00:00 and an end of 09:59:30 give
        // 30.
        return abs(end - start)
    }

    /**
     * Reads dateTime as wall time in the named zone and re-expresses only its date in the system
     * zone; "2024-01-01 23:30:00" in "UTC" becomes 2024-01-02 on a UTC+08:00 device. An unknown
     * zone id makes TimeZone.of throw.
     */
    fun getLocalDate(dateTime: String, timeZone: String): String =
        LocalDateTime.parse(dateTime.replace(" ", "T"))
            .toInstant(TimeZone.of(timeZone))
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .let { "${it.year}-${it.monthNumber.toDateTimeString()}-${it.dayOfMonth.toDateTimeString()}" }

    fun getLocalDateTime(
        dateTime: String,
        timeZone: TimeZone,
        systemTimeZone: TimeZone,
    ): String {
        // Any parse or conversion failure returns the input unchanged, but a CancellationException
        // is rethrown so coroutine cancellation still propagates.
        return runCatching {
            // Text shorter than the 19 characters of "yyyy-MM-dd HH:mm:ss", or starting with year
            // 0000, is passed back as is.
            if (dateTime.length < 19 || dateTime.startsWith("0000")) {
                dateTime
            } else {
                LocalDateTime.parse(dateTime.replace(" ", "T"))
                    .toInstant(timeZone)
                    .toLocalDateTime(systemTimeZone)
                    .let { "${it.year}-${it.monthNumber.toDateTimeString()}-${it.dayOfMonth.toDateTimeString()} ${it.hour.toDateTimeString()}:${it.minute.toDateTimeString()}:${it.second.toDateTimeString()}" }
            }
        }.onFailure { if (it is CancellationException) throw it }
            .getOrDefault(dateTime)
    }

    /**
     * Same round trip as toTimeMillis, but the caller picks the zone, which defaults to the system
     * zone.
     */
    fun dateTimeStringToTimeMillis(
        dateTime: String,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): Long {
        return LocalDateTime.parse(dateTime.replace(" ", "T"))
            .toInstant(timeZone)
            .toLocalDateTime(timeZone)
            .toInstant(timeZone)
            .toEpochMilliseconds()
    }

    fun getDateOffset(date: String, offset: Int): String {
        // Whatever toDay returns is read as year, month and day; a negative offset moves back, so
        // -1 from 2024-03-01 gives 2024-02-29.
        val dateFixed = date.toDay() // base data
        val year = dateFixed.substring(0, 4).toInt()
        val month = dateFixed.substring(4, 6).toInt()
        val day = dateFixed.substring(6, 8).toInt()

        return LocalDate(year, month, day).plus(offset, DateTimeUnit.DAY).let {
            "${it.year}${it.monthNumber.toDateTimeString()}${it.dayOfMonth.toDateTimeString()}"
        }
    }

    /**
     * Two offset forms go straight to TimeZone.of: hours 00–14 with minutes 00–59, such as
     * "GMT+08:00" or "-0530". Any other text goes through getTimeZoneIdByTimeZone, and a null
     * result falls back to the system zone.
     */
    fun getTimeZoneOfRecord(recordTimeZone: String): TimeZone {
        return when {
            Regex("^GMT[+-](0[0-9]|1[0-4]):[0-5][0-9]$").matches(recordTimeZone) -> {
                // GMT+hh:mm
                TimeZone.of(recordTimeZone)
            }
            Regex("^[+-](0[0-9]|1[0-4])[0-5][0-9]$").matches(recordTimeZone) -> {
                // +-hhmm
                TimeZone.of(recordTimeZone)
            }
            else -> {
                // timezone id
                getTimeZoneIdByTimeZone(recordTimeZone)?.let { TimeZone.of(it) }
                    ?: TimeZone.currentSystemDefault()
            }
        }
    }
}
