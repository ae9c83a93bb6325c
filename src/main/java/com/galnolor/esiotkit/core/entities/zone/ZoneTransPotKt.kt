/*
 * Classifies integer polygons by vertex count and converts them between thousandths and device
 * units; the device and user conversions change the points in place, so the receiver is altered
 * after either call.
 */
package com.galnolor.esiotkit.core.entities.zone

import com.galnolor.esiotkit.support.log.mediaLogger
import com.dortevex.battery.cam.camera.model.RectZonePot

fun ZoneTransPot.isRect(): Boolean {
    return points.size == 4
}

fun ZoneTransPot.isHexagon(): Boolean {
    return points.size == 6
}

fun ZoneTransPot.toRectZonePot(): RectZonePot? {
    if (!isRect()) {
        return null
    }
    // This takes the bounding box of the four points: top is the smallest x, left the smallest y,
    // right the largest x and bottom the largest y.
    val top = this.points.minByOrNull { it.x }?.x ?: 0
    val left = this.points.minByOrNull { it.y }?.y ?: 0
    val right = this.points.maxByOrNull { it.x }?.x ?: 0
    val bottom = this.points.maxByOrNull { it.y }?.y ?: 0
    return RectZonePot(top, left, right, bottom)
}

fun ZoneTransPot.toDeviceZonePot(supportPercent: Boolean, width: Float, height: Float) = apply {
    if (supportPercent) {
        this.points.forEach {
            it.x = (it.x + 0.5).toInt()
            it.y = (it.y + 0.5).toInt()
        }
    } else {
        this.points.forEach {
            // Scales thousandths to device units, e.g. x 500 with width 1920 becomes 960.
            it.x = (it.x * width / 1000f).toInt()
            it.y = (it.y * height / 1000f).toInt()
        }
    }
}

fun ZoneTransPot.toUserZonePot(supportPercent: Boolean, width: Float, height: Float): ZonePot {
    if (!supportPercent) {
        this.points.forEach {
            // Reverses the device scaling, e.g. 960 with width 1920 gives 500, and truncation can
            // lose one unit.
            it.x = (it.x * 1000f / width).toInt()
            it.y = (it.y * 1000f / height).toInt()
        }
    }

    return this.points.map {
        // Dividing by 1000 gives fractions again, e.g. 500 becomes 0.5.
        ZonePoint(it.x / 1000f, it.y / 1000f)
    }.let {
        ZonePot(it)
    }.also { pot ->
        mediaLogger.d("addActiveZone toUserZonePot: $this")
    }

}
