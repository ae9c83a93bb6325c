package com.galnolor.esiotkit.core.entities.event

import kotlinx.serialization.Serializable

/**
 * Person attribute detection event push.
 */
@Serializable
data class PersonAttributeDetModel(
    var station_sn: String = "",

    val record_id: Long = 0L,

    //Person ID
    val person_id: Int = 0,

    //Gender
    val gender: Int = 0,

    val age: Int = 0,

    //emotion
    val mood: Int = 0,

    //Have glasses or not.
    val glasses: Int = 0,

    //Wear a hat or not.
    val hat: Int = 0,

    //Wearing a mask or not
    val mask: Int = 0,

    //Clothing color.
    val up_cloth_color: Int = 0,

    //Pants color.
    val pants_color: Int = 0,

    //The starting frame number
    val start_frm_idx: Int = 0,

    //The end frame number.
    val end_frm_idx: Int = 0,

    //The begin timestamp of the video segment.
    val start_time_stamp: String = "",

    //The end timestamp of the video segment.
    val end_time_stamp: String = "",

    //storage type
    val storage_type: Int = 0,

    //storage status
    val storage_status: Int = 0,

    //Marking Information
    val storage_label: String = "",

    //Data table version.
    val table_version: String = "",

    //Update time.
    val update_time: String = ""
)
