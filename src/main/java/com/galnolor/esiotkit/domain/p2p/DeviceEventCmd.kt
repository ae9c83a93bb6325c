/*
 * Sends requests that query, count by day and delete rows of the history_record_info table on a
 * station. Each method builds a table/cmd envelope plus a payload and sends it with sub-command
 * 1306 and a Notify result source. A successful response is decoded from its data string into a
 * DeviceDbResponseModel; any other response becomes a P2PException with the response code and
 * message. The station-level methods take a serial explicitly, while getEventCalendar uses the
 * device held by the instance.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.DeviceDbResponseModel
import com.galnolor.esiotkit.domain.event.data_fetcher.createQueryTableParams
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.request.P2PException
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.toDate
import com.galnolor.esiotkit.support.ktx.toDay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class DeviceEventCmd(val device: ESIotDevice) {
    /**
     * Sends table command 10011 with queryCount, the day range and the id range, packed by
     * createQueryTableParams in that positional order, so reordering those arguments changes the
     * request.
     */
    internal suspend fun queryHB3Tables(
        stationSn: String,
        startDay: String,
        endDay: String,
        startId: Long,
        endId: Long,
        queryCount: Int,
    ): Result<DeviceDbResponseModel> = kotlin.run {
        val map = createQueryTableParams(
            "history_record_info",
            10011,
            queryCount,
            startDay,
            endDay,
            startId,
            endId,
        )
        val response = p2pRequest(
            deviceSn = stationSn,
            subCmd = 1306,
            resultFrom = ResultFrom.Notify,
        ).setParams(
            payload = map
        ).request()
        // A non-successful response is returned as a failed Result carrying its code and message,
        // not thrown.
        if (response.isSuccess) {
            // Only the else branch can match here, because the model's qualified name differs from
            // those of Unit, Map and String, so the response is always decoded from dataString.
            when (DeviceDbResponseModel::class.qualifiedName) {
                Unit::class.qualifiedName -> Result.success(Unit as DeviceDbResponseModel)
                Map::class.qualifiedName -> Result.success(response.data as DeviceDbResponseModel)
                String::class.qualifiedName -> Result.success(response.dataString as DeviceDbResponseModel)
                else -> {
                    // Data that is not a JSON object or array is decoded as an empty object
                    val json = if (!response.dataString.startsWith("{") && !response.dataString.startsWith("[")) "{}" else response.dataString
                    // Text that starts with a brace or bracket but is not valid JSON for the model
                    // makes decodeFromString throw, and that exception leaves the method instead
                    // of becoming a failed Result.
                    Result.success(kJson.decodeFromString<DeviceDbResponseModel>(json))
                }
            }
        } else {
            Result.failure(P2PException(response.code, response.msg))
        }
    }

    /**
     * Sends table command 10017 with the date range, start time, event type, trigger type and
     * storage_cloud value; ai_type and flag are always 0.
     */
    internal suspend fun queryTables10017(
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
    ): Result<DeviceDbResponseModel> = kotlin.run {
        // JSON form of the query; the request below is built from pairs instead
        val command = buildJsonObject {
            this.put("table", "history_record_info")
            this.put("cmd", 10017)
            this.put("payload", buildJsonObject {
                this.put("count", queryCount)
                this.put("start_date", startDay)
                this.put("end_date", endDay)
                this.put("start_time", startTime)
                this.put("event_type", eventType)
                this.put("ai_type", 0)
                this.put("storage_cloud", storageCloud)
                this.put("trigger_type", triggerType)
                this.put("detection_type", detectionTypeList.sum())
                this.put("flag", 0)
                if (deviceInfo.isNotEmpty()) {
                    this.put("device_info", buildJsonArray {
                        deviceInfo.forEach {
                            addJsonObject {
                                put("device_sn", it)
                            }
                        }
                    })
                }
            }
            )
        }
        // Envelope keys go into params and query fields into the payload; detection_type is the
        // sum of detectionTypeList, so [1, 4] sends 5 and an empty list sends 0.
        val request = p2pRequest(
            deviceSn = stationSn,
            subCmd = 1306,
            resultFrom = ResultFrom.Notify,
        )
            .addParams("table" to "history_record_info","cmd" to 10017)
            .addPayload(
                "count" to  queryCount,
                "start_date" to startDay,
                "end_date" to endDay,
                "start_time" to startTime,
                "event_type" to eventType,
                "ai_type" to 0,
                "storage_cloud" to storageCloud,
                "trigger_type" to triggerType,
                "detection_type" to detectionTypeList.sum(),
                "flag" to 0,
            )
        // device_info is added only when serials are given, each paired under the device_sn key;
        // an empty list leaves the key out.
        if (deviceInfo.isNotEmpty()) {
            request.addPayload("device_info" to deviceInfo.map { "device_sn"  to it})
        }
        val response = request.request()
        if (response.isSuccess) {
            when (DeviceDbResponseModel::class.qualifiedName) {
                Unit::class.qualifiedName -> Result.success(Unit as DeviceDbResponseModel)
                Map::class.qualifiedName -> Result.success(response.data as DeviceDbResponseModel)
                String::class.qualifiedName -> Result.success(response.dataString as DeviceDbResponseModel)
                else -> {
                    // Data that is not a JSON object or array is decoded as an empty object
                    val json = if (!response.dataString.startsWith("{") && !response.dataString.startsWith("[")) "{}" else response.dataString
                    Result.success(kJson.decodeFromString<DeviceDbResponseModel>(json))
                }
            }
        } else {
            Result.failure(P2PException(response.code, response.msg))
        }
    }

    /**
     * Sends table command 10001 where each id becomes its own map with an id key in the payload
     * list; the raw response is returned unwrapped, so callers must check its success themselves,
     * and an empty list is not rejected here.
     */
    internal suspend fun deleteEvents(stationSn: String, recordIdList: List<Long>): KmmP2pResponse {
        return p2pRequest(
            deviceSn = stationSn,
            subCmd = 1306,
            resultFrom = ResultFrom.Notify,
        )
            .addParams("cmd" to 10001, "table" to "history_record_info")
            .setPayloadList(payloadList = recordIdList.map { mapOf("id" to it) })
            .request()
    }

    /**
     * Sends table command 10008 for this instance's device, with both dates converted by toDay,
     * and maps each returned entry's days field through toDate.
     */
    suspend fun getEventCalendar(
        startDate: String,
        endDate: String,
    ): Result<List<String>> = kotlin.run {
        val response = p2pRequest(
            device,
            1350,
            1306,
            resultFrom = ResultFrom.Notify,
        )
            .addParams("cmd" to 10008, "table" to "history_record_info")
            .addPayload("start_date" to startDate.toDay(), "end_date" to endDate.toDay())
            .request()
        val result: Result<DeviceDbResponseModel> = if (response.isSuccess) {
            when (DeviceDbResponseModel::class.qualifiedName) {
                Unit::class.qualifiedName -> Result.success(Unit as DeviceDbResponseModel)
                Map::class.qualifiedName -> Result.success(response.data as DeviceDbResponseModel)
                String::class.qualifiedName -> Result.success(response.dataString as DeviceDbResponseModel)
                else -> {
                    // Data that is not a JSON object or array is decoded as an empty object
                    val json = if (!response.dataString.startsWith("{") && !response.dataString.startsWith("[")) "{}" else response.dataString
                    Result.success(kJson.decodeFromString<DeviceDbResponseModel>(json))
                }
            }
        } else {
            Result.failure(P2PException(response.code, response.msg))
        }
        // A failed request leaves model null, so the when falls to its else branch with the
        // transport code and message; a decoded model whose isSuccess is false yields code -4 and
        // an empty message.
        val model = result.getOrNull()
        when (model?.isSuccess) {
            true -> Result.success(
                model?.data?.jsonArray?.map {
                    it.jsonObject["days"].toString().replace("\"", "").toDate()
                }?.filter { it.isNotEmpty() } ?: emptyList()
            )
            false -> Result.failure(P2PException(-4, ""))
            else -> Result.failure(P2PException(response.code, response.msg))
        }
    }
}
