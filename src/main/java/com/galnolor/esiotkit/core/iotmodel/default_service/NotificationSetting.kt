/*
 * A serializable notification settings record: a style code and two integer on/off flags, stored
 * under snake_case keys.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from decoded input takes the constructor default of 1.
 */
@Serializable
internal data class NotificationSetting(
    @SerialName("notification_style")
    var type: Int = 1,
    // 是否启动移动侦测，
    @SerialName("notification_motion_onoff")
    var motionOnOff: Int = 1,
    // 是否启动门铃呼叫，
    @SerialName("notification_ring_onoff")
    var ringOnOff: Int = 1,
)
