/*
 * Plain JVM tests, with no Robolectric runner, that pin how device parameters become a payload map
 * and how JSON text, maps and elements convert into one another. They also cover how search
 * parameters expand into day lists and time bounds, and how record time zones are read and
 * applied. Every test builds its inputs inline and shares no state.
 */
package com.galnolor.esiotkit.support

import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.domain.repository.HistoryRecordSearchParams
import com.galnolor.esiotkit.domain.repository.realEndDate
import com.galnolor.esiotkit.domain.repository.realMaxTime
import com.galnolor.esiotkit.domain.repository.realStartDate
import com.galnolor.esiotkit.support.json.jsonToMap
import com.galnolor.esiotkit.support.json.mapToJson
import com.galnolor.esiotkit.support.json.removeNullElements
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.createDataPayload
import com.galnolor.esiotkit.support.ktx.toDate
import com.galnolor.esiotkit.support.ktx.toDay
import com.galnolor.esiotkit.support.utils.DateUtil
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The JSON and date rules that P2P payloads and event searches rest on.
 */
class PayloadAndDateRulesTest {

    @Test
    fun aPayloadCarriesPlainValuesUnderTheWireNames() {
        // Fields come out under snake_case names, and deviceChannel goes out as dev_type.
        val payload = createDataPayload(ESIotDeviceParam(paramType = 1240, paramValue = "1", updateTime = 1709622000L, deviceChannel = 2))

        // The expected update_time is an Int, not the Long passed in; the value fits in Int range.
        assertEquals(
            mapOf("param_type" to 1240, "param_value" to "1", "update_time" to 1709622000, "dev_type" to 2),
            payload["data"]
        )
    }

    @Test
    fun jsonTextAndMapsConvertBothWays() {
        val map = "{\"cmd\":1103,\"ok\":true,\"rate\":1.5,\"big\":5000000000,\"list\":[1,\"a\"],\"none\":null}".jsonToMap()

        // Numbers take the narrowest type: 1103 becomes Int and 1.5 a Double, while 5000000000
        // exceeds Int range and so becomes Long. The null member is dropped from the map.
        assertEquals(mapOf("cmd" to 1103, "ok" to true, "rate" to 1.5, "big" to 5000000000L, "list" to listOf(1, "a")), map)
        // Text that is not JSON gives an empty map rather than an exception.
        assertEquals(emptyMap<String, Any>(), "not json".jsonToMap())
        // mapToJson keeps a null value as JSON null, unlike jsonToMap, which drops it.
        assertEquals("{\"cmd\":1103,\"list\":[1,\"a\"],\"n\":null}", mapOf("cmd" to 1103, "list" to listOf(1, "a"), "n" to null).mapToJson())
        // Null object members are removed at every depth, but a null inside an array stays, so "c"
        // keeps its null element.
        assertEquals(
            "{\"a\":{\"c\":[null,1]}}",
            kJson.parseToJsonElement("{\"a\":{\"b\":null,\"c\":[null,1]},\"d\":null}").removeNullElements().toString()
        )
    }

    @Test
    fun searchDaysRunFromTheStartToTheEndDayAcrossMonths() {
        val params = HistoryRecordSearchParams("T8010P1234", "2024-02-28", "2024-03-01")

        // The list includes both end days, crosses the month end and the leap day, and uses the
        // compact eight-digit form.
        assertEquals(listOf("20240228", "20240229", "20240301"), params.getDays())
        // A search given one compact day gets a start bound at midnight in dashed form.
        assertEquals("2024-02-28 00:00:00", HistoryRecordSearchParams("T8010P1234", "20240228").realStartDate())
        assertEquals("2024-03-01 23:59:59", params.realEndDate())
        // getDateOffset takes a dashed date and returns the compact form.
        assertEquals("20240229", DateUtil.getDateOffset("2024-03-01", -1))
        // getNextDay rolls over both month and year.
        assertEquals("20250101", DateUtil.getNextDay("20241231"))
    }

    @Test
    fun aTimeOfDayLimitEndsASearchOfSeveralDaysOnItsLastDay() {
        val params = HistoryRecordSearchParams("T8010P1234", "2024-02-28", "2024-03-01").setMaxTime("18:00:00")

        // The time of day is joined to the last day of the range, not the first.
        assertEquals("2024-03-01 18:00:00", params.realMaxTime())
    }

    @Test
    fun aRecordsTimeZoneReadsAsOffsetZoneOrHubRuleAndShiftsItsTimes() {
        assertEquals(TimeZone.of("+01:00"), DateUtil.getTimeZoneOfRecord("+0100"))
        assertEquals(TimeZone.of("GMT+08:00"), DateUtil.getTimeZoneOfRecord("GMT+08:00"))
        assertEquals(TimeZone.of("Africa/Johannesburg"), DateUtil.getTimeZoneOfRecord("SAST-2"))
        // +0100 parses as an offset and "GMT+08:00" as a prefixed zone, while the rule form
        // "SAST-2" maps to a named region. +2500 is outside any valid offset and falls back to the
        // system default.
        assertEquals(TimeZone.currentSystemDefault(), DateUtil.getTimeZoneOfRecord("+2500"))

        // Converting from +01:00 to UTC moves the clock back one hour.
        assertEquals("2024-03-05 07:00:00", DateUtil.getLocalDateTime("2024-03-05 08:00:00", TimeZone.of("+01:00"), TimeZone.UTC))
        // Unset and malformed times pass through unchanged.
        assertEquals("0000-00-00 00:00:00", DateUtil.getLocalDateTime("0000-00-00 00:00:00", TimeZone.of("+01:00"), TimeZone.UTC))
        assertEquals("2024-03-05 8:00", DateUtil.getLocalDateTime("2024-03-05 8:00", TimeZone.of("+01:00"), TimeZone.UTC))

        // toDay keeps only the date and drops its dashes. toDate adds dashes to eight digits but
        // leaves unpadded dashed text as it is.
        assertEquals("20240305", "2024-03-05 08:00:00".toDay())
        assertEquals("2024-03-05", "20240305".toDate())
        assertEquals("2024-3-5", "2024-3-5".toDate())
    }
}
