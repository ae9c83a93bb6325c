/*
 * Expands the two-corner rectangle into a four-point zone polygon.
 */
@file:JvmName("RectZonePotKt")

package com.dortevex.battery.cam.camera.model

import com.galnolor.esiotkit.core.entities.zone.ZoneTransPoint
import com.galnolor.esiotkit.core.entities.zone.ZoneTransPot

fun RectZonePot.toZonePot(): ZoneTransPot {
    val lst: MutableList<ZoneTransPoint> = mutableListOf()
    // Corners go (Left X, Left Y), (Right X, Left Y), (Right X, Right Y), (Left X, Right Y); e.g.
    // Left (0,0), Right (4,3) gives (0,0),(4,0),(4,3),(0,3).
    lst.add(ZoneTransPoint(this.LeftPointX, this.LeftPointY))
    lst.add(ZoneTransPoint(this.RightPointX, this.LeftPointY))
    lst.add(ZoneTransPoint(this.RightPointX, this.RightPointY))
    lst.add(ZoneTransPoint(this.LeftPointX, this.RightPointY))
    return ZoneTransPot(lst)
}
