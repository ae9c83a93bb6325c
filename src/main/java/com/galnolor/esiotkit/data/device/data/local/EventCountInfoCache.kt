/*
 * Stores a single EventCountInfo as JSON under one key in the event_count_info_cache store.
 * Reading when nothing is stored returns a default-constructed EventCountInfo instead of null.
 */
package com.galnolor.esiotkit.data.device.data.local

import com.galnolor.esiotkit.data.device.model.response.EventCountInfo
import com.galnolor.esiotkit.support.json.KJson
import com.galnolor.esiotkit.support.kv.KVSaverOwner

import kotlinx.serialization.encodeToString

object EventCountInfoCache :
    KVSaverOwner("event_count_info_cache") {

    fun getEventCountInfo(): EventCountInfo {
        val eventCountInfo = kvSaver.sp.getString("event_count_info", null)
        val info = if (eventCountInfo != null) {
            KJson.decodeFromString<EventCountInfo?>(eventCountInfo)
        } else {
            null
        }
        return info ?: EventCountInfo()
    }

    /**
     * Overwrites the previous value entirely; the new value is not merged with the stored counts.
     */
    fun setEventCountInfo(value: EventCountInfo) {
        kvSaver.sp.edit().putString("event_count_info", KJson.encodeToString<EventCountInfo?>(value)).apply()
    }

}
