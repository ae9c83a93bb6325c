/*
 * Fetches event-count information for the current device over a peer-to-peer request and caches it
 * locally, so it can be read back later without a request. fetchEventCountInfo launches the
 * request on mainScope and returns at once; its callbacks run later, after the response arrives.
 * From the response it picks the entry whose device_sn equals this device's serial, builds an
 * EventCountInfo, saves it as JSON in the event_count_info_cache store, and passes it to success.
 * getEventCountInfo reads that same store under the same per-device key.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.entities.device.ESIotServiceCategory
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.model.response.EventCountInfo
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.kv.KVSaver
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.getMap
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

class EventCountService : ESIotService() {
    override val identifier: String = "event_count"
    override val category: ESIotServiceCategory = ESIotServiceCategory.Parent

    /**
     * 获取事件数量等信息
     */
    fun fetchEventCountInfo(
        success: (EventCountInfo) -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit,
    ) {
        dataLogger.i("EventCountService/fetchEventCountInfo/start")
        // The request is asynchronous, so callers must not expect the success or onFailure
        // callbacks to have run when this function returns.
        mainScope.launch {
            p2pRequest(
                device.deviceSn,
                1306,
                1350,
                resultFrom = ResultFrom.Notify
            ).addParams(
                "cmd" to 10013,
                "table" to "history_record_info"
            ).request().apply {
                // The found label lets return@found leave only this block after the first match,
                // so the default EventCountInfo at the end of the block is not also delivered.
                if (code == 0) run found@{
                    val dataMap = data ?: emptyMap()
                    dataLogger.i("EventCountService/fetchEventCountInfo/success:${dataMap}")
                    // If "data" is missing or is not a list, the cast throws and an empty list is
                    // used; null entries are dropped.
                    val dataList = try {
                        (dataMap["data"] as List<Any?>).filterNotNull()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    if (dataList.isNotEmpty()) {
                        for (obj in dataList) {
                            if (obj is Map<*, *>) {
                                // Entries for other serials are skipped, and only the first
                                // matching entry is used.
                                if (obj.getString("device_sn") == device.deviceSn) {
                                    appLogger.d("EventCountService/fetchEventCountInfo: ${obj}, deviceSn: ${obj.getString("device_sn")}")
                                    val payload = obj.getMap("payload")
                                    // 获取数量
                                    val num = try {
                                        // A missing or unconvertible event_count becomes 0.
                                        payload["event_count"]?.toIntSafety() ?: 0
                                    } catch (_: Exception) {
                                        0
                                    }
                                    val crop_hb3_path = payload.getString("crop_hb3_path")
                                    val crop_cloud_path = payload.getString("crop_cloud_path")
                                    val deviceSn = obj.getString("device_sn")
                                    val report = EventCountInfo(
                                        eventCount = num,
                                        thumbnailPath = crop_hb3_path,
                                        cloudPath = crop_cloud_path,
                                        deviceSn = deviceSn
                                    )
                                    // The key is the prefix joined directly to the serial, for
                                    // example serial A1 gives event_count_infoA1, and
                                    // getEventCountInfo reads this key. The value is written
                                    // before success is invoked.
                                    KVSaver("event_count_info_cache").sp.edit()
                                        .putString(
                                            "event_count_info${deviceSn}",
                                            kJson.encodeToString(EventCountInfo.serializer().nullable, report)
                                        )
                                        .apply()
                                    success.invoke(report)
                                    return@found
                                }
                            }
                        }
                    }
                    // Reached when the list is empty or no entry matches this device, so success
                    // still fires, with a default-constructed EventCountInfo.
                    success.invoke(EventCountInfo())
                }
                if (code != 0) {
                    // A timeout is reported only through the isTimeout branch below, not through
                    // responseFailed.
                    if (!isTimeout) {
                        dataLogger.e("EventCountService/fetchEventCountInfo/failure:${code}, ${msg}")
                        onFailure.responseFailed(code, msg)
                    }
                }
                if (isTimeout) {
                    dataLogger.e("EventCountService/fetchEventCountInfo/timeout")
                    onFailure.timeout()
                }
            }
        }
    }

    /**
     * 获取本地缓存的事件数量信息
     */
    fun getEventCountInfo(): EventCountInfo {
        // If nothing has been cached for this serial, a default EventCountInfo is returned.
        return KVSaver("event_count_info_cache").sp.getString("event_count_info${device.deviceSn}", null)
            ?.let { kJson.decodeFromString(EventCountInfo.serializer().nullable, it) } ?: EventCountInfo()
    }
}
