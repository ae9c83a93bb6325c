/*
 * Holds a zone's polygon as an ordered list of fractional ZonePoint vertices.
 */
package com.galnolor.esiotkit.core.entities.zone

data class ZonePot(val points: List<ZonePoint>)
