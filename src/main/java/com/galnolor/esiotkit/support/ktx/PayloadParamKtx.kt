/*
 * Reads typed fields out of a string-keyed map of request parameters through extension properties.
 * The has* checks pair a key test with the matching typed getter, so a key that is present but
 * holds an empty or non-positive value still counts as absent. The list and number readers turn a
 * wrong type into an empty list or 0 instead of throwing. used and setUsed mark a map as handled
 * under a key of their own.
 */
package com.galnolor.esiotkit.support.ktx

import com.galnolor.esiotkit.support.json.jsonToMap

internal typealias Param = Map<String, *>

/**
 * Checks only that the key is present, so a null value still counts.
 */
val Param.hasHouseId get() = containsKey("house_id")
val Param.hasStationSn get() = containsKey("device_sn") && stationSn.isNotEmpty()
/**
 * A record_id of 0 or below counts as missing.
 */
val Param.hasRecordId get() = containsKey("record_id") && recordId > 0
val Param.hasStationSnList get() = containsKey("device_sns") && stationSnList.isNotEmpty()

val Param.stationSn get() = getString("device_sn")

/**
 * A value that is not a List makes the cast throw, which yields an empty list; null elements are
 * dropped.
 */
val Param.stationSnList
    get() = try {
        (this["device_sns"] as List<String?>).filterNotNull()
    } catch (e: Exception) {
        emptyList<String>()
    }

val Param.deviceSn get() = getString("device_sn")

/**
 * Prefers day and falls back to date; date below checks the two keys in the reverse order.
 */
val Param.day
    get() = getString(if (containsKey("day")) "day" else "date").toDay()

val Param.date
    get() = getString(if (containsKey("date")) "date" else "day").toDate()

public val Param.detectionTypeList
    get() = tryRun {
        // The inner catch handles a value that is not a list, and tryRun turns any failure while
        // mapping to Int into an empty list.
        try {
            (get("detection_type") as List<Number?>).filterNotNull()
        } catch (e: Exception) {
            emptyList<Number>()
        }.map { it.toInt() }
    }.getOrElse { emptyList<Int>() }

public val Param.personId
    get() = try {
        this["person_id"]?.toIntSafety() ?: 0
    } catch (e: Exception) {
        0
    }

val Param.recordId
    get() = getLong("record_id")

val Param.cropId
    get() = getLong("crop_id")

val Param.pictureId
    get() = getLong("picture_id")

val Param.startTime get() = getString("start_time")

val Param.data
    get() = getMap("data")

var Param.payload
    get() = getMap("payload")
    set(value) {
        if (this is MutableMap<*, *>) (this as MutableMap<String, Any?>)["payload"] = value
    }

val Param.payloadFromString
    get() = getString("payload").jsonToMap()

/**
 * A missing or unreadable used_inner gives 0, so only a stored value that reads as 1 makes this
 * true.
 */
val Param.used
    get() = try {
        this["used_inner"]?.toIntSafety() ?: 0
    } catch (e: Exception) {
        0
    } == 1

fun MutableMap<String, Any>.setUsed() {
    this["used_inner"] = 1
}
