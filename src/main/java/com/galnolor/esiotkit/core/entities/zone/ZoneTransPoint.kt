/*
 * A serializable integer point whose equality tolerates a difference of up to 4 on each axis.
 */
package com.galnolor.esiotkit.core.entities.zone

import kotlinx.serialization.Serializable
import kotlin.math.abs

@Serializable
data class ZoneTransPoint(var x: Int, var y: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val otherPoint = (other as? ZoneTransPoint) ?: return false
        // Both axes must be within 4, so (100,100) equals (104,96) but not (105,100).
        return ((abs(otherPoint.x - x) < 5) && (abs(otherPoint.y - y) < 5))
    }

    override fun hashCode(): Int {
        // 容差相等不可传递，故所有点使用同一hash
        return 0
    }

}
