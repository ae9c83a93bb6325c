/*
 * Converts fractional coordinates to integer thousandths, e.g. 0.25 becomes 250, and truncation
 * drops finer digits.
 */
package com.galnolor.esiotkit.core.entities.zone

fun ZonePot.toTransPot(): ZoneTransPot {
    val points = this.points.map {
        ZoneTransPoint((it.x * 1000f).toInt(), (it.y * 1000f).toInt())
    }
    return ZoneTransPot(points)
}
