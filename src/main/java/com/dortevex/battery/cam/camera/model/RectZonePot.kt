/*
 * Serializable holder for two corner points of an axis-aligned rectangle.
 */
package com.dortevex.battery.cam.camera.model

import kotlinx.serialization.Serializable

@Serializable
data class RectZonePot(
    var LeftPointX: Int,
    var LeftPointY: Int,
    var RightPointX: Int,
    var RightPointY: Int,
)
