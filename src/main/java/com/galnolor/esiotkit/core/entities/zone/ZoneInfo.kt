/*
 * Holds a zone's detection settings and its set of polygons. After every change, checkPots
 * recomputes zonecount and MoveDetStatus and rebuilds the rectangle-only points set.
 */
package com.galnolor.esiotkit.core.entities.zone

import com.galnolor.esiotkit.support.userConfig
import com.dortevex.battery.cam.camera.model.RectZonePot
import kotlinx.serialization.Serializable

@Serializable
data class ZoneInfo(
    var account: String = userConfig.userId,
    var DetSensitivity: Int = 0,
    var MoveDetStatus: Int = 0,
    var Normalized: Int = 0,
    var zonecount: Int = 0,
) {

  var polygens: MutableSet<ZoneTransPot> = mutableSetOf()
    /// 1.添加, 需检测规则;
    /// 2.删除, 不需要检测规则;
    set(value) {
      field = value
      checkPots()
    }

  /**
   * Derived only by checkPots, which adds one converted entry per rectangular polygon.
   */
  internal var points: MutableSet<RectZonePot> = mutableSetOf()

  private fun checkPots() {
    zonecount = polygens.size
    MoveDetStatus = if (polygens.isNotEmpty()) 1 else 0

    // Cleared and rebuilt each time, so entries for removed polygons drop out.
    points.clear()
    polygens.forEach {
      if (it.isRect()) {
        val dot = it.toRectZonePot()
        points.add(dot!!)
      }
    }
  }

  fun addPot(pot: ZoneTransPot) {
    if (!pot.isHexagon() && !pot.isRect()) {
      return
    }
    // Each added polygon must have the same point count as the first one, so one zone holds a
    // single shape size.
    if (polygens.isNotEmpty() && polygens.first().points.size != pot.points.size) {
      return
    }
    polygens.add(pot)
    checkPots()
  }

  fun addAllPots(pot: Collection<ZoneTransPot>) {
    pot.forEach {
      addPot(it)
    }
  }

  fun removePot(pot: ZoneTransPot) {
    // 删除无限制;
    polygens.remove(pot);
    checkPots()
  }

  fun clearPots() {
    polygens.clear()
    checkPots()
  }
}
