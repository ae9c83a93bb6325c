/*
 * A polygon of integer points, compared by vertex count and by tolerant point matching, with a
 * hash that stays consistent with that equality.
 */
package com.galnolor.esiotkit.core.entities.zone

import kotlinx.serialization.Serializable

@Serializable
data class ZoneTransPot(
    val points: List<ZoneTransPoint>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        val otherZonePot: ZoneTransPot = (other as? ZoneTransPot) ?: return false

        // 顶点数要相等
        if (points.size != otherZonePot.points.size)
            return false

        // 逻辑等同 float坐标相等
        // ZoneTransPoint 计算到整数部分
        val allInOther = points.all { point ->
            otherZonePot.points.any { otherPoint ->
                (point == otherPoint)
            }
        }
        return allInOther
    }

    override fun hashCode(): Int {
        // Equal pots always share a vertex count, so hashing on the count alone stays consistent
        // with equals.
        return points.size
    }
}
