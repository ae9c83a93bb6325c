/*
 * Privacy-zone capability: a ZoneService built from a zone command object and a polygon type that
 * defaults to rectangle, adding only its own identifier.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.iotmodel.default_service.command.IZoneCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.zone_service.PolygonType
import com.galnolor.esiotkit.core.iotmodel.default_service.zone_service.ZoneService

/**
 * 隐私区域控制能力
 */
class PrivacyZoneService(
    override val zoneCmd: IZoneCmd,
    override val polygonType:  PolygonType = PolygonType.RECTANGLE
): ZoneService(zoneCmd,polygonType) {

    override val identifier: String = "privacy_zone"
}
