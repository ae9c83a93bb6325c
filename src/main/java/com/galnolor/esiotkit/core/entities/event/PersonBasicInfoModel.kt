/*
 * Serializable record of one person whose every field has a default, so decoding tolerates missing
 * keys, while face_picture_content and station_sn stay mutable for later assignment; companion
 * constants give named codes, and isFamiliar classifies the record.
 */
package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

@Serializable
data class PersonBasicInfoModel(
    val age: Int = 0,
    val gender: Int = 0,
    val group_id: Int = 0,
    val house: String = "",
    val ignore_flag: Int = 0,
    val location_flag: Int = 0,
    val name: String = "",
    val notice_flag: Int = 0,
    val person_id: Int = 0,
    val relation: String = "",
    val table_version: String = "",
    val update_time: String = "",
    var face_picture_content: String = "",
    var station_sn: String = "",
) {

    companion object {
        const val UNKNOWN = -1
        const val TYPE_FAMILIAR = 0
        const val TYPE_NEIGHBOR = 3
        const val TYPE_COURIER = 4
        const val TYPE_OTHER = 5
        const val TYPE_FATHER = 6
        const val TYPE_MOTHER = 7
        const val TYPE_CHILDREN = 8
        const val TYPE_GRANDPARENTS = 9
        const val TYPE_STRANGER = 255
    }

    /**
     * True unless person_id is -1 or group_id is TYPE_STRANGER (255); a default instance (0, 0)
     * counts as familiar.
     */
    fun isFamiliar(): Boolean {
        return person_id != -1 && group_id != TYPE_STRANGER
    }

}
