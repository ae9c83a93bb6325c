package com.syvolin.yicamerasdkcore.consts;

/**
 * String keys shared by platform requests and responses. The values are case-sensitive wire names,
 * so they must not be changed to fit Java naming.
 */
public class PlatformConst {

    /**-------------------------请求参数定义区--------------------------*/

    //设备ID
    public static final String REQUEST_PARAM_DID = "did";

    /**-------------------------返回参数定义区--------------------------*/

    //能力集
    public static final String RESPONSE_PARAM_ABILITIES = "abilities";
    //私有参数
    public static final String RESPONSE_PARAM_EX = "ex";

    //是否认证过的固件
    public static final String RESPONSE_PARAM_SUPPORT = "support";
    // yes
    public static final String RESPONSE_CONST_DO_SUPPORT = "y";

    // yes
    public static final String RESPONSE_CONST_IS_EX = "y";


    public static final String RESPONSE_PARAM_VERSION = "ver";


    public static final String RESPONSE_PARAM_VERSION_FUHAN = "ver_fh";

    public static final String RESPONSE_PARAM_VERSION_QIGAN = "ver_qi";

    //SDK版本
    public static final String RESPONSE_PARAM_VERSION_SDK = "ver_sdk";

    //官网地址
    public static final String RESPONSE_PARAM_VENDOR_SUMMARY_URL = "vendorSummaryUrl";

    // 固件分支
    public static final String RESPONSE_PARAM_FIRMWARE_BRANCH = "firmwareBranch";

    // 固件名称
    public static final String RESPONSE_PARAM_FIRMWARE_NAME = "firmwareName";

    /**-------------------------能力集定义区--------------------------*/

    //能力集
    public static enum Abilities {
        IPCAM_ONOFF("ipcam_onoff"),//IPCAM版本的总开关
        STATUS_LED("status_led"),//状态指示灯开关
        IMAGE_ROTATION("image_rotation"),//旋转180度
        /**
         * Keys are case-sensitive and not all lowercase. "LDC", "OTA_update" and "H264" keep their
         * capitals.
         */
        LDC("LDC"),//镜头畸变校正
        MIC("mic"),//麦克风
        NIGHT_LED("night_led"),//夜视灯
        COVER_WARNING("cover_warning"),//摄像头遮盖报警
        BREATH_LED("breath_led"),//待机呼吸灯
        VOICE_BROADCAST("voice_broadcast"),//声音广播
        MONITOR("monitor"),//监视中心
        TALK_SINGLE("talk_single"),//单向通话
        TALK_TWO("talk_two"),//双向通话
        OTA_UPDATE("OTA_update"),//OTA更新
        SD_UPDATE("SD_update"),//SD卡升级
        SILENCE_UPDATE("silence_update"),//静默升级
        AP_UPDATE("AP_update"),//AP升级
        MOVE_CONTROL("move_control"),//手动PTZ控制
        PANORAMA_PHOTO("panorama_photo"),//全景拍照
        PRESET("preset"),//预设点
        MOTION_TRACK("motion_track"),//运动跟踪
        PANORAMA_CRUISE("panorama_cruise"),//全景巡航
        PRESET_CRUISE("preset_cruise"),//预设点巡航
        ALLDAY_CRUISE("allday_cruise"),//全天巡航
        DEFINED_CRUISE("defined_cruise"),//自定义巡航
        MOVE_CORRECTION("move_correction"),//PTZ校准
        MOVE_CHECK("move_check"),//PTZ检测
        MOTION_DETECT_RECORD("motion_detect_record"),//移动侦测录像
        ALLDAY_RECORD("allday_record"),//全天录像
        STORAGE_STATUS("storage_status"),//存储器信息
        STORAGE_FORMAT("storage_format"),//存储器格式化
        RESOLUTION_SWITCH("resolution_switch"),//切换码流-清晰度
        FPS_SWITCH("fps_switch"),//切换码流-流畅度
        NETWORK_INFO("network_info"),//网络信息
        BACKUP_MI("backup_mi"),//备份米家
        RESET_IPCAM("reset_ipcam"),//恢复出厂
        TIME_POWERON("time_poweron"),//定时开机
        FAST_VIDEO("fast_video"),//视频倍速
        LAPSE_VIDEO("lapse_video"),//延时录像
        WIRELESS_SWITCH("wireless_switch"),//wirelessSwitch
        FAST_BIND("fast_bind"),//fastLanWiFi
        QRCODE_BIND("qrcode_bind"),//qrcodeNet
        ROI("ROI"),//动态编码
        FAST_VIDEO_PLAYBACK("fast_video_playback"),//快速视频回放
        MOTION_DETECT("motion_detect"),//智能移动侦测
        MOTION_AREA("motion_area"),//侦测区域
        MOTION_SENSITIVITY("motion_sensitivity"),//侦测灵敏度
        BABY_CRY("baby_cry"),//婴儿哭声
        HUMAN_DETECT("human_detect"),//人形侦测
        HUMAN_DETECT_ONLY("human_detect_only"),//仅侦测人形
        GESTURES("gestures"),//手势
        VOICE_CMD("voice_cmd"),//声音指令-进行写词库的数据配置
        ABNORMAL_VOICE("abnormal_voice"),//异常声音
        MOTION_TRACK_WARNING("motion_track_warning"),//是否有运动跟踪告警开
        MOTION_VIDEO_UPLOAD("motion_video_upload"),//支持移动侦测视频上云
        VISITORS_FLOWRATE("visitors_flowrate"),//访客分析
        ALLDAY_VIDEO_UPLOAD("allday_video_upload"),//支持全天视频上云
        IMAGE_INDEX("image_index"),//带图片信息的跳转时间标签
        H264("H264"),//H264编码
        H265("H265"),//H265编码
        LIGHT_SWITCH("light_switch"),//灯光开关
        HIGH_LIGHT("high_light"),//灯光亮度档位调整
        LIGHT_SWITCH_FLASH("light_switch_flash"),//低电量闪灯提示
        LIGHT_SWITCH_AUTO_OFF("light_switch_auto_off"),//自动关灯
        LIGHT_PLAN("light_plan"),//灯光页签
        VOICE_WARNING("voice_warning"),//语音提醒
        AP_MODE("ap_mode"),//AP模式
        /**
         * A key may start with a digit or differ entirely from its constant name, as here and in
         * DEVICE_4G_DORMANCY.
         */
        SIM_4G("4G"),//SIM_4G
        SIGNAL_4G("4G_signal"),//SIGNAL_4G
        BATTERY_INFO("battery_info"),//BATTERY
        TIME_ZONE("time_zone"),//时区
        F720T1080("720_to_1080"),//auto_recording_quality
        F720T1080_VIDEO("720_to_1080_video"),//auto_hd_recording
        DEFAULT_HD("high_resolution"),//default_hd
        TIMED_RECORD("timed_recording"),//定时录像
        LIGHT_ONOFF_TIMERRANGE("light_onoff_timerange"),//light_onoff_timerange
        TRANCKING_RECOVERY("trancking_recovery"),//trancking_recovery
        WHITE_LIGHT_30_OFF("white_light_30_off"),//white_light_30_off
        BATTERY_TIME_WAKEUP("battery_time_wakeup"),//支持定时唤醒
        ALARM_VIDEO_CLIP("alarm_video_clip"),//alarm_video_clip
        NIGHT_LED_NEW("night_led_new"),//night_led_new
        RESTART_CAM("restart_cam"),//restart_cam
        /**
         * The key ends in "_onoff" even though the constant ends in "_OFF".
         */
        RESTART_CAM_OFF("restart_cam_onoff"),//restart_cam_onoff
        RESTART_CAM_DO("restart_cam_do"),//restart_cam_do
        SD_RECORDING_DURATION("sd_recording_duration"),//sd_recording_duration
        /**
         * The key here is "resolution_switch_lastsetting", which does not follow the constant
         * name. When tracing a capability, search by the key text, not by the name.
         */
        RECORD_RESOLUTION("resolution_switch_lastsetting"),//支持上次分辨率设置
        FACE_DETECT("face_detection"),//支持标准型智能侦测
        SD_RECORDING_NEW("sd_recording_new"),//sd_recording_new
        SD_RECORDING_MODE("sd_recording_mode"),//sd_recording_mode
        SD_RECORDING_QUALITY("sd_recording_quality"),//sd_recording_quality
        DEVICE_4G_DORMANCY("4g_pause_push_stream"),//4G暂停推流
        SD_PLAYBACK_NEW("sd_playback"),//sd_playback
        ALARM_FREQ("alarm_freq"),//alarm_freq
        ALARM_FREQ_HIGH("alarm_freq_high"),//alarm_freq_high
        CLOSE_ALARM_FREQ("close_alarm_freq"),//close_alarm_freq
        DEVICE_4G_ONLY_IMG("alert_img"),//支持 只转发图片的
        DOORBELL("doorbell"),//doorbell
        DOORBELL_IOT("doorbell_iot"),//支持iot实体门铃
        DOORBELL_PIR("pir"),//pir
        ALARM_BELL("alarm_bell"),//alarm_bell
        /**
         * The key is matched exactly as written, so its spelling must stay the same as the device
         * reports it.
         */
        VOICE_PACKET("vocie_packet"),//vocie_packet
        PLAY_PAUSE("play_pause"),//play_pause
        DETECTION_PERIOD("detection_period"),//detection_period
        PIR_SETTING("pir_setting"),//pir_setting
        LIGHTING_TIME("lighting_time"),//分钟级时间
        CLOSE_NIGHT_MODE("close_night_mode"),//close_night_mode
        LIGHT_SWITCH_NIGHT_VISION("light_switch_night_vision"),//夜视灯开关
        BABY_CAMERA("baby_camera"),//婴儿监护
        PEOPLE_TRACK("people_track"),//人物跟踪-openapi
        IMITATE_2_5K("imitate_2_5k"),//支持2.5k
        IMITATE_3K("imitate_3_k"),//支持3k
        IMITATE_2K("imitate_2_k"),//支持到2k
        SUPPORT_SPEED_2X("support_speed_2x"),//支持2倍速
        TAMPER_DETECTION("tamper_detection"),//支持防拆报警设置
        BATTERY_ALARM_TIME("battery_alarm_time"),//电池机支持实时告警时间
        POWER_SAVING_MODE("power_saving_mode"),//支持节能模式
        DUAL_CAM("dual_cam"),//双摄
        CLOUD_ALARM_MIX("cloud_alarm_mix"),//云告警 鱼眼模式生效
        DUAL_CAM_MIX("dual_cam_mix"),//双摄多配置
        DUAL_CAM_NEW("dual_cam_new"),//新 双摄多配置
        TIME_STAMP_LV_TP_CONTROL("time_stamp_lv_tpcntr"),//开启视频OSD左上角显示时间戳
        HUMAN_TRACK("human_track"),//开启智能运动跟踪
        ALARM_FREQ_CLOSE_SET("alarm_freq_close_set"),//告警频率
        NO_SD_CARD("no_SDcard");//没有SD卡



        /**
         * Holds the capability key as it appears in the abilities response. It is set once, by the
         * constructor.
         */
        private String text;

        /**
         * Each constant is bound to a single key. If two constants carried the same key, both
         * would match the same entry.
         */
        private Abilities(String text) {
            this.text = text;
        }

        /**
         * Returns the wire key, not the constant name. Checks against device data must use
         * toString(), because name() gives "SIM_4G" where the key is "4G". For the same reason,
         * valueOf() cannot turn a key back into a constant.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
