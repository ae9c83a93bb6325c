/*
 * Defines the raw byte codes for EBK device fields, grouped by module, plus OTA results, dashboard
 * settings and the assist-ratio tables read by AssistRatioUtil. A code means something only within
 * its group, because nearly every group starts again at 0x00. The assist-ratio section pairs each
 * byte with a ratio string through parallel lists, one pair per riding mode.
 */
package com.galnolor.esiotkit.ble.constant

object EbkDeviceConstants {

    // 上报模块
    const val DEVICE_MODULE_DASHBOARD: Byte = 0x00
    const val DEVICE_MODULE_SOUND: Byte = 0x01
    const val DEVICE_MODULE_BATTERY: Byte = 0x02
    const val DEVICE_MODULE_MOTO_1: Byte = 0x03
    const val DEVICE_MODULE_MOTO_2: Byte = 0x04


    // Dashboard 信息
    // 1.Dashboard 工作模式（*）
    const val WORK_MODE_READY: Byte = 0x00
    /**
     * Work modes cover 0x00 to 0x06; only ECO, NORMAL and SPORT (0x01 to 0x03) have matching
     * assist-ratio tables below.
     */
    const val WORK_MODE_ECO: Byte = 0x01
    const val WORK_MODE_NORMAL: Byte = 0x02
    const val WORK_MODE_SPORT: Byte = 0x03
    const val WORK_MODE_AUTO: Byte = 0x04
    const val WORK_MODE_HEART_LINK: Byte = 0x05
    const val WORK_MODE_SLEEP: Byte = 0x06
    // 2.车灯状态（*）
    const val LIGHT_STATUS_OFF: Byte = 0x00
    const val LIGHT_STATUS_ON: Byte = 0x01
    // 3.车灯模式（*）
    const val LIGHT_MODE_AUTO: Byte = 0x00
    /**
     * Light mode (0x00 to 0x03) is a separate field from light status, which only records off or
     * on.
     */
    const val LIGHT_MODE_MANUAL: Byte = 0x01
    const val LIGHT_MODE_ON: Byte = 0x02
    const val LIGHT_MODE_OFF: Byte = 0x03
    // 4.启动模式（*）
    const val DRIVE_MODE_INTELLIGENCE_DUAL: Byte = 0x00
    const val DRIVE_MODE_BACK_MOTO: Byte = 0x01
    const val DRIVE_MODE_FRONT_MOTO: Byte = 0x02
    const val DRIVE_MODE_FORCE_DUAL: Byte = 0x03
    // 5.运动状态（*）
    const val MOVEMENT_STOP: Byte = 0x00
    const val MOVEMENT_MOVING: Byte = 0x01
    // 6.辅助比例（*）
    const val ASSIST_RATIO_ECO_1: Byte = 5
    /**
     * Each assist-ratio byte is ten times the second number of its string: 5 pairs with "1:0.5"
     * and 10 with "1:1". The bytes rise by 5 from eco through sport, so no two modes share a
     * value.
     */
    const val ASSIST_RATIO_ECO_1_STR = "1:0.5"
    const val ASSIST_RATIO_ECO_2: Byte = 10
    const val ASSIST_RATIO_ECO_2_STR = "1:1"

    const val ASSIST_RATIO_NORMAL_1: Byte = 15
    const val ASSIST_RATIO_NORMAL_1_STR = "1:1.5"
    const val ASSIST_RATIO_NORMAL_2: Byte = 20
    const val ASSIST_RATIO_NORMAL_2_STR = "1:2"
    const val ASSIST_RATIO_NORMAL_3: Byte = 25
    const val ASSIST_RATIO_NORMAL_3_STR = "1:2.5"

    /**
     * Sport ends at 50 for "1:5", well inside the signed Byte range of -128 to 127.
     */
    const val ASSIST_RATIO_SPORT_1: Byte = 30
    const val ASSIST_RATIO_SPORT_1_STR = "1:3"
    const val ASSIST_RATIO_SPORT_2: Byte = 35
    const val ASSIST_RATIO_SPORT_2_STR = "1:3.5"
    const val ASSIST_RATIO_SPORT_3: Byte = 40
    const val ASSIST_RATIO_SPORT_3_STR = "1:4"
    const val ASSIST_RATIO_SPORT_4: Byte = 45
    const val ASSIST_RATIO_SPORT_4_STR = "1:4.5"
    const val ASSIST_RATIO_SPORT_5: Byte = 50
    const val ASSIST_RATIO_SPORT_5_STR = "1:5"

    // 七彩灯光模式（*）
    const val AMBIENT_LIGHT_COLOR_RED: Byte = 0x00
    const val AMBIENT_LIGHT_COLOR_GREEN: Byte = 0x01
    const val AMBIENT_LIGHT_COLOR_BLUE: Byte = 0x02

    const val FALL_DOWN_NO: Byte = 0x00    // 不是跌倒
    const val FALL_DOWN_YES: Byte = 0x01    // 跌倒

    // Sound 信息
    // 1.提示音量（*）
    const val SOUND_LEVEL_1: Byte = 0x00
    /**
     * Sound levels 1 to 5 are stored zero-based, so level 3 is byte 0x02.
     */
    const val SOUND_LEVEL_2: Byte = 0x01
    const val SOUND_LEVEL_3: Byte = 0x02
    const val SOUND_LEVEL_4: Byte = 0x03
    const val SOUND_LEVEL_5: Byte = 0x04

    // 2.提示音类型（*）
    const val SOUND_TYPE_ROAV: Byte = 0x00
    /**
     * Type codes skip 0x03: the named set is 0x00 to 0x02 and 0x04 to 0x06.
     */
    const val SOUND_TYPE_DENG: Byte = 0x01
    const val SOUND_TYPE_DU: Byte = 0x02
    const val SOUND_TYPE_FUNNY: Byte = 0x04
    const val SOUND_TYPE_CLOCK: Byte = 0x05
    const val SOUND_TYPE_DIU: Byte = 0x06

    // 3.提示音性别（*）
    const val SOUND_GENDER_MALE: Byte = 0x00
    const val SOUND_GENDER_FEMALE: Byte = 0x01

    // 4.开机状态
    const val KEY_SWITCH: Byte = 0x00    // 开机键
    const val KEY_GEAR_UP: Byte = 0x01    // 档位上调
    const val KEY_GEAR_DOWN: Byte = 0x02    // 档位下调
    const val KEY_LIGHT: Byte = 0x03    // 车灯键
    const val KEY_S_PLUS: Byte = 0x04    // S+ 键
    const val KEY_SPEAKER: Byte = 0x05    // 提示音键
    const val KEY_INFO_SWITCH: Byte = 0x06    // 信息切换键
    const val KEY_CURSOR_NEXT: Byte = 0x07    // 光标下一个
    const val KEY_CURSOR_BACK: Byte = 0x08   // 光标上一个

    // 电池信息
    // 1.充电状态（*）
    const val BATTERY_STATUS_NORMAL: Byte = 0x00
    /**
     * Charging states are exclusive values, not bit flags: a full charge has its own code, 0x02.
     */
    const val BATTERY_STATUS_CHARGING: Byte = 0x01
    const val BATTERY_STATUS_CHARGING_FULL: Byte = 0x02

    // moto 信息
    // 1.锁车状态（*）
    const val LOCK_STATUS_LOCKED: Byte = 0x00
    /**
     * Locked is 0x00 and unlocked is 0x01, unlike the off/on pairs where 0x00 is off.
     */
    const val LOCK_STATUS_UNLOCKED: Byte = 0x01

    // 2.哨兵状态（*）
    const val SENTINEL_MODE_OFF: Byte = 0x00
    const val SENTINEL_MODE_ON: Byte = 0x01

    // ota
    // 1.result
    const val WIFI_OTA_RESULT_NORMAL: Byte = 0x00
    const val WIFI_OTA_RESULT_DOWNLOAD_ERROR: Byte = 0x01
    const val WIFI_OTA_RESULT_TRANSPORT_ERROR: Byte = 0x02

    // 辅助比例数据
    val assistRatioEcoList = listOf(ASSIST_RATIO_ECO_1, ASSIST_RATIO_ECO_2)
    /**
     * Each string list runs parallel to the byte list above it. AssistRatioUtil maps by shared
     * index, so inserting or reordering in one list without the other mislinks every later entry.
     */
    val assistRatioEcoStrList = listOf(ASSIST_RATIO_ECO_1_STR, ASSIST_RATIO_ECO_2_STR)

    val assistRatioNormalList = listOf(ASSIST_RATIO_NORMAL_1, ASSIST_RATIO_NORMAL_2, ASSIST_RATIO_NORMAL_3)
    val assistRatioNormalStrList = listOf(ASSIST_RATIO_NORMAL_1_STR, ASSIST_RATIO_NORMAL_2_STR, ASSIST_RATIO_NORMAL_3_STR)

    /**
     * Sport has five entries, normal three and eco two; a level outside a mode's own list falls
     * back to that mode's first entry.
     */
    val assistRatioSportList = listOf(ASSIST_RATIO_SPORT_1, ASSIST_RATIO_SPORT_2, ASSIST_RATIO_SPORT_3, ASSIST_RATIO_SPORT_4, ASSIST_RATIO_SPORT_5)
    val assistRatioSportStrList = listOf(ASSIST_RATIO_SPORT_1_STR, ASSIST_RATIO_SPORT_2_STR, ASSIST_RATIO_SPORT_3_STR, ASSIST_RATIO_SPORT_4_STR, ASSIST_RATIO_SPORT_5_STR)

    // dashboardMode 仪表盘 模式
    const val DASHBOARD_MODE_AUTO: Byte = 0x00
    const val DASHBOARD_MODE_MANUAL: Byte = 0x01

    // dashboard brightness level 亮度等级
    const val DASHBOARD_BRIGHTNESS_LEVEL_1: Byte = 0x00
    /**
     * Brightness uses the same zero-based scheme: level 5 is byte 0x04, the level minus one.
     */
    const val DASHBOARD_BRIGHTNESS_LEVEL_2: Byte = 0x01
    const val DASHBOARD_BRIGHTNESS_LEVEL_3: Byte = 0x02
    const val DASHBOARD_BRIGHTNESS_LEVEL_4: Byte = 0x03
    const val DASHBOARD_BRIGHTNESS_LEVEL_5: Byte = 0x04
}
