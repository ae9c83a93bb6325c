/*
 * Lists serial-number prefixes as string constants, one per device model or family, for matching
 * against a device's serial number. Most are T followed by four characters, but DOORBELL has four
 * characters in all, DOORBELL_START_CODE has three and FLOODLIGHT_8420X has six. Because of this,
 * some prefixes are prefixes of others: a serial starting with T8201 also starts with T820 and
 * T82. Where several of these are tested with startsWith, the order of the tests decides which one
 * matches.
 */
package com.galnolor.esiotkit.data.device.constants

object SnConstants {

    // 设备序列号前缀
    // 门铃
    const val DOORBELL = "T820"

    // 有线门铃
    const val WIRED_DOORBELL_1080P = "T8201"

    // 门铃
    const val DOORBELL_2K_T8200 = "T8200"

    // 有线门铃
    const val WIRED_DOORBELL_8202 = "T8202"
    /**
     * The same model is listed in DeviceTypeConstants as TYPE_DEVICE_BATTERY_DOORBELL_2 with code
     * 16. The prefix and the type code are kept apart, and nothing here links them.
     */
    const val BATTERY_DOORBELL_8212 = "T8212"  // 门铃2代   T8212
    const val BATTERY_DOORBELL_T8214 = "T8214"

    // 基站
    const val STATION = "T8001"

    // 基站
    const val STATION_AI = "T8002"

    // 基站
    const val STATION_S = "T8020"

    // 基站
    const val STATION_2 = "T8010"

    // HB3设备编号
    const val STATION_3 = "T8030"

    // 基站
    const val STATION_8021 = "T8021"

    // 基站
    const val STATION_8023 = "T8023"

    // 摄像头
    const val CAMERA = "T8111"

    // E摄像头
    const val CAMERA_E = "T8112"

    // 无线摄像头
    const val CAMERA_101 = "T8101"

    // 有线摄像头
    const val CAMERA_E_102 = "T8102"

    // 投光灯
    const val FLOODLIGHT = "T8420"
    const val FLOODLIGHT_E_2K = "T8422" //  E2K
    const val FLOODLIGHT_CAM_2K = "T8424" // 投光灯2k
    const val FLOODLIGHT_8425 = "T8425"
    const val WALLLIGHT_T81A0 = "T81A0" // 壁灯
    const val WALLLIGHT_T84A1 = "T84A1" // 壁灯pro
    const val FLOODLIGHT2 = "T8423" // 投光灯2
    /**
     * Ends in a lower-case x and begins with FLOODLIGHT's T8420. A startsWith test against
     * FLOODLIGHT therefore also matches this code.
     */
    const val FLOODLIGHT_8420X = "T8420x" // 项目代号

    // 室内摄像头
    const val INDOOR_CAMERA = "T8400" // 室内跟随相机

    // 室内摄像头低价版
    const val INDOOR_CAMERA_COSTDOWN_T8414 = "T8414" // 室内低价相机
    const val INDOOR_CAMERA_8416 = "T8416" // 室内低价相机  8416
    /**
     * Has a letter among the model characters, as T81A0, T86P2, T8B00, T85A3 and the T87B codes
     * do. Kotlin string equality and startsWith are case-sensitive by default, so a serial with a
     * lower-case letter in these places would not match.
     */
    const val INDOOR_CAMERA_8W11 = "T8W11" // 室内低价相机  8W11

    // 室内摄像头（PT款相机）
    const val INDOOR_CAMERA_PT = "T8410" // 室内PT相机
    const val INDOOR_CAMERA_1080 = "T8401" // 室内1080跟随云台相机

    // 室内摄像头（1080p新款PT款相机）
    const val INDOOR_CAMERA_PT_1080 = "T8411" // 室内PT相机

    // 1080p无灯
    const val INDOOR_OUTDOOR_CAMERA_1080P_NO_LIGHT = "T8440" // 1080p无灯
    const val INDOOR_OUTDOOR_CAMERA_1080P = "T8442" // 1080p

    // 不带灯的2k
    const val INDOOR_OUTDOOR_CAMERA_2K = "T8441"
    const val SIREN_SENSOR = "T8970" // 警报器

    //键盘
    const val KEYPAD = "T8960" // 键盘

    // 电子锁 无指纹
    const val WIFI_LOCK_NO_FINGER = "T8501" // T8501

    // 电子锁
    const val WIFI_LOCK = "T8520" // T8520

    // 智能锁
    const val BLE_LOCK = "T8510" // T8510

    // 人体传感器
    const val MOTION_SENSOR = "T8910" // 人体传感器

    // 烟雾传感器
    const val SMOKE_SENSOR = "T8931" // 烟雾传感器

    // 窗磁传感器
    const val ENTRY_SENSOR = "T8900"

    // 水浸传感器
    const val WATER_SENSOR = "T8920"
    const val BLE_LOCK_NO_FINGER = "T8500"

    const val BATTERY_DOORBELL_8220 = "T8220"
    const val BATTERY_DOORBELL_8221 = "T8221"
    const val BATTERY_DOORBELL_8222 = "T8222"

    // 4G相机
    const val CAM_4G = "T8150"
    const val CAM_4G_EU = "T8151"
    const val CAM_4G_AUS = "T8152"
    const val CAM_4G_TMO = "T8153"
    const val CAM_4G_PT = "T86P2"
    const val CAMERA2 = "T8114"
    const val CAMERA2_PRO = "T8140"
    const val CAMERA2C = "T8113"
    const val CAMERA2C_PRO = "T8142"
    const val CAMERA3 = "T8160"
    const val CAMERA3C = "T8161"
    const val CAMERA_8600 = "T8600"
    const val BATTERY_DOORBELL_8203 = "T8203"
    const val BATTERY_DOORBELL_8213 = "T8213" // T8213
    const val BATTERY_DOORBELL_T8210 = "T8210"
    const val BOX_SPB = "T8790" // 外箱智能下料柜

    /**
     * The safe prefixes T7400 to T7403 match the type codes 140 to 143 in DeviceTypeConstants by
     * model suffix. Nothing here enforces that pairing, so both lists must be updated together.
     */
    const val SMART_SAFE_7400 = "T7400" // 智能保险箱单锁
    const val SMART_SAFE_7401 = "T7401" // 智能保险箱单锁无指纹
    const val SMART_SAFE_7402 = "T7402" // 智能保险箱多锁
    const val SMART_SAFE_7403 = "T7403" // 智能保险箱多锁无指纹
    const val BATTERY_SOLO_CAM_8130 = "T8130"
    const val BATTERY_SOLO_CAM_8134 = "T8134"
    const val BATTERY_SOLO_CAM_PRO = "T8131"
    const val BATTERY_SOLO_CAM_8170 = "T8170"
    const val BATTERY_SOLO_CAM_8B00 = "T8B00"
    const val BATTERY_SOLO_CAM_SPOTLIGHT_1080 = "T8122"
    const val BATTERY_SOLO_CAM_SPOTLIGHT_2K = "T8123"
    const val BATTERY_SOLO_CAM_SPOTLIGHT_SOLAR_8124 = "T8124"
    /**
     * The shortest prefix here, at three characters. It covers every T82 code in this object, from
     * T8200 through T8222, including DOORBELL itself.
     */
    const val DOORBELL_START_CODE = "T82"
    const val CHIME_433 = "T8740"
    const val KEYPAD_8592 = "T8592"
    const val LOCK_8502 = "T8502"
    const val LOCK_8530 = "T8530"
    const val LOCK_8531 = "T8531"
    const val LOCK_8503 = "T8503"
    const val LOCK_8504 = "T8504"
    const val LOCK_8506 = "T8506"
    const val KEYPAD_85A3 = "T85A3"
    const val KEYPAD_85A4 = "T85A4"
    const val Garage_T8450 = "T8450"
    const val Garage_T8451 = "T8451"
    const val Garage_T8452 = "T8452"
    const val Garage_T8453 = "T8453"
    const val TRACKER_87B4    = "T87B4"
    const val TRACKER_87B5    = "T87B5"
    const val TRACKER_87B0 = "T87B0"
    const val TRACKER_87B2 = "T87B2"
}
