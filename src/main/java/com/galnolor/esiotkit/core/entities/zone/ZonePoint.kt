package com.galnolor.esiotkit.core.entities.zone

import kotlinx.serialization.Serializable

/**
 * A point of a user zone, as fractions of the picture's width (x) and height (y), 0 to 1.
 */
@Serializable
data class ZonePoint(val x: Float, val y: Float)
