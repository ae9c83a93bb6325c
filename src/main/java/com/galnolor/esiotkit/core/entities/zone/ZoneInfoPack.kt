/*
 * Pairs an active zone and a privacy zone under a mutable index.
 */
package com.galnolor.esiotkit.core.entities.zone

data class ZoneInfoPack(
  var index: Int,
  val activezone: ZoneInfo,
  val privacyzone: ZoneInfo,
) {

}
