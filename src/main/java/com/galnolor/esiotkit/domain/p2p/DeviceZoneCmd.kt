/*
 * Sends zone settings to one device and can also store a zone in the device repository. Each
 * sender serializes its zone with kJson. It then either puts one JSON string under a zone
 * parameter or flattens the JSON object into a parameter map with jsonObjectToNiceMap. An encoding
 * error never stops a request: the string form prints the trace and falls back, and the map form
 * falls back to an empty map. updateZone builds no P2P request and writes through the
 * DeviceRepository that Koin resolves.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.zone.ZoneInfo
import com.galnolor.esiotkit.core.entities.zone.ZoneInfoPack
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.jsonObjectToNiceMap
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.platform.currentTimeSeconds

import korlibs.crypto.encoding.Base64

import kotlin.text.encodeToByteArray

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Its only state is the device. The constructor is internal, so callers use zoneCmd.
 */
class DeviceZoneCmd internal constructor(
    val device: ESIotDevice
)

/**
 * Each access creates a new wrapper.
 */
val ESIotDevice.zoneCmd: DeviceZoneCmd
    get() = DeviceZoneCmd(this)

suspend fun DeviceZoneCmd.setActiveZone(zoneInfo: ZoneInfo): KmmP2pResponse {
    // Command 1204 with no timeout argument. The whole zone goes as one string under zone.
    return device.p2pRequest(1204).addParams(
        "zone" to try {
            // strings are sent as they are, anything else as JSON
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            // The trace is printed, and the request still goes out with an empty string as the
            // zone.
            e.printStackTrace()
            ""
        }
    ).request()
}

suspend fun DeviceZoneCmd.setActiveZone1700(zoneInfo: ZoneInfo): KmmP2pResponse {
    // encodeToJsonElement builds a JSON tree, and jsonObject requires it to be an object.
    // jsonObjectToNiceMap then turns each field into its own request parameter, which goes to
    // setParams.
    return device.p2pRequest(1700, 6042).setParams(
        try {
            jsonObjectToNiceMap(kJson.encodeToJsonElement(zoneInfo).jsonObject)
        } catch (e: Exception) {
            // Any failure sends the request with an empty map and prints nothing. This includes a
            // zone that does not encode to a JSON object.
            emptyMap()
        }
    ).request()
}

suspend fun DeviceZoneCmd.setPrivacyZone(zoneInfo: ZoneInfo): KmmP2pResponse {
    // Uses the same flattening as setActiveZone1700, under codes 1350 and 1295.
    return device.p2pRequest(1350, 1295).setParams(
        try {
            jsonObjectToNiceMap(kJson.encodeToJsonElement(zoneInfo).jsonObject)
        } catch (e: Exception) {
            emptyMap()
        }
    ).request()
}

suspend fun DeviceZoneCmd.enablePanPrivacyZone(enable: Boolean): KmmP2pResponse {
    // Sends PrivacyZoneSwitch as 1 for true and 0 for false, with no zone data.
    return device.p2pRequest(1350, 6248).addParams(
        "PrivacyZoneSwitch" to (if (enable) 1 else 0)
    ).request()
}

suspend fun DeviceZoneCmd.setPanPresetZone(zoneInfo: ZoneInfoPack): KmmP2pResponse {
    // Takes a ZoneInfoPack instead of a ZoneInfo but encodes it the same way into one zone string.
    return device.p2pRequest(1350, 6201).addParams(
        "zone" to try {
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ).request()
}

suspend fun DeviceZoneCmd.setDualPrimaryIgnoredZone(zoneInfo: ZoneInfo): KmmP2pResponse {
    // This body and the three that follow differ only in the second code: 2728 here, then 2729,
    // 6234 and 6214.
    return device.p2pRequest(1350, 2728).addParams(
        "zone" to try {
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ).request()
}

suspend fun DeviceZoneCmd.setDualSecondaryIgnoredZone(zoneInfo: ZoneInfo): KmmP2pResponse {
    return device.p2pRequest(1350, 2729).addParams(
        "zone" to try {
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ).request()
}

suspend fun DeviceZoneCmd.setDualSecondaryActiveZone(zoneInfo: ZoneInfo): KmmP2pResponse {
    return device.p2pRequest(1350, 6234).addParams(
        "zone" to try {
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ).request()
}

suspend fun DeviceZoneCmd.setDualSecondaryIgnoredObject(zoneInfo: ZoneInfo): KmmP2pResponse {
    return device.p2pRequest(1350, 6214).addParams(
        "zone" to try {
            val value: Any = zoneInfo
            if (value is String) {
                value
            } else {
                kJson.encodeToString(zoneInfo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    ).request()
}

/**
 * Builds one ESIotDeviceParam: its type is cmd, its value is the Base64 of the UTF-8 zone JSON,
 * and it carries currentTimeSeconds and the device channel. The param goes to updateParams in a
 * one-element list with false as the last argument. For example, a zone that encodes to {} is
 * stored as e30=.
 */
suspend fun DeviceZoneCmd.updateZone(cmd: Int, zoneInfo: ZoneInfo) {
    // koin.get resolves the repository on each call and throws if no DeviceRepository is
    // registered.
    koin.get<DeviceRepository>().updateParams(
        device.deviceSn, ESIotDeviceParam(
            paramType = cmd,
            // zone JSON, Base64 encoded
            paramValue = Base64.encode(
                try {
                    val value: Any = zoneInfo
                    if (value is String) {
                        value
                    } else {
                        kJson.encodeToString(zoneInfo)
                    }
                } catch (e: Exception) {
                    // The trace is printed and the parameter is still written.
                    e.printStackTrace()
                    ""
                }.encodeToByteArray()
            ),
            updateTime = currentTimeSeconds(),
            deviceChannel = device.deviceChannel
        ).let { mutableListOf(it) },
        false
    )
}
