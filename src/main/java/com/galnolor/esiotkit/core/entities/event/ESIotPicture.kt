/*
 * A serializable record of one picture, holding its id, parent serial string, path and
 * DetectionType.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

@Serializable
data class ESIotPicture(
    val pictureId: Long,
    val parentSn: String,
    val picturePath: String,
    val detectionType: DetectionType,
)
