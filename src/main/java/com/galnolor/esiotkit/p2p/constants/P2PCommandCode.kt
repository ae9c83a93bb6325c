/*
 * Names the integer command codes of the P2P protocol, one constant per command, grouped under
 * loose feature headings. Each is a Kotlin const val, so the compiler copies the number into every
 * caller, and a changed value reaches only code that is recompiled. Most codes sit between 1000
 * and 2111, a few at 2700 to 2729, while the indoor, dual-camera and zone commands use a second
 * block from 6012 to 6248, and GET_EVENT_COUNT stands apart at 10013. Every value is distinct
 * apart from the two talk-back aliases, which repeat START_TALK and STOP_TALK.
 */
package com.galnolor.esiotkit.p2p.constants

object P2PCommandCode {
    const val SYNC_ACCOUNT_INFO: Int = 0x3E9 //1001  同步账号

    /**
     * This is a separate code (1054) from SYNC_ACCOUNT_INFO (1001), even though both carry the
     * same description, so the two send different commands.
     */
    const val SYNC_ACCOUNT_INFO_EX: Int = 0x41E //1054  同步账号
    const val UNBIND_DEVICE: Int = 0x410 // 1040  进入配对

    const val START_TALK: Int = 0x3ED //1005  开启对讲
    const val STOP_TALK: Int = 0x3EE //1006  关闭对讲
    const val NIGHT_VISION_TYPE: Int = 0x4FD //1277  设置夜视状态

    const val CAMERA_SWITCH: Int = 0x40B //1035  设备开关

    const val START_LIVE_STREAM: Int = 0x3EB //1003  启动直播流
    const val STOP_LIVE_STREAM: Int = 0x3EC //1004  结束直播流
    const val DEVICE_STATUS: Int = 0x46B //1131  查询设备当前基本状态

    const val PIR_SWITCH: Int = 0x3F3 //1011  pir开关
    const val GET_HUB_UPGRADE: Int = 0x46D //1133  hub网络升级参数查询
    const val GET_DEV_UPGRADE: Int = 0x46E //1134  机器网络升级参数查询
    const val SET_UPGRADE: Int = 0x4D6 //1238  开始升级
    const val BIND_BROADCAST: Int = 0x3E8 //1000  广播绑定端信息

    const val WIFI_STRENGTH: Int = 0x408 //1032  设置设备wifi信号强度
    const val HUB_STATUS: Int = 0x474 //1140  查询hub路由状态
    const val BATTERY_VALUE: Int = 0x44D // 1101  电池电量
    const val GET_CAMERA_INFO: Int = 0x44F //1103  获取设备信息

    const val FORMAT_SD_CARD: Int = 0x405 //1029  格式化
    const val GET_CARD_FORMAT_STATUS: Int = 0x477 //1143  获取格式化进度

    const val SET_LED_STATUS: Int = 0x415 //1045  设置指示灯开关

    const val SET_LANGUAGE: Int = 0x4B0 //1200  设置语音播放方式
    const val SET_TONE_FILE: Int = 0x4B1 //1201  音频文件播放或者停止播放
    const val SET_DEVS_TONE_FILE: Int = 0x4B2 //1202  批量语音播放命令

    const val SET_HUB_NAME: Int = 0x4C0 //1216  设置hub名称
    const val SET_DEVICE_NAME: Int = 0x4C1 //1217  设置设备名称
    const val SET_TIME_ZONE: Int = 0x4BF //1215  设置时区
    const val PING: Int = 0x473 //1139 设备还是hub是否连接正常

    const val BIND_NOTIFY: Int = 0x40F //1039  修改上报信息


    /**
     * Uppercase 0X is an ordinary Kotlin hex prefix, so this is plain 0x4E4; the same holds for
     * GET_SD_INFO_EXT and INDOOR_SET_MOTION_DETECTION_TYPE.
     */
    const val SET_MOTION_DETECTION_TYPE: Int = 0X4E4 //1252  设置运动检测功能
    const val SET_RESOLUTION: Int = 0x4B5 //1205  设置清晰度
    const val SET_MOTION_DETECTION_SENSITIVITY_DOORBELL: Int = 0x4FC //1276  设置智能5级灵敏度（门铃）
    /**
     * The solo sensitivity uses 0x17B6 (6070), a separate code from the doorbell variant's 1276.
     */
    const val SET_MOTION_DETECTION_SENSITIVITY_SOLO: Int = 0x17B6

    const val SET_RECORD_DURATION: Int = 0x4E1 //1249  设置设备store录像时间长度
    const val SET_RECORD_INTERVAL: Int = 0x4E2 //1250  设置设备store录像间隔时间
    const val SET_RECORD_AUTO_STOP: Int = 0x4E3 //1251  是否自动停止设备录像
    const val SET_TIME_SYSTEM: Int = 0x4E5 //1253  设置时间制式
    const val GET_SD_INFO_EXT: Int = 0X478 //1144 获取SD卡信息


    const val START_TALK_BACK: Int = 0x3ED //1005  回复快语对讲（目前设定和开启对讲一样）
    /**
     * Holds 0x3EE (1006), the same value as STOP_TALK, so both names issue one identical command.
     */
    const val STOP_TALK_BACK: Int = 0x3EE //1006  回复快语对讲（目前设定和开启对讲一样）

    const val SEND_QUICK_RESPONSE: Int = 0x6AA //1706
    const val BATTERY_STATUS: Int = 0x83F //2111
    const val STREAMING_QUALITY_OTHER: Int = 0x6A9 //1705 流畅or高清
    const val SET_HB_WIFI: Int = 0x4F0 //1264

    const val QUICK_RESPONSE_UPDATE: Int = 0x6AB //1707


    /*路由管理*/
    const val GET_HB_WIFI_LIST: Int = 0x4EF //1263 获取设备列表
    const val GET_WAN_LINK_STATUS: Int = 0x4F4 //1268 获取wanlink状态
    const val GET_IMAGE: Int = 0x51C //1308 开始拍照
    const val GET_IP_ADDRESS: Int = 0x498 //1176


    /**
     * 0x271D is 10013, far above every other code here.
     */
    const val GET_EVENT_COUNT: Int = 0x271D

    const val ALARM_MODE: Int = 0x4C8 //1224

    const val DOORBELL_AUDIO_VOLUME: Int = 0x4CE
    const val AUDIO_SPEAKER_SWITCH: Int = 0x4D9
    const val AUDIO_MICROPHONE_SWITCH: Int = 0x4D8

    /**
     * 0x177C is 6012; the doorbell variant below uses a different code, 0x508 (1288).
     */
    const val AUDIO_RECORDING_SWITCH: Int = 0x177C

    /**
     * Floodlight codes in decimal: manual switch 1400, brightness 1401, total switch 1403, colour
     * temperature 1410.
     */
    const val FLOODLIGHT_MANUAL_SWITCH: Int = 0x578
    const val FLOODLIGHT_BRIGHTNESS_VALUE: Int = 0x579
    const val FLOODLIGHT_COLOR_TEMPERATURE_VALUE: Int = 0x582

    const val FLOODLIGHT_TOTAL_SWITCH: Int = 0x57B

    const val DOORBELL_SET_NOTIFICATION_MODE: Int = 0x6AE //1710

    const val DOORBELL_RINGTONE_VOLUME: Int = 0x6AC //1708
    const val DOORBELL_SET_LED_ENABLE: Int = 0x6B4 //1716
    const val SET_PUSH_EFFECT: Int = 0x509 //1289
    const val DOORBELL_AUDIO_RECORDING_SWITCH: Int = 0x508 // 1288


    const val BIND_DEVICE: Int = 0x40E

    //camera
    const val RESTART_HUB: Int = 0x40A

    /*双摄像*/
    const val APP_CMD_DUALCAM_SET_NOTDETECTZONE_MAIN: Int = 0xAA8
    const val APP_CMD_DUALCAM_SET_NOTDETECTZONE_BACK: Int = 0xAA9
    const val APP_CMD_DUALCAM_SET_NOTDETECTOBJECT_BACK: Int = 0x1846

    const val STREAMING_QUALITY: Int = 0x3FC
    /**
     * 0x3F5 (1013) differs from NIGHT_VISION_TYPE (1277) and PARAM_TYPE_NIGHT_VISUAL (2002), so
     * each night-vision name selects its own command.
     */
    const val IC_NIGHT_VISION_TYPE: Int = 0x3F5

    const val INDOOR_PUSH_NOTIFY_TYPE: Int = 0x1784
    const val CLEAR_EMMC_DATA: Int = 0x708
    const val PARAM_TYPE_DOORBELL_VIDEO_QUALITY: Int = 0x7EF

    // 活动区域
    const val COMMAND_INDOOR_DET_SET_ACTIVE_ZONE: Int = 0x179A
    const val APP_CMD_SET_SECOND_CAM_ZONE_HOT: Int = 0x185A

    const val COMMAND_APP_SET_PRESET_ZONE: Int = 0x1839
    const val IC_LED_STATUS: Int = 0x177E // 6014 室内灯状态

    const val INDOOR_MOTION_ENABLE: Int = 0x1798 // 运动跟踪使能
    const val INDOOR_MOTION_DETECTION_SENSITIVITY: Int = 0x1799 // 运动检测灵敏度

    const val INDOOR_ROTATE: Int = 0x178E // 手动转动
    const val INDOOR_CALIBRATION: Int = 0x1781 // 摄像头校准
    /**
     * 0x4b7 is 1207, in the 1200 range, unlike most other INDOOR_ names, which fall between 6015
     * and 6045.
     */
    const val INDOOR_ROTATE_IMAGE: Int = 0x4b7 // 摄像头画面转动

    const val INDOOR_ROTATE_SPEED: Int = 0x177F // 摄像头转动速度

    const val INDOOR_SET_MOTION_DETECTION_TYPE: Int = 0X179D

    const val SET_INDOOR_POWER_MODE: Int = 0x4DE

    /**
     * cmd  录像状态控制
     */
    const val APP_CMD_RECORD_VIEW: Int = 0x401

    /**
     * cmd  播放控制
     */
    const val APP_CMD_RECORD_PLAY_CTRL: Int = 0x402

    /**
     * cmd 获取分段视频的分段列表
     */
    const val APP_CMD_MERGE_DOWNLOAD_STATUS: Int = 0xA8C

    /**
     * cmd 下载结束
     */
    const val APP_CMD_DOWNLOAD_FINISH: Int = 0x518
    const val START_DOWNLOAD_VIDEO: Int = 0x400
    const val STOP_DOWNLOAD_VIDEO: Int = 0x41B

    /**设备保存监测**/

    const val APP_CMD_SET_DEV_MD_RECORD: Int = 0x4F9
    /**
     * The trailing comment sits between the name and its type, which Kotlin permits; the value is
     * 0x3FA (1018), while start and stop below are 1009 and 1010.
     */
    const val ENABLE_FIXED_RESOLUTION // 分辨率切换
            : Int = 0x3FA
    const val START_FIXED_RESOLUTION: Int = 0x3F1
    const val STOP_FIXED_RESOLUTION: Int = 0x3F2

    /**设置屏蔽区**/
    const val APP_CMD_SET_MDETECTPARAM: Int = 0x4B4

    /**解绑hub**/
    const val UNBIND_HUB: Int = 0x3EA

    /**设备隐私**/

    const val APP_CMD_SET_PRIVACYPARAM: Int = 0x50F

    const val APP_CMD_PRIVACY_ZONES_STATUS: Int = 0x1868

    /*AI智能动检测类型*/

    const val AI_DETECT_TYPE: Int = 0x512

    /**
     * These are 2002 and 2001; together with PARAM_TYPE_DOORBELL_VIDEO_QUALITY (2031), these
     * PARAM_TYPE codes form a small block in the 2000s.
     */
    const val PARAM_TYPE_NIGHT_VISUAL: Int = 0x7D2
    const val PARAM_TYPE_OPEN_DEVICE: Int = 0x7D1

    const val DOOR_BELL_PAYLOAD: Int = 0x6A4 // 门铃 dp点 payload

    const val NOTIFY_DB: Int = 0x51A


    /********附加值命令**********/
    const val NOTIFY_PAYLOAD: Int = 0x0547
    /**
     * Payload set and notify are adjacent codes, 1350 and 1351.
     */
    const val SET_PAYLOAD: Int = 0x0546

    /**
     * 0x0428 is 1064; leading zeros in a hex literal do not change the value.
     */
    const val AI_SCENE_CONFIG: Int = 0x0428
}
