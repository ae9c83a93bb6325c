/*
 * Holds the string keys that name device services and commands, covering areas from live streams
 * and local storage to motion detection, power management and OTA. Every value is the lowercase
 * form of its constant name, so MOTION_DETECTION_SENSITIVITY is "motion_detection_sensitivity".
 * Variants such as AUDIO_SETTING and AUDIO_SETTING_DOORBELL, or MOTION_DETECTION_TYPE and
 * MOTION_DETECTION_TYPE_INDOOR, are separate keys. They are not a base key with a suffix added
 * later.
 */
package com.galnolor.esiotkit.core.constants

/**
 * Every member is a const val, so each string is inlined at compile time into the code that reads
 * it. A changed value only takes effect in callers that are recompiled. The keys are plain
 * strings, and string equality is exact and case-sensitive, so "Ota" does not equal OTA.
 */
object ServiceConstants {

    /** 活跃区域命令标识 */
    const val ACTIVE_ZONE = "active_zone"
    /**
     * 添加设备
     */
    const val ADD_DEVICE = "add_device"
    /**
     * 报警声音
     */
    const val ALARM_SOUND = "alarm_sound"
    /**
     * 警报状态
     */
    const val ALARM_STATUS = "alarm_status"
    /**
     * 音频设置
     */
    const val AUDIO_SETTING = "audio_setting"

    /**
     * 门铃音频设置
     */
    const val AUDIO_SETTING_DOORBELL = "audio_setting_doorbell"

    // 摄像机开关
    const val CAMERA_SWITCH = "camera_switch"

    // 设置设备名称
    const val DEVICE_NAME_SET = "device_name_set"

    /**
     * 设备参数
     */
    const val DEVICE_PARAMS = "device_params"

    // 事件数量
    const val EVENT_COUNT = "event_count"

    /** 事件流 */
    const val EVENT_STREAM = "event_stream"

    // HB WiFi 状态
    const val HB_WIFI_STATUS = "hb_wifi_status"

    /**
     * LED 灯状态
     */
    const val LED_STATUS = "led_status"

    // 直播流
    const val LIVE_STREAM = "live_stream"

    // 本地存储
    const val LOCAL_STORAGE = "local_storage"

    // 运动检测
    const val MOTION_DETECTION = "motion_detection"

    /** 移动检测灵敏度 */
    const val MOTION_DETECTION_SENSITIVITY = "motion_detection_sensitivity"

    /** 移动检测类型 */
    const val MOTION_DETECTION_TYPE = "motion_detection_type"

    /**
     * 室内型运动检测类型
     */
    const val MOTION_DETECTION_TYPE_INDOOR = "motion_detection_type_indoor"

    /**
     * 支持的检测类型列表
     */
    const val SUPPORT_DETECTION_TYPE = "support_detection_type"

    // 夜视状态
    const val NIGHT_VISION_STATUS = "night_vision_status"

    // 夜视开关
    const val NIGHT_VISION_SWITCH = "night_vision_switch"

    // 通知状态
    const val NOTIFICATION_STATUS = "notification_status"

    /**
     * 门铃通知状态
     */
    const val NOTIFICATION_STATUS_DOORBELL = "notification_status_doorbell"

    // 在线状态
    const val ONLINE_STATUS = "online_status"

    // ota
    const val OTA = "ota"

    // 左右上下旋转
    const val PAN_TILT_CONTROL = "pan_tilt_control"

    // 电源管理
    const val POWER_MANAGER = "power_manager"

    /**
     * 门铃电源管理
     */
    const val POWER_MANAGER_DOORBELL = "power_manager_doorbell"

    // 隐私区域
    const val PRIVACY_ZONE = "privacy_zone"

    // 快速回应
    const val QUICK_RESPONSE = "quick_response"

    // 重启设备
    const val RESTART_DEVICE = "restart_device"

    // 画面翻转
    const val ROTATE_IMAGE = "rotate_image"

    // 聚光灯
    const val SPOTLIGHT_SETTING = "spotlight_setting"

    /** 双向语音 */
    const val TALK_BACK_CONTROL = "talk_back_control"

    // 时区
    const val TIME_ZONE = "time_zone"

    /** 解绑 */
    const val UNBIND = "unbind"

    /** 视频画质 */
    const val VIDEO_QUALITY = "video_quality"

    /** WiFi 连接状态 */
    const val WIFI_STATUS = "wifi_status"
}
