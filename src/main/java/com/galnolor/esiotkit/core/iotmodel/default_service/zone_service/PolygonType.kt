/*
 * Names the zone shapes; ZoneService gives RECTANGLE four sides and HEXAGON six.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.zone_service

public enum class PolygonType {
    /**
     * 矩形区域
     */
    RECTANGLE,

    /**
     * 六边形区域
     */
    HEXAGON
}
