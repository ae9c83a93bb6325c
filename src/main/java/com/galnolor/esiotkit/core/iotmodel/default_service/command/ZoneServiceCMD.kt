/*
 * Turns a stored zone string, either plain JSON or JSON wrapped in Base64, into a map that holds
 * at most one ZoneInfo under key 0. Polygons are filled in from points when needed.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.zone.ZoneInfo
import com.galnolor.esiotkit.support.json.KJson
import com.galnolor.esiotkit.support.log.mediaLogger
import com.dortevex.battery.cam.camera.model.toZonePot
import korlibs.crypto.encoding.Base64

/**
 * Returns an empty map for null input, and also for any decode or parse failure, which is logged
 * rather than thrown.
 */
internal fun getZoneMap(str: String?): Map<Int, ZoneInfo> {
    var zoneInfo: ZoneInfo? = null
    val map = mutableMapOf<Int, ZoneInfo>()
    try {
        zoneInfo = KJson.decodeFromString(
            ZoneInfo.serializer(),
            if (str?.isBase64() == true) {
                Base64.decode(str).decodeToString()
            } else {
                str
            } ?: return map
        )
        // Older payloads only carry rectangle points; derive the polygons from them
        if (zoneInfo.points.isNotEmpty() && zoneInfo.polygens.isEmpty()) {
            zoneInfo.polygens.addAll(zoneInfo.points.map {
                it.toZonePot()
            })
        }
        map[0] = zoneInfo
    } catch (e: Exception) {
        mediaLogger.e("getZoneMap: ${e.message}")
    }
    return map
}

fun String.isBase64(): Boolean {
    // The length must be a multiple of four, using the standard alphabet, with one or two '=' only
    // at the end. For example, "QUJD" matches and "QUJ" does not, and JSON never matches because
    // of its braces.
    return Regex("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?\$").matches(this)
}
