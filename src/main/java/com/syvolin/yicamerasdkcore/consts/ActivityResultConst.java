package com.syvolin.yicamerasdkcore.consts;

/**
 * 有关界面返回操作参数封装
 */

public class ActivityResultConst {

    /**
     * SD卡设置
     */
    public static final int SDCARD_SETTING_REQUEST_CODE = 2001;
    /**
     * 云视频
     */
    public static final int MY_CLOUD_REQUEST_CODE = 2002;
    /**
     * 设置密码
     */
    public static final int PINCODE_SET_REQUEST_CODE = 2003;
    /**
     * 重置密码
     */
    public static final int PINCODE_RESET_REQUEST_CODE = 2004;
    /**
     * 取消密码
     */
    public static final int PINCODE_CLEAR_REQUEST_CODE = 2005;
    /**
     * 返回解密码操作
     */
    public static final int CHECK_PINCODE = 1001;
    /**
     * 视频播放
     */
    public static final int VIDEO_PLAY = 1002;
    /**
     * 更改时区
     */
    public static final int REQUEST_TIMEZONE = 2006;
    /**
     * 更改日夜模式
     */
    public static final int REQUEST_DAYNIGHT = 2007;
    /**
     * 设置分辨率
     */
    public static final int REQUEST_RESOLUTION = 2008;
    /**
     * 设置红外
     */
    public static final int REQUEST_INFRARED = 2009;
    /**
     * 设置重复模式
     */
    public static final int REPEAT_REQUEST = 2010;
    /**
     * 自定义报警设置
     */
    public static final int ALARM_CUSTOMIZE_REQUEST = 2011;
    /**
     * 报警区域设置
     */
    public static final int ALARM_REGION_SET_REQUEST_CODE = 2012;
    /**
     * 报警灵敏度设置
     */
    public static final int ALARM_SENSITIVITY_REQUEST_CODE = 2013;
    /**
     * 报警频率设置
     */
    public static final int ALARM_FEQUENCY_REQUEST_CODE = 2014;
    /**
     * 报警时间设置
     */
    public static final int ALARM_TIME_REQUEST_CODE = 2015;
    /**
     * 设置国际化报警时间
     */
    public static final int ALARM_TIME_INTERNATIONAL_REQUEST_CODE = 2016;
    /**
     * 更改设备昵称
     */
    public static final int UPDATE_DEVICE_NICKNAME_REQUEST_CODE = 2017;
    /**
     * 设置视频备份
     */
    public static final int VIDEO_BACKUP_REQUEST_CODE = 2018;
    /**
     * 设置摄像头昵称
     */
    public static final int CAMERA_NAME_RESET_REQUEST_CODE = 2019;
    /**
     * 声音提醒灵敏度设置
     */
    public static final int ALARM_SOUND_SENSITIVITY_REQUEST_CODE = 2020;
    /**
     * 弹窗权限回调
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 2021;
    /**
     * 指纹识别
     */
    public static final int PINCODE_FINGERPRINT_CODE = 2022;
    /**
     * 自定义时间
     */
    public static final int LIVE_CUSTOMER_TIME = 2023;
    /**
     * N10绑定帮助
     */
    public static final int N10_BING_HELP = 2024;
    /**
     * N10绑定连接
     */
    public static final int N10_BING_CONNECT = 2025;
    /**
     * 设备二维码扫码
     */
    public static final int REQUEST_CODE_DEVICE_QR_SCAN = 2026;
    /**
     * 报警时长设置
     */
    public static final int ALARM_DURATION_REQUEST_CODE = 2027;
    /**
     * 情景模式设置
     */
    public static final int REQUEST_SCENE_SETTIONG = 2028;
    /**
     * 用户昵称更改
     */
    public static final int USER_NAME_CHANGED_REQUEST_CODE = 6001;
    /**
     * 用户详情
     */
    public static final int USER_DETAIL_REQUEST_CODE = 6002;
    /**
     * 用户头像拍照使用
     */
    public static final int USER_CAMERA_REQUEST_CODE = 6003;
    /**
     * 用户头像图库选择
     */
    public static final int USER_ALBUM_REQUEST_CODE = 6004;
    /**
     * 用户头像裁剪
     */
    public static final int USER_CROP_REQUEST_CODE = 6005;
    /**
     * 用户邮箱绑定
     */
    public static final int USER_EMAIL_BIND_REQUEST_CODE = 6006;
    /**
     * 消息提示音
     */
    public static final int USER_MESSAGE_WARNING_TONE = 6007;
    /**
     * 账号登录
     */
    public static final int SYVOLIN_LOGIN_REQUEST_CODE = 5001;
    /**
     * 账号注册
     */
    public static final int SYVOLIN_REGISTER_REQUEST_CODE = 5002;
    /**
     * 账号地区选择
     */
    public static final int SYVOLIN_LOGIN_AREA_SELECT_REQUEST_CODE = 5003;
    /**
     * 账号国家选择
     */
    public static final int SYVOLIN_LOGIN_COUNTRY_SELECT_REQUEST_CODE = 5004;
    /**
     * 云存储
     */
    public static final int CLOUD_STORAGE_REQUEST_CODE = 4001;
    /**
     * 人数统计区域设置
     */
    public static final int CLOUD_PEOPLE_STATISTICS_REGION_SET_REQUEST_CODE = 4002;
    /**
     * 人数统计时间设置
     */
    public static final int CLOUD_PEOPLE_STATISTICS_TIME_REQUEST_CODE = 4003;
    /**
     * 人数统计录制区域帮助
     */
    public static final int CLOUD_PEOPLE_STATISTICS_REGION_GUIDE = 4004;
    /**
     * 云存储订单详情
     */
    public static final int CLOUD_ORDER_DETAIL_REQUEST_CODE = 4005;
    /**
     * 国际化云存储选择产品
     */
    public static final int CLOUD_INTERNATIONAL_SERVICE_CHOOSE_PRODUCT = 4006;
    /**
     * 国际化云存储订阅服务
     */
    public static final int CLOUD_INTERNATIONAL_SUBSCRIPTION_ORDER = 4007;
    /**
     * 国际化云存储订阅
     */
    public static final int CLOUD_INTERNATIONAL_SUBSCRIPTION_CLOUD = 4008;
    /**
     * 国际化云存储取消服务返回操作
     */
    public static final int CLOUD_INTERNATIONAL_SUBSCRIPTION_CANCEL = 4009;
    /**
     * 云存储选择我的优惠券
     */
    public static final int CLOUD_SELECT_MY_COUPON = 4010;
    /**
     * 云存储选择AI分类索引
     */
    public static final int CLOUD_SELECT_AI_INDEX = 4011;
    /**
     * 云存储订单变更
     */
    public static final int CLOUD_ORDER_CHANGE = 4012;
    /**
     * 选择地址
     */
    public static final int ADDRESS_REQUEST_CODE = 9001;
    /**
     * 灯光开关设置
     */
    public static final int REQUEST_LIGHT_SWITCH = 9001;
    /**
     * 家人分享
     */
    public static final int USER_INVITED = 3001;
    /**
     * 相册分享
     */
    public static final int ALBUM_SHARE_INTENT = 3002;
    /**
     * ai功能设置
     */
    public static final int AI_FUNCTION_SETTING_REQUEST_CODE = 9000;
    /**
     * 视频剪辑选择背景音乐
     */
    public static final int VIDEO_CLIP_AUDIO_CHOOSE_REQUEST_CODE = 8000;
    /**
     * 子设备群组管理
     */
    public static final int USER_GROUP_DEV_MANAGE_REQUEST_CODE = 8001;
    /**
     * 二维码扫描从相册选择
     */
    public static final int QRCODE_SCAN_CHOOSE_ALBUM_REQUEST_CODE = 8002;
    /**
     * 摄像头拍照操作
     */
    public static final int LIVE_ICON_CAMERA_REQUEST_CODE = 7001;
    /**
     * 相册选择操作
     */
    public static final int LIVE_ICON_ALBUM_REQUEST_CODE = 7002;
    /**
     * 选择频道操作
     */
    public static final int LIVE_CHOOSE_CHANNEL_CODE = 7003;
    /**
     * 设备人脸标签设置返回请求
     */
    public static final int FACE_TAG_REQUEST_CODE = 10003;
    /**
     * 人脸标签取消返回请求
     */
    public static final int FACE_UN_TAG_REQUEST_CODE = 10004;
    /**
     * 区域检测设置
     */
    public static final int DEVICE_AREA_DETECT_REQUEST_CODE = 10002;
    /**
     * 录像时长设置
     */
    public static final int DEVICE_RECORD_DURATION_REQUEST_CODE = 10001;
    /**
     * 告警设置
     */
    public static final int DEVICE_WARN_REQUEST_CODE = 10000;
    /**
     * 白光灯时间设置
     */
    public static final int CAMERA_SETTING_WHITE_LIGHT_TIME = 10005;



}
