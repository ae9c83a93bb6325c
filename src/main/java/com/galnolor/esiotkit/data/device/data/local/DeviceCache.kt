/*
 * Persists the device list as JSON in a key-value store named device_cache. On iOS it also writes
 * a list pairing each serial number with its P2P DID to a second store. Reading the property
 * decodes the stored JSON on every access. Writing it encodes and stores the list, then calls
 * saveDid.
 */
package com.galnolor.esiotkit.data.device.data.local

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.support.appConfig
import com.galnolor.esiotkit.support.json.KJson
import com.galnolor.esiotkit.support.json.mapToJsonObject
import com.galnolor.esiotkit.support.kv.KVSaver
import com.galnolor.esiotkit.support.kv.KVSaverOwner
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.platform.platform

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray

object DeviceCache :
    KVSaverOwner("device_cache") {

    var deviceList: List<ESIotDevice>
    get() {
        // A missing key yields null, and the getter then returns an empty list instead.
        val deviceListJson = kvSaver.sp.getString("device_list", null)
        val deviceList = if (deviceListJson != null) {
            KJson.decodeFromString<List<ESIotDevice>?>(deviceListJson)
        } else {
            null
        }
        return deviceList ?: emptyList()
    }

    set(value) {
        kvSaver.sp.edit().putString("device_list", KJson.encodeToString<List<ESIotDevice>?>(value)).apply()
        saveDid(value)
    }

    private fun saveDid(value: List<ESIotDevice>) {
        val platform = platform()
        when (platform) {
            "ios" -> saveDidForIos(value)
            else -> {

            }
        }
    }

    private fun saveDidForIos(value:List<ESIotDevice>) {
        // Runs only when appConfig.context is a non-empty String, which is used as the name of the
        // second store. Otherwise nothing extra is written.
        if (appConfig.context is String && !(appConfig.context as? String).isNullOrEmpty()) {
            val context = appConfig.context as String
            // Two devices produce a JSON array of two objects, each with device_sn and did keys.
            val didList = value.map {
                mapToJsonObject(
                    mapOf(
                        "device_sn" to it.deviceSn,
                        "did" to it.p2pDid,
                    )
                )
            }
            val didJson = KJson.encodeToString(JsonArray(didList))
            dataLogger.i("DeviceCache/save deviceList/didJson: $didJson")
            KVSaver(context).put("device_did_list", didJson)
        }
    }

}
