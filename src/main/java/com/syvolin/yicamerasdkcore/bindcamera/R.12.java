package com.syvolin.yicamerasdkcore.bindcamera;

/**
 * Maps string resource identifiers from the com.syvolin.yicamerasdk resources
 * into this package's nested string holder.
 */
public final class R {

    public static final class string {

        // Map to certain resources in YI Camera module
        public static final int system_blog =  com.syvolin.yicamerasdk.R.string.system_blog;
        public static final int share_sharedBy = com.syvolin.yicamerasdk.R.string.share_sharedBy;
        public static final int system_camera = com.syvolin.yicamerasdk.R.string.system_camera;
        public static final int system_account = com.syvolin.yicamerasdk.R.string.system_account;

        // Camera List
        public static final int system_deviceList = com.syvolin.yicamerasdk.R.string.system_deviceList;
        public static final int system_deviceName = com.syvolin.yicamerasdk.R.string.system_deviceName;
        public static final int system_hint_input_camera_name = com.syvolin.yicamerasdk.R.string.system_hint_input_camera_name;
        public static final int system_commom = com.syvolin.yicamerasdk.R.string.system_commom;
        public static final int system_confirm = com.syvolin.yicamerasdk.R.string.system_confirm;
        public static final int system_confirm2 = com.syvolin.yicamerasdk.R.string.system_confirm2;
        public static final int system_confirmClose = com.syvolin.yicamerasdk.R.string.system_confirmClose;
        public static final int system_cancel = com.syvolin.yicamerasdk.R.string.system_cancel;
        public static final int system_cancel_alert = com.syvolin.yicamerasdk.R.string.system_cancel_alert;
        public static final int system_cancelled = com.syvolin.yicamerasdk.R.string.system_cancelled;
        public static final int system_close = com.syvolin.yicamerasdk.R.string.system_close;
        public static final int system_connect = com.syvolin.yicamerasdk.R.string.system_connect;
        public static final int system_continue = com.syvolin.yicamerasdk.R.string.system_continue;
        public static final int system_accepted = com.syvolin.yicamerasdk.R.string.system_accepted;
        public static final int system_achieved = com.syvolin.yicamerasdk.R.string.system_achieved;
        public static final int system_binded = com.syvolin.yicamerasdk.R.string.system_binded;
        public static final int system_got = com.syvolin.yicamerasdk.R.string.system_got;
        public static final int system_goSet = com.syvolin.yicamerasdk.R.string.system_goSet;
        public static final int system_goConnectWifi = com.syvolin.yicamerasdk.R.string.system_goConnectWifi;
        public static final int system_fistTime = com.syvolin.yicamerasdk.R.string.system_fistTime;
        // Delete camera
        public static final int system_delete = com.syvolin.yicamerasdk.R.string.system_delete;
        public static final int system_delete2 = com.syvolin.yicamerasdk.R.string.system_delete2;
        public static final int system_deleteAll = com.syvolin.yicamerasdk.R.string.system_deleteAll;
        public static final int system_deleteHint = com.syvolin.yicamerasdk.R.string.system_deleteHint;

        // Basic Settings
        public static final int system_findMore = com.syvolin.yicamerasdk.R.string.system_findMore;
        public static final int system_DailyCheck = com.syvolin.yicamerasdk.R.string.system_DailyCheck;

        public static final int system_appDownload = com.syvolin.yicamerasdk.R.string.system_appDownload;
        public static final int system_follow = com.syvolin.yicamerasdk.R.string.system_follow;
        public static final int system_faq = com.syvolin.yicamerasdk.R.string.system_faq;
        public static final int system_awayMode = com.syvolin.yicamerasdk.R.string.system_awayMode;
        public static final int system_awayMode1 = com.syvolin.yicamerasdk.R.string.system_awayMode1;
        public static final int system_awayMode2 = com.syvolin.yicamerasdk.R.string.system_awayMode2;
        public static final int system_homeMode = com.syvolin.yicamerasdk.R.string.system_homeMode;
        public static final int system_homeMode1 = com.syvolin.yicamerasdk.R.string.system_homeMode1;
        public static final int system_homeMode2 = com.syvolin.yicamerasdk.R.string.system_homeMode2;
        public static final int system_finish = com.syvolin.yicamerasdk.R.string.system_finish;
        public static final int system_general = com.syvolin.yicamerasdk.R.string.system_general;
        public static final int system_deviceRemind = com.syvolin.yicamerasdk.R.string.system_deviceRemind;

        // Schedule and time of day
        public static final int system_allDay = com.syvolin.yicamerasdk.R.string.system_allDay;
        public static final int system_everyday = com.syvolin.yicamerasdk.R.string.system_everyday;
        public static final int system_beginTime = com.syvolin.yicamerasdk.R.string.system_beginTime;
        public static final int system_endTime = com.syvolin.yicamerasdk.R.string.system_endTime;
        public static final int system_date = com.syvolin.yicamerasdk.R.string.system_date;
        public static final int system_date_afternoon = com.syvolin.yicamerasdk.R.string.system_date_afternoon;
        public static final int system_date_evening = com.syvolin.yicamerasdk.R.string.system_date_evening;
        public static final int system_date_goodAfternoon = com.syvolin.yicamerasdk.R.string.system_date_goodAfternoon;
        public static final int system_date_goodEvening = com.syvolin.yicamerasdk.R.string.system_date_goodEvening;
        public static final int system_date_goodMorning = com.syvolin.yicamerasdk.R.string.system_date_goodMorning;
        public static final int system_date_midnight = com.syvolin.yicamerasdk.R.string.system_date_midnight;
        public static final int system_date_morning = com.syvolin.yicamerasdk.R.string.system_date_morning;

        // Quality levels
        public static final int system_auto = com.syvolin.yicamerasdk.R.string.system_auto;
        public static final int system_excellent = com.syvolin.yicamerasdk.R.string.system_excellent;
        public static final int system_good = com.syvolin.yicamerasdk.R.string.system_good;
        public static final int system_fair = com.syvolin.yicamerasdk.R.string.system_fair;
        public static final int system_high = com.syvolin.yicamerasdk.R.string.system_high;

        // For CloudStorage Module
        public static final int storage_cloudHint = com.syvolin.yicamerasdk.R.string.storage_cloudHint;
        public static final int storage_removeSD = com.syvolin.yicamerasdk.R.string.storage_removeSD;


        public static final int system_ap_device_list_title = com.syvolin.yicamerasdk.R.string.system_ap_device_list_title;
        public static final int system_ap_device_list_button = com.syvolin.yicamerasdk.R.string.system_ap_device_list_button;

        public static final int system_camera_record = com.syvolin.yicamerasdk.R.string.system_camera_record;
        public static final int system_camera_watch = com.syvolin.yicamerasdk.R.string.system_camera_watch;

        public static final int show_info = com.syvolin.yicamerasdk.R.string.show_info;

        public static final int system_banner_no_open = com.syvolin.yicamerasdk.R.string.system_banner_no_open;
        public static final int system_banner_no_tmall = com.syvolin.yicamerasdk.R.string.system_banner_no_tmall;
        public static final int system_banner_no_taobao = com.syvolin.yicamerasdk.R.string.system_banner_no_taobao;


        public static final int system_banner_share_notice = com.syvolin.yicamerasdk.R.string.system_banner_share_notice;

        public static final int system_YIHome = com.syvolin.yicamerasdk.R.string.system_YIHome;
        public static final int system_SmartKit = com.syvolin.yicamerasdk.R.string.system_SmartKit;
        public static final int system_Kami = com.syvolin.yicamerasdk.R.string.system_Kami;
        public static final int system_YiCamera = com.syvolin.yicamerasdk.R.string.system_YiCamera;

        public static final int system_LargerScreen = com.syvolin.yicamerasdk.R.string.system_LargerScreen;


        public static final int system_group_smartkits = com.syvolin.yicamerasdk.R.string.system_group_smartkits;

        public static final int system_change_mode_setting = com.syvolin.yicamerasdk.R.string.system_change_mode_setting;

        public static final int system_change = com.syvolin.yicamerasdk.R.string.system_change;

        public static final int share_visits = com.syvolin.yicamerasdk.R.string.share_visits;

        public static final int share_times = com.syvolin.yicamerasdk.R.string.share_times;

        public static final int system_cloud_live_expire=com.syvolin.yicamerasdk.R.string.system_cloud_live_expire;
        public static final int system_cloud_discount_day = com.syvolin.yicamerasdk.R.string.system_cloud_discount_day;
        public static final int system_cloud_discount_day_sku = com.syvolin.yicamerasdk.R.string.system_cloud_discount_day_sku;
        public static final int system_cloud_expire_day = com.syvolin.yicamerasdk.R.string.system_cloud_expire_day;
        public static final int system_cloud_discount_hour = com.syvolin.yicamerasdk.R.string.system_cloud_discount_hour;
        public static final int system_cloud_expire_hour = com.syvolin.yicamerasdk.R.string.system_cloud_expire_hour;
        public static final int system_cloud_expire_countdown = com.syvolin.yicamerasdk.R.string.system_cloud_expire_countdown;
        public static final int system_cloud_expire_expired = com.syvolin.yicamerasdk.R.string.system_cloud_expire_expired;
        public static final int system_basic=com.syvolin.yicamerasdk.R.string.system_basic;
        public static final int system_addSuccess= com.syvolin.yicamerasdk.R.string.system_addSuccess;
        public static final int system_friendCircle = com.syvolin.yicamerasdk.R.string.system_friendCircle;

        // Storage Settings
        public static final int storage_hint_noSD = com.syvolin.yicamerasdk.R.string.storage_hint_noSD;
        public static final int storage_hint_noSD1 = com.syvolin.yicamerasdk.R.string.storage_hint_noSD1;
        public static final int storage_hint_noSpace = com.syvolin.yicamerasdk.R.string.storage_hint_noSpace;
        public static final int storage_hint_noSpace2 = com.syvolin.yicamerasdk.R.string.storage_hint_noSpace2;
        public static final int storage_hint_noSpaceMonth = com.syvolin.yicamerasdk.R.string.storage_hint_noSpaceMonth;
        public static final int storage_hint_noSpaceDay = com.syvolin.yicamerasdk.R.string.storage_hint_noSpaceDay;
        public static final int storage_hint_noSpaceWeek = com.syvolin.yicamerasdk.R.string.storage_hint_noSpaceWeek;
        public static final int storage_hint_noSpaceMoveDisk = com.syvolin.yicamerasdk.R.string.storage_hint_noSpaceMoveDisk;
        public static final int storage_hint_noSpaceRouterDisk = com.syvolin.yicamerasdk.R.string.storage_hint_noSpaceRouterDisk;
        public static final int storage_hint_sdSlow = com.syvolin.yicamerasdk.R.string.storage_hint_sdSlow;
        public static final int storage_hint_spaceNoRead = com.syvolin.yicamerasdk.R.string.storage_hint_spaceNoRead;

        public static final int storage_freeSpaceHint = com.syvolin.yicamerasdk.R.string.storage_freeSpaceHint;
        public static final int storage_usingStatus = com.syvolin.yicamerasdk.R.string.storage_usingStatus;

        public static final int storage_backupRouter_usableSpace  = com.syvolin.yicamerasdk.R.string.storage_backupRouter_usableSpace;
        public static final int storage_backupRouter_insufficientSpace  = com.syvolin.yicamerasdk.R.string.storage_backupRouter_insufficientSpace;

        // System Options
        public static final int system_firmwareVersion = com.syvolin.yicamerasdk.R.string.system_firmwareVersion;
        // Record settings
        public static final int storage_SDCard_lesstime_hint = com.syvolin.yicamerasdk.R.string.storage_SDCard_lesstime_hint;
        public static final int storage_SDCard_lesstime_hint1 = com.syvolin.yicamerasdk.R.string.storage_SDCard_lesstime_hint1;
        public static final int storage_SDcard_record = com.syvolin.yicamerasdk.R.string.storage_SDcard_record;
        public static final int storage_recording = com.syvolin.yicamerasdk.R.string.storage_recording;
        public static final int storage_status = com.syvolin.yicamerasdk.R.string.storage_status;
        public static final int storage_SDCard_abnormal_hint1 = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal_hint1;
        public static final int storage_SDCard_abnormal_hint2 = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal_hint2;
		public static final int storage_innerSpace = com.syvolin.yicamerasdk.R.string.storage_innerSpace;
        public static final int storage_mobileDisk = com.syvolin.yicamerasdk.R.string.storage_mobileDisk;
        public static final int storage_router = com.syvolin.yicamerasdk.R.string.storage_router;

        public static final int storage_notBackup = com.syvolin.yicamerasdk.R.string.storage_notBackup;

        public static final int storgage_backup_MiRouter = com.syvolin.yicamerasdk.R.string.storgage_backup_MiRouter;

        public static final int storage_SDcard_record_event = com.syvolin.yicamerasdk.R.string.storage_SDcard_record_event;

        public static final int storage_backup_hintMobileDisk01 = com.syvolin.yicamerasdk.R.string.storage_backup_hintMobileDisk01;
        public static final int storage_backup_hintMobileDisk02 = com.syvolin.yicamerasdk.R.string.storage_backup_hintMobileDisk02;
        public static final int storage_backup_hintMobileDisk03 = com.syvolin.yicamerasdk.R.string.storage_backup_hintMobileDisk03;

        public static final int storage_status_internal_space= com.syvolin.yicamerasdk.R.string.storage_status_internal_space;
        public static final int storage_status_good = com.syvolin.yicamerasdk.R.string.storage_status_good;
        public static final int storage_status_noSD = com.syvolin.yicamerasdk.R.string.storage_status_noSD;

        public static final int storage_SDCard_abnormal = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal;
        public static final int storage_SDCard_abnormal_tip1 = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal_tip1;
        public static final int storage_SDCard_abnormal_tip2 = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal_tip2;
        public static final int storage_SDCard_abnormal_tip3 = com.syvolin.yicamerasdk.R.string.storage_SDCard_abnormal_tip3;

        public static final int storage_backup_hintMonth = com.syvolin.yicamerasdk.R.string.storage_backup_hintMonth;
        public static final int storage_backup_hintDay = com.syvolin.yicamerasdk.R.string.storage_backup_hintDay;
        public static final int storage_backup_hintWeek = com.syvolin.yicamerasdk.R.string.storage_backup_hintWeek;

        public static final int storage_backup_loop24 = com.syvolin.yicamerasdk.R.string.storage_backup_loop24;
        public static final int storage_backup_loop7_24 = com.syvolin.yicamerasdk.R.string.storage_backup_loop7_24;
        public static final int storage_backup_loop30_24 = com.syvolin.yicamerasdk.R.string.storage_backup_loop30_24;

        public static final int storage_backup_path = com.syvolin.yicamerasdk.R.string.storage_backup_path;
        public static final int storage_SDcard_record_event_tip = com.syvolin.yicamerasdk.R.string.storage_SDcard_record_event_tip;
        public static final int storage_SDcard_record_timed_tip = com.syvolin.yicamerasdk.R.string.storage_SDcard_record_timed_tip;


        //cloud live recording dialog
        public static final int storage_videoHDHint = com.syvolin.yicamerasdk.R.string.storage_videoHDHint;
        public static final int storage_videoSDHint = com.syvolin.yicamerasdk.R.string.storage_videoSDHint;

        //sd card record
        public static final int storage_backupVideoSetting = com.syvolin.yicamerasdk.R.string.storage_backupVideoSetting ;
        public static final int storage_formatOperate = com.syvolin.yicamerasdk.R.string.storage_formatOperate ;

        // Share
        public static final int share_yourself = com.syvolin.yicamerasdk.R.string.share_yourself;

        public static final int share_shareNotification = com.syvolin.yicamerasdk.R.string.share_shareNotification;
        public static final int share_waitingAccept = com.syvolin.yicamerasdk.R.string.share_waitingAccept;
        public static final int share_sharedDevice = com.syvolin.yicamerasdk.R.string.share_sharedDevice;
        public static final int share_viewLive = com.syvolin.yicamerasdk.R.string.share_viewLive;

        //share invitation and permissions
        public static final int share_useQRCode = com.syvolin.yicamerasdk.R.string.share_useQRCode;
        public static final int share_userNotFound = com.syvolin.yicamerasdk.R.string.share_userNotFound;
        public static final int share_shareInvitation = com.syvolin.yicamerasdk.R.string.share_shareInvitation;
        public static final int share_onekeyInvite = com.syvolin.yicamerasdk.R.string.share_onekeyInvite;
        public static final int share_success = com.syvolin.yicamerasdk.R.string.share_success;
        public static final int share_permission_useCamera = com.syvolin.yicamerasdk.R.string.share_permission_useCamera;
        public static final int share_permission_getAlert = com.syvolin.yicamerasdk.R.string.share_permission_getAlert;
        public static final int share_permission_watchLive = com.syvolin.yicamerasdk.R.string.share_permission_watchLive;
        public static final int share_permission_watchCloud = com.syvolin.yicamerasdk.R.string.share_permission_watchCloud;
        public static final int share_permission_watchhHistory = com.syvolin.yicamerasdk.R.string.share_permission_watchhHistory;
        public static final int share_receiveMessage = com.syvolin.yicamerasdk.R.string.share_receiveMessage;
        public static final int share_userRemark = com.syvolin.yicamerasdk.R.string.share_userRemark;

        public static final int storage_formatRequest=com.syvolin.yicamerasdk.R.string.storage_formatRequest;
        public static final int storage_format_success = com.syvolin.yicamerasdk.R.string.storage_format_success;
        public static final int storage_formatHint = com.syvolin.yicamerasdk.R.string.storage_formatHint;
        public static final int storage_formatCard = com.syvolin.yicamerasdk.R.string.storage_formatCard;
        public static final int storage_formating = com.syvolin.yicamerasdk.R.string.storage_formating;
        //Smart Service
        public static final int smart_activity_title_smart_service = com.syvolin.yicamerasdk.R.string.smart_activity_title_smart_service;
        public static final int smart_service_buy_first = com.syvolin.yicamerasdk.R.string.smart_service_buy_first;
        public static final int smart_service_activated = com.syvolin.yicamerasdk.R.string.smart_service_activated;
        public static final int smart_service_alarm_frequency_tip = com.syvolin.yicamerasdk.R.string.smart_service_alarm_frequency_tip;
        public static final int smart_service_buy_desc = com.syvolin.yicamerasdk.R.string.smart_service_buy_desc;
        public static final int smart_service_item_dynamic_preview = com.syvolin.yicamerasdk.R.string.smart_service_item_dynamic_preview;
        public static final int smart_service_item_desc_dynamic_preview = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_dynamic_preview;
        public static final int smart_service_item_onvif = com.syvolin.yicamerasdk.R.string.smart_service_item_onvif;
        public static final int smart_service_item_desc_onvif = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_onvif;
        public static final int smart_service_item_video_faster = com.syvolin.yicamerasdk.R.string.smart_service_item_video_faster;
        public static final int smart_service_item_timelapes = com.syvolin.yicamerasdk.R.string.smart_service_item_timelapes;
        public static final int smart_service_item_desc_video_faster = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_video_faster;
        public static final int smart_service_item_ai_search = com.syvolin.yicamerasdk.R.string.smart_service_item_ai_search;
        public static final int smart_service_item_desc_ai_search = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_ai_search;
        public static final int smart_service_device_support = com.syvolin.yicamerasdk.R.string.smart_service_device_support;
        public static final int smart_service_device_not_support = com.syvolin.yicamerasdk.R.string.smart_service_device_not_support;

        public static final int smart_service_item_echo_show = com.syvolin.yicamerasdk.R.string.smart_service_item_echo_show;
        public static final int smart_service_item_desc_echo_show = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_echo_show;
        public static final int smart_service_item_desc_alarm_setting = com.syvolin.yicamerasdk.R.string.smart_service_item_desc_alarm_setting;

        public static final int smart_service_choose_service_time_three_year = com.syvolin.yicamerasdk.R.string.smart_service_choose_service_time_three_year;
        public static final int smart_service_choose_service_time_three_year_unit = com.syvolin.yicamerasdk.R.string.smart_service_choose_service_time_three_year_unit;

        public static final int smart_service_already_share = com.syvolin.yicamerasdk.R.string.smart_service_already_share;
        public static final int smart_service_share = com.syvolin.yicamerasdk.R.string.smart_service_share;

        public static final int storage_winexperience_ensure_format_tfcard_info = com.syvolin.yicamerasdk.R.string.storage_winexperience_ensure_format_tfcard_info;
        public static final int storage_winexperience_ensure_format_tfcard_info_v2 = com.syvolin.yicamerasdk.R.string.storage_winexperience_ensure_format_tfcard_info_v2;

        public static final int smart_swipe_help = com.syvolin.yicamerasdk.R.string.smart_swipe_help;

        public static final int smart_send_help = com.syvolin.yicamerasdk.R.string.smart_send_help;
        public static final int smart_discovery_emergency_response = com.syvolin.yicamerasdk.R.string.smart_discovery_emergency_response;
        public static final int smart_connect_noonlight = com.syvolin.yicamerasdk.R.string.smart_connect_noonlight;
        public static final int smart_service_connect_noonlight = com.syvolin.yicamerasdk.R.string.smart_service_connect_noonlight;
        public static final int smart_emergency_response_product = com.syvolin.yicamerasdk.R.string.smart_emergency_response_product;


        //emergency response
        public static final int smart_emergency_response_service_title = com.syvolin.yicamerasdk.R.string.smart_emergency_response_service_title;
        public static final int smart_emergency_response_address = com.syvolin.yicamerasdk.R.string.smart_emergency_response_address;
    }
}
