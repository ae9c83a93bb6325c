/*
 * Turns the generic `ZoneService` into the service with identifier "active_zone". It passes the
 * given zone command and polygon shape straight to the base class, and uses a hexagon when no
 * shape is given.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.iotmodel.default_service.command.IZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.zone_service.PolygonType
import com.galnolor.esiotkit.core.iotmodel.default_service.zone_service.ZoneService

internal class ActiveZoneService(
	override val zoneCmd: IZoneCmd,
	override val polygonType: PolygonType = PolygonType.HEXAGON
) : ZoneService(
	zoneCmd = zoneCmd,
	polygonType = polygonType
) {
	/**
	 * This is the key under which the service is exposed.
	 */
	override val identifier = "active_zone"
}
