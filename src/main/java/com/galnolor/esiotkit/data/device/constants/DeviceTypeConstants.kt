/*
 * Gives each device kind or model an integer type code, held as const vals in one object so
 * callers can compare a device's numeric type against a name instead of a raw number. The values
 * are not grouped or ordered by family or model number. Every value here is distinct, so a new
 * code must be checked against the whole list. Being const, each value is copied into the code
 * that uses it, so changing one means rebuilding every caller.
 */
package com.galnolor.esiotkit.data.device.constants

object DeviceTypeConstants {
    // 设备
    const val TYPE_DEVICE_STATION = 0 // 基站
    const val TYPE_DEVICE_CAMERA = 1 // 摄像头
    const val TYPE_CAMERA_SNAIL = 102
    const val TYPE_DEVICE_SENSOR = 2 // 门窗传感器
    const val TYPE_DEVICE_CAMERA_E = 4 // E摄像头
    const val TYPE_DEVICE_FLOODLIGHT = 3 // 投光灯摄像头
    const val TYPE_INDOOR_OUTDOOR_CAMERA_2K = 45 // 2K内外摄像头
    const val TYPE_DEVICE_DOORBELL = 5 // 门铃
    const val TYPE_DEVICE_BATTERY_DOORBELL = 7 //  门铃T8210/T8203
    const val TYPE_DEVICE_BATTERY_DOORBELL_2 = 16 //  门铃2代 T8212
    const val TYPE_DEVICE_CAMERA2C = 8 // T8113
    const val TYPE_DEVICE_CAMERA2C_PRO = 15 // T8142
    const val TYPE_DEVICE_CAMERA2 = 9 // T8114
    const val TYPE_DEVICE_CAMERA2_PRO = 14 // T8140
    const val TYPE_DEVICE_MOTION_SENSOR = 10 // 人体传感器
    const val TYPE_DEVICE_KEYPAD = 11 // 键盘
    const val TYPE_INDOOR_OUTDOOR_CAMERA_1080P_NO_LIGHT = 44 // 1080内外摄像头，无灯
    const val TYPE_INDOOR_OUTDOOR_CAMERA_1080P = 46 // 1080内外摄像头
    const val TYPE_DEVICE_BLE_LOCK_NO_FINGER = 52  // T8500
    /**
     * Lock codes are not sequential: the T8502 entry is 180 and T8506 is 184, while T8503 and
     * T8504 are 54 and 58. A single numeric range therefore cannot pick out every lock.
     */
    const val TYPE_DEVICE_LOCK_8502 = 180        // T8502
    const val TYPE_DEVICE_LOCK_8503 = 54        // T8503
    const val TYPE_DEVICE_LOCK_8504 = 58        // T8504
    const val TYPE_DEVICE_LOCK_8506 = 184        // T8506
    const val TYPE_DEVICE_LOCK_8592 = 57           // T8592
    const val TYPE_DEVICE_LOCK_85A3 = 56             // T85A3
    const val TYPE_DEVICE_LOCK_8530 = 55            // T8530
    const val TYPE_DEVICE_LOCK_8531 = 189            // T8531
    const val TYPE_DEVICE_WIFI_LOCK_NO_FINGER = 53 // T8501
    const val TYPE_DEVICE_BLE_LOCK = 50 // T8510
    const val TYPE_DEVICE_WIFI_LOCK = 51 // T8520
    const val TYPE_DEVICE_SMOKE_SENSOR = 22 // 烟雾传感器
    const val TYPE_DEVICE_SIREN_SENSOR = 21 // 警报器
    const val TYPE_DEVICE_SOLO_CAMERA_PRO = 33
    const val TYPE_DEVICE_SOLO_CAMERA = 32
    const val TYPE_DEVICE_INDOOR_CAMERA = 30
    const val TYPE_DEVICE_INDOOR_CAMERA_1080 = 34  // 1080室内摄像头
    const val TYPE_INDOOR_8416 = 104  // 室内摄像头
    /**
     * One of two five-digit codes here, the other being TYPE_DEVICE_WALLlight_CAMERA_81A0. Both
     * lie far outside the other codes, which go no higher than 189.
     */
    const val TYPE_INDOOR_8W11 = 10006  // 室内摄像头
    const val TYPE_INDOOR_COST_DOWN_CAMERA = 100  // 低价室内摄像头
    const val TYPE_DEVICE_INDOOR_PT_CAMERA = 31
    const val TYPE_DEVICE_INDOOR_PT_CAMERA_1080 = 35
    const val TYPE_CAMERA_PT = 111
    const val TYPE_CAMERA_GUN = 101
    const val TYPE_DEVICE_SOLO_CAMERA_8B00 = 64
    const val TYPE_DEVICE_SOLO_CAMERA_8134 = 63
    const val TYPE_CAMERA_FG = 110
    const val TYPE_DEVICE_SOLO_CAMERA_SPOTLIGHT_1080 = 60   // T8122
    const val TYPE_DEVICE_SOLO_CAMERA_SPOTLIGHT_2K = 61   // T8123
    const val TYPE_DEVICE_SOLO_CAMERA_SPOTLIGHT_SOLAR = 62   // T8124
    const val TYPE_DEVICE_BATTERY_DOORBELL_PLUS = 91 // t8220/t8221/t8222
    const val TYPE_DEVICE_SMART_DROP = 90 //t8790
    const val TYPE_DEVICE_BATTERY_DOORBELL_SOLO = 93 // t8213
    const val TYPE_DEVICE_BATTERY_DOORBELL_DUAL_SOLO = 94 // t8214
    /**
     * The mixed-case Floodlight and WALLlight parts belong to the identifiers and must be
     * referenced exactly as written.
     */
    const val TYPE_DEVICE_Floodlight_CAMERA_8422 = 37
    const val TYPE_DEVICE_Floodlight_CAMERA_8423 = 38
    const val TYPE_DEVICE_Floodlight_CAMERA_8424 = 39
    const val TYPE_DEVICE_Floodlight_CAMERA_8425 = 47
    const val TYPE_DEVICE_WALLlight_CAMERA_84A1 = 151
    const val TYPE_DEVICE_WALLlight_CAMERA_81A0 = 10005
    /**
     * The tracker codes are 157, 159, 161 and 162. No constant here uses the gaps at 158 and 160.
     */
    const val TYPE_DEVICE_TRACKER_87B4 = 161
    const val TYPE_DEVICE_TRACKER_87B5 = 162
    const val TYPE_DEVICE_TRACKER_87B0 = 157
    const val TYPE_DEVICE_TRACKER_87B2 = 159
    const val TYPE_DEVICE_CAMERA3 = 19
    const val TYPE_DEVICE_CAMERA3C = 23
    const val TYPE_DEVICE_HB3 = 18
    const val TYPE_DEVICE_WATER_SENSOR = 20
    const val TYPE_DEVICE_CAMERA_8600 = 24
    const val TYPE_DEVICE_SOLO_CAMERA_8170 = 48
    /**
     * The four safe codes run consecutively from 140 to 143, in the same order as the model
     * suffixes 7400 to 7403.
     */
    const val TYPE_DEVICE_SMART_SAFE_7400 = 140
    const val TYPE_DEVICE_SMART_SAFE_7401 = 141
    const val TYPE_DEVICE_SMART_SAFE_7402 = 142
    const val TYPE_DEVICE_SMART_SAFE_7403 = 143
}
