/*
 * Sends point-to-point requests to a station for its history_record_info table: two queries that
 * fetch event records and one that deletes them. Each function builds a command with its
 * arguments, sends it through p2pRequest with command 1306 and ResultFrom.Notify, and awaits
 * request(). The two queries then turn a successful response into a DeviceDbResponseModel and a
 * failed one into a P2PException carrying the response code and message. The delete returns the
 * raw response instead.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.request.P2PException
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.json.kJson
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Queries records by date range and id range under cmd 10011, with queryCount passed through as
 * the payload count.
 */
suspend fun queryHB3Tables(
    stationSn: String,
    startDay: String,
    endDay: String,
    startId: Long,
    endId: Long,
    queryCount: Int,
): Result<DeviceDbResponseModel> {
    val params = createQueryTableParams(
        table = "history_record_info",
        cmd = 10011,
        count = queryCount,
        start_date = startDay,
        end_date = endDay,
        start_id = startId,
        end_id = endId
    )

    val response = p2pRequest(stationSn, 1306, resultFrom = ResultFrom.Notify)
        .setParams(params)
        .request()
    return if (response.isSuccess) {
        // The branch is chosen by comparing DeviceDbResponseModel's qualified name with those of
        // Unit, Map and String; for any other class the else branch decodes dataString as JSON.
        when (DeviceDbResponseModel::class.qualifiedName) {
            Unit::class.qualifiedName -> Result.success(Unit as DeviceDbResponseModel)
            Map::class.qualifiedName -> Result.success(response.data as DeviceDbResponseModel)
            String::class.qualifiedName -> Result.success(response.dataString as DeviceDbResponseModel)
            else -> {
                // Only text starting with "{" or "[" is decoded; anything else, for example "ok",
                // is swapped for "{}" so the decoder receives a JSON object. A decoding error is
                // thrown from the function rather than returned as Result.failure.
                val jsonString = if (response.dataString.startsWith("{")
                    || response.dataString.startsWith("[")
                ) response.dataString else "{}"
                Result.success(
                    kJson.decodeFromString<DeviceDbResponseModel>(jsonString)
                )
            }
        }
    } else Result.failure(
        P2PException(
            code = response.code,
            response.msg
        )
    )
}

/**
 * Queries records under cmd 10017, filtered by date, start time, event type, detection types,
 * trigger type, cloud storage and optional device serial numbers.
 */
suspend fun queryTables10017(
    stationSn: String,
    startDay: String,
    endDay: String,
    startTime: String,
    eventType: Int,
    detectionTypeList: List<Int>,
    triggerType: Int,
    deviceInfo: List<String>,
    storageCloud: Int,
    queryCount: Int,
): Result<DeviceDbResponseModel> {
    val params = buildJsonObject {
        put("table","history_record_info")
        put("cmd",10017)
        put("payload", buildJsonObject {
            put("count",queryCount)

            // 日期
            put("start_date", startDay)
            put("end_date", endDay)

            put("start_time", startTime)

            put("event_type", eventType)
            put("ai_type", 0)
            put("storage_cloud", storageCloud)

            put("trigger_type", triggerType)//触发类型

            put("detection_type", detectionTypeList.sum())

            put("flag", 0)
            if (deviceInfo.isNotEmpty())
                put("device_info", buildJsonArray {
                    for (s in deviceInfo) {
                        addJsonObject {
                            put("device_sn", s)
                        }
                    }
                })// 设备sn
        })
    }
    // The detection types are sent as one number, their sum: [1, 4] gives 5, and an empty list
    // gives 0.
    val response = p2pRequest(stationSn, 1306, resultFrom = ResultFrom.Notify)
        .addParams("table" to "history_record_info", "cmd" to 10017)
        .addPayload(
            "count" to queryCount,
            "start_date" to startDay,
            "end_date" to endDay,
            "start_time" to startTime,
            "event_type" to eventType,
            "ai_type" to 0,
            "storage_cloud" to storageCloud,
            "trigger_type" to triggerType,
            "detection_type" to detectionTypeList.sum(),
            "flag" to 0,
        ).apply {
            // device_info is added only for a non-empty list, with one object per serial number:
            // ["A","B"] becomes [{"device_sn":"A"},{"device_sn":"B"}].
            if (deviceInfo.isNotEmpty())addPayload(
                "device_info" to deviceInfo.map{ mapOf("device_sn" to it) }
            )
        }.request()
    // Maps the response exactly as queryHB3Tables does.
    return if (response.isSuccess) {
        when (DeviceDbResponseModel::class.qualifiedName) {
            Unit::class.qualifiedName -> Result.success(Unit as DeviceDbResponseModel)
            Map::class.qualifiedName -> Result.success(response.data as DeviceDbResponseModel)
            String::class.qualifiedName -> Result.success(response.dataString as DeviceDbResponseModel)
            else -> {
                val jsonString = if (response.dataString.startsWith("{")
                    || response.dataString.startsWith("[")
                ) response.dataString else "{}"
                Result.success(
                    kJson.decodeFromString<DeviceDbResponseModel>(jsonString)
                )
            }
        }
    } else Result.failure(
        P2PException(
            code = response.code,
            response.msg
        )
    )
}

/**
 * Sends cmd 10001 with one {"id": id} payload entry per record id and returns the response
 * unwrapped, so callers check isSuccess themselves.
 */
suspend fun deleteEvents(stationSn:String,recordIdList: List<Long>):KmmP2pResponse{
    return p2pRequest(stationSn, 1306, resultFrom = ResultFrom.Notify)
        .addParams("cmd" to 10001,"table" to "history_record_info")
        .setPayloadList(recordIdList.map { mapOf("id" to it) })
        .request()
}
