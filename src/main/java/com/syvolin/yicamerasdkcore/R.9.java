package com.syvolin.yicamerasdkcore;

// String resource identifiers for the system_* entries, each mapped to the
// matching field in com.syvolin.yicamerasdk.R.string.
public final class R {
    
    
    public static final class string {
		public static final int system_loading = com.syvolin.yicamerasdk.R.string.system_loading;
		public static final int system_noDevice = com.syvolin.yicamerasdk.R.string.system_noDevice;
		public static final int system_never = com.syvolin.yicamerasdk.R.string.system_never;
		public static final int system_invalidQRCode = com.syvolin.yicamerasdk.R.string.system_invalidQRCode;
		public static final int system_poor = com.syvolin.yicamerasdk.R.string.system_poor;
		public static final int system_low = com.syvolin.yicamerasdk.R.string.system_low;
		public static final int system_fair = com.syvolin.yicamerasdk.R.string.system_fair;
		public static final int system_good = com.syvolin.yicamerasdk.R.string.system_good;
		public static final int system_excellent = com.syvolin.yicamerasdk.R.string.system_excellent;
		public static final int system_oneMonth = com.syvolin.yicamerasdk.R.string.system_oneMonth;
		public static final int system_oneYear = com.syvolin.yicamerasdk.R.string.system_oneYear;
		public static final int system_high = com.syvolin.yicamerasdk.R.string.system_high;
		public static final int system_on = com.syvolin.yicamerasdk.R.string.system_on;
		public static final int system_off = com.syvolin.yicamerasdk.R.string.system_off;

		public static final int system_know = com.syvolin.yicamerasdk.R.string.system_know;
		public static final int system_setting = com.syvolin.yicamerasdk.R.string.system_setting;
		public static final int system_month_jan = com.syvolin.yicamerasdk.R.string.system_month_jan;
		public static final int system_month_feb = com.syvolin.yicamerasdk.R.string.system_month_feb;
		public static final int system_month_mar = com.syvolin.yicamerasdk.R.string.system_month_mar;
		public static final int system_month_apr = com.syvolin.yicamerasdk.R.string.system_month_apr;
		public static final int system_month_may = com.syvolin.yicamerasdk.R.string.system_month_may;
		public static final int system_month_june = com.syvolin.yicamerasdk.R.string.system_month_june;
		public static final int system_month_july = com.syvolin.yicamerasdk.R.string.system_month_july;
		public static final int system_month_aug = com.syvolin.yicamerasdk.R.string.system_month_aug;
		public static final int system_month_sept = com.syvolin.yicamerasdk.R.string.system_month_sept;
		public static final int system_month_oct = com.syvolin.yicamerasdk.R.string.system_month_oct;
		public static final int system_month_nov = com.syvolin.yicamerasdk.R.string.system_month_nov;
		public static final int system_month_dec = com.syvolin.yicamerasdk.R.string.system_month_dec;
		public static final int system_peopleStaticticsNumber = com.syvolin.yicamerasdk.R.string.system_peopleStaticticsNumber;
		public static final int system_peopleStaticticsTime = com.syvolin.yicamerasdk.R.string.system_peopleStaticticsTime;
		public static final int system_friendCircle = com.syvolin.yicamerasdk.R.string.system_friendCircle;
		public static final int system_sinaWeibo = com.syvolin.yicamerasdk.R.string.system_sinaWeibo;
		public static final int system_weChat01 = com.syvolin.yicamerasdk.R.string.system_weChat01;
		public static final int system_weChat02 = com.syvolin.yicamerasdk.R.string.system_weChat02;
		public static final int system_qqFriends = com.syvolin.yicamerasdk.R.string.system_qqFriends;
		public static final int system_qqZone = com.syvolin.yicamerasdk.R.string.system_qqZone;
		public static final int system_findMore = com.syvolin.yicamerasdk.R.string.system_findMore;
		public static final int system_learn_more = com.syvolin.yicamerasdk.R.string.system_learn_more;
		public static final int system_modify = com.syvolin.yicamerasdk.R.string.system_modify;
		public static final int system_resetSuccess = com.syvolin.yicamerasdk.R.string.system_resetSuccess;
		public static final int system_timeout = com.syvolin.yicamerasdk.R.string.system_timeout;
		public static final int system_refresh = com.syvolin.yicamerasdk.R.string.system_refresh;
		public static final int system_retry1 = com.syvolin.yicamerasdk.R.string.system_retry1;
		public static final int system_retry2 = com.syvolin.yicamerasdk.R.string.system_retry2;
		public static final int system_repeat = com.syvolin.yicamerasdk.R.string.system_repeat;
		public static final int system_finish = com.syvolin.yicamerasdk.R.string.system_finish;
		
		public static final int system_saved = com.syvolin.yicamerasdk.R.string.system_saved;
		public static final int system_fistTime = com.syvolin.yicamerasdk.R.string.system_fistTime;
		public static final int system_storage = com.syvolin.yicamerasdk.R.string.system_storage;
		public static final int system_network = com.syvolin.yicamerasdk.R.string.system_network;
		public static final int system_reset = com.syvolin.yicamerasdk.R.string.system_reset;
		public static final int system_general = com.syvolin.yicamerasdk.R.string.system_general;
		public static final int system_goSet = com.syvolin.yicamerasdk.R.string.system_goSet;
		public static final int system_got = com.syvolin.yicamerasdk.R.string.system_got;
		public static final int system_readAll = com.syvolin.yicamerasdk.R.string.system_readAll;
		public static final int system_view = com.syvolin.yicamerasdk.R.string.system_view;
		public static final int system_seeDetails = com.syvolin.yicamerasdk.R.string.system_seeDetails;
		public static final int system_notReally = com.syvolin.yicamerasdk.R.string.system_notReally;
		public static final int system_next = com.syvolin.yicamerasdk.R.string.system_next;
		public static final int system_pleaseTryAgain = com.syvolin.yicamerasdk.R.string.system_pleaseTryAgain;
		public static final int system_timeHalfYear = com.syvolin.yicamerasdk.R.string.system_timeHalfYear;
		public static final int system_timeSeason = com.syvolin.yicamerasdk.R.string.system_timeSeason;
		public static final int system_timeMonth = com.syvolin.yicamerasdk.R.string.system_timeMonth;
		public static final int system_timeYear = com.syvolin.yicamerasdk.R.string.system_timeYear;

		public static final int system_selectZone = com.syvolin.yicamerasdk.R.string.system_selectZone;
		public static final int system_refused = com.syvolin.yicamerasdk.R.string.system_refused;
		public static final int system_no = com.syvolin.yicamerasdk.R.string.system_no;
		public static final int system_playHint = com.syvolin.yicamerasdk.R.string.system_playHint;
		public static final int system_sixMonths = com.syvolin.yicamerasdk.R.string.system_sixMonths;
		public static final int system_onlyOnce = com.syvolin.yicamerasdk.R.string.system_onlyOnce;
		public static final int system_weekends = com.syvolin.yicamerasdk.R.string.system_weekends;
		public static final int system_weekdays = com.syvolin.yicamerasdk.R.string.system_weekdays;
		public static final int system_week_mon = com.syvolin.yicamerasdk.R.string.system_week_mon;
		public static final int system_week_tue = com.syvolin.yicamerasdk.R.string.system_week_tue;
		public static final int system_week_wed = com.syvolin.yicamerasdk.R.string.system_week_wed;
		public static final int system_week_thu = com.syvolin.yicamerasdk.R.string.system_week_thu;
		public static final int system_week_fri = com.syvolin.yicamerasdk.R.string.system_week_fri;
		public static final int system_week_sat = com.syvolin.yicamerasdk.R.string.system_week_sat;
		public static final int system_week_sun = com.syvolin.yicamerasdk.R.string.system_week_sun;
		
		public static final int system_weixinPublic = com.syvolin.yicamerasdk.R.string.system_weixinPublic;
		public static final int system_resolution_normal = com.syvolin.yicamerasdk.R.string.system_resolution_normal;
		public static final int system_resolution_high = com.syvolin.yicamerasdk.R.string.system_resolution_high;
		public static final int system_resolution_super = com.syvolin.yicamerasdk.R.string.system_resolution_super;
		public static final int system_time_minute = com.syvolin.yicamerasdk.R.string.system_time_minute;
		public static final int system_time_hour = com.syvolin.yicamerasdk.R.string.system_time_hour;
		public static final int system_time_week = com.syvolin.yicamerasdk.R.string.system_time_week;
		
		public static final int system_name_Y25 = com.syvolin.yicamerasdk.R.string.system_name_Y25;
		public static final int system_name_D201 = com.syvolin.yicamerasdk.R.string.system_name_D201;
		public static final int system_name_H20 = com.syvolin.yicamerasdk.R.string.system_name_H20;
		public static final int system_name_H30 = com.syvolin.yicamerasdk.R.string.system_name_H30;
		public static final int system_name_H31 = com.syvolin.yicamerasdk.R.string.system_name_H31;
		public static final int system_name_H19 = com.syvolin.yicamerasdk.R.string.system_name_H19;
		public static final int system_name_W10 = com.syvolin.yicamerasdk.R.string.system_name_W10;
		public static final int system_name_N20 = com.syvolin.yicamerasdk.R.string.system_name_N20;
		public static final int system_name_N30 = com.syvolin.yicamerasdk.R.string.system_name_N30;
		public static final int system_name_M10 = com.syvolin.yicamerasdk.R.string.system_name_M10;
		public static final int system_name_Y30 = com.syvolin.yicamerasdk.R.string.system_name_Y30;
		public static final int system_name_Y32 = com.syvolin.yicamerasdk.R.string.system_name_Y32;
		public static final int system_name_Y28 = com.syvolin.yicamerasdk.R.string.system_name_Y28;
		public static final int system_name_Y31 = com.syvolin.yicamerasdk.R.string.system_name_Y31;
		public static final int system_name_Y19 = com.syvolin.yicamerasdk.R.string.system_name_Y19;
		public static final int system_name_Y10 = com.syvolin.yicamerasdk.R.string.system_name_Y10;
		public static final int system_name_Y20 = com.syvolin.yicamerasdk.R.string.system_name_Y20;
		public static final int system_name_W102 = com.syvolin.yicamerasdk.R.string.system_name_W102;
		public static final int system_name_homeCamera = com.syvolin.yicamerasdk.R.string.system_name_homeCamera;
		public static final int system_selectDevice = com.syvolin.yicamerasdk.R.string.system_selectDevice;
		public static final int system_scan = com.syvolin.yicamerasdk.R.string.system_scan;
		public static final int system_serviceContract = com.syvolin.yicamerasdk.R.string.system_serviceContract;

		public static final int system_wifiName = com.syvolin.yicamerasdk.R.string.system_wifiName;
		public static final int system_goConnectWifi = com.syvolin.yicamerasdk.R.string.system_goConnectWifi;
		public static final int system_settingSuccess = com.syvolin.yicamerasdk.R.string.system_settingSuccess;
		public static final int system_settingFailed = com.syvolin.yicamerasdk.R.string.system_settingFailed;
		public static final int system_settingFailed_retry = com.syvolin.yicamerasdk.R.string.system_settingFailed_retry;
		public static final int system_firmwareVersion = com.syvolin.yicamerasdk.R.string.system_firmwareVersion;
		public static final int system_tag_online = com.syvolin.yicamerasdk.R.string.system_tag_online;
		public static final int system_tag_offline = com.syvolin.yicamerasdk.R.string.system_tag_offline;
		public static final int system_tag_open = com.syvolin.yicamerasdk.R.string.system_tag_open;
		public static final int system_tag_close = com.syvolin.yicamerasdk.R.string.system_tag_close;
		public static final int system_tag_light = com.syvolin.yicamerasdk.R.string.system_tag_light;
		public static final int system_tag_light_R30GB = com.syvolin.yicamerasdk.R.string.system_tag_light_R30GB;
		public static final int system_tag_operation = com.syvolin.yicamerasdk.R.string.system_tag_operation;
		public static final int system_tag_patio = com.syvolin.yicamerasdk.R.string.system_tag_patio;
		public static final int system_tag_garage = com.syvolin.yicamerasdk.R.string.system_tag_garage;
		public static final int system_tag_living = com.syvolin.yicamerasdk.R.string.system_tag_living;
		public static final int system_tag_kitchen = com.syvolin.yicamerasdk.R.string.system_tag_kitchen;
		public static final int system_tag_garden = com.syvolin.yicamerasdk.R.string.system_tag_garden;
		public static final int system_tag_storage = com.syvolin.yicamerasdk.R.string.system_tag_storage;
		public static final int system_tag_bedroom = com.syvolin.yicamerasdk.R.string.system_tag_bedroom;
		public static final int system_tab_cloud1 = com.syvolin.yicamerasdk.R.string.system_tab_cloud1;
		public static final int system_mode = com.syvolin.yicamerasdk.R.string.system_mode;
		public static final int system_homeMode1 = com.syvolin.yicamerasdk.R.string.system_homeMode1;
		public static final int system_homeMode2 = com.syvolin.yicamerasdk.R.string.system_homeMode2;
		public static final int system_resolution_2k = com.syvolin.yicamerasdk.R.string.system_resolution_2k;
		public static final int system_tab_cloud = com.syvolin.yicamerasdk.R.string.system_tab_cloud;
		public static final int system_no_device_hint = com.syvolin.yicamerasdk.R.string.system_no_device_hint;

		public static final int system_settings = com.syvolin.yicamerasdk.R.string.system_settings;

		public static final int system_group_smartkits = com.syvolin.yicamerasdk.R.string.system_group_smartkits;
		public static final int system_hint_input_camera_name = com.syvolin.yicamerasdk.R.string.system_hint_input_camera_name;

		public static final int system_receiveMessage = com.syvolin.yicamerasdk.R.string.system_receiveMessage;

		public static final int system_time_second = com.syvolin.yicamerasdk.R.string.system_time_second;
		public static final int system_time_day = com.syvolin.yicamerasdk.R.string.system_time_day;

		public static final int system_turnoffPIN = com.syvolin.yicamerasdk.R.string.system_turnoffPIN;
		public static final int system_turnonNotification = com.syvolin.yicamerasdk.R.string.system_turnonNotification;
	
		public static final int system_play_1X = com.syvolin.yicamerasdk.R.string.system_play_1X;
		public static final int system_play_4X = com.syvolin.yicamerasdk.R.string.system_play_4X;
		public static final int system_play_8X = com.syvolin.yicamerasdk.R.string.system_play_8X;
		public static final int system_play_12X = com.syvolin.yicamerasdk.R.string.system_play_12X;
		public static final int system_play_16X = com.syvolin.yicamerasdk.R.string.system_play_16X;
		public static final int system_play_32X = com.syvolin.yicamerasdk.R.string.system_play_32X;
		public static final int system_slideButton = com.syvolin.yicamerasdk.R.string.system_slideButton;
		public static final int system_welcome = com.syvolin.yicamerasdk.R.string.system_welcome;
		public static final int system_faq = com.syvolin.yicamerasdk.R.string.system_faq;
		public static final int system_know2 = com.syvolin.yicamerasdk.R.string.system_know2;
		public static final int system_startUsing = com.syvolin.yicamerasdk.R.string.system_startUsing;
		public static final int system_none2 = com.syvolin.yicamerasdk.R.string.system_none2;
		public static final int system_notificition = com.syvolin.yicamerasdk.R.string.system_notificition;
		public static final int system_subscriptionManagement = com.syvolin.yicamerasdk.R.string.system_subscriptionManagement;
		public static final int system_used = com.syvolin.yicamerasdk.R.string.system_used;
		public static final int system_restart = com.syvolin.yicamerasdk.R.string.system_restart;
		public static final int system_number = com.syvolin.yicamerasdk.R.string.system_number;
		public static final int system_warning = com.syvolin.yicamerasdk.R.string.system_warning;
		public static final int system_nochildDevice = com.syvolin.yicamerasdk.R.string.system_nochildDevice;
		public static final int system_time_month = com.syvolin.yicamerasdk.R.string.system_time_month;
		public static final int system_mode_setting = com.syvolin.yicamerasdk.R.string.system_mode_setting;
		public static final int system_quarter = com.syvolin.yicamerasdk.R.string.system_quarter;
		public static final int system_months = com.syvolin.yicamerasdk.R.string.system_months;
		public static final int system_tab_main = com.syvolin.yicamerasdk.R.string.system_tab_main;
		public static final int system_none = com.syvolin.yicamerasdk.R.string.system_none;
		public static final int system_skip = com.syvolin.yicamerasdk.R.string.system_skip;
		public static final int system_permission_ask_title = com.syvolin.yicamerasdk.R.string.system_permission_ask_title;
		public static final int system_permission_ask_content = com.syvolin.yicamerasdk.R.string.system_permission_ask_content;

		public static final int system_video_loading_notice = com.syvolin.yicamerasdk.R.string.system_video_loading_notice;
		public static final int system_video_deletealerts_hint = com.syvolin.yicamerasdk.R.string.system_video_deletealerts_hint;

		public static final int system_mode_zero_device_toast = com.syvolin.yicamerasdk.R.string.system_mode_zero_device_toast;
		public static final int system_mode_setting_describe = com.syvolin.yicamerasdk.R.string.system_mode_setting_describe;

		public static final int system_follow = com.syvolin.yicamerasdk.R.string.system_follow;
		public static final int system_homeMode = com.syvolin.yicamerasdk.R.string.system_homeMode;
		public static final int system_login_fail = com.syvolin.yicamerasdk.R.string.system_login_fail;
		public static final int system_login_pop = com.syvolin.yicamerasdk.R.string.system_login_pop;
		public static final int system_more = com.syvolin.yicamerasdk.R.string.system_more;
		public static final int system_name_R30GB = com.syvolin.yicamerasdk.R.string.system_name_R30GB;
		public static final int system_networkStatus = com.syvolin.yicamerasdk.R.string.system_networkStatus;
		public static final int system_notNow = com.syvolin.yicamerasdk.R.string.system_notNow;
		public static final int system_notification_active_cloud = com.syvolin.yicamerasdk.R.string.system_notification_active_cloud;
		public static final int system_remove = com.syvolin.yicamerasdk.R.string.system_remove;
		public static final int system_return = com.syvolin.yicamerasdk.R.string.system_return;
		public static final int system_save = com.syvolin.yicamerasdk.R.string.system_save;
		public static final int system_saveFailed = com.syvolin.yicamerasdk.R.string.system_saveFailed;
		public static final int system_saveSuccess = com.syvolin.yicamerasdk.R.string.system_saveSuccess;
		public static final int system_setPIN = com.syvolin.yicamerasdk.R.string.system_setPIN;
		public static final int system_setPIN_tips = com.syvolin.yicamerasdk.R.string.system_setPIN_tips;
		public static final int system_stop = com.syvolin.yicamerasdk.R.string.system_stop;
		public static final int system_switching_alert_failed = com.syvolin.yicamerasdk.R.string.system_switching_alert_failed;
		public static final int system_switching_arm_success = com.syvolin.yicamerasdk.R.string.system_switching_arm_success;
		public static final int system_switching_armed = com.syvolin.yicamerasdk.R.string.system_switching_armed;
		public static final int system_switching_away_mode = com.syvolin.yicamerasdk.R.string.system_switching_away_mode;
		public static final int system_switching_device_loading = com.syvolin.yicamerasdk.R.string.system_switching_device_loading;
		public static final int system_switching_disarm_success = com.syvolin.yicamerasdk.R.string.system_switching_disarm_success;
		public static final int system_switching_disarmed = com.syvolin.yicamerasdk.R.string.system_switching_disarmed;
		public static final int system_switching_failed = com.syvolin.yicamerasdk.R.string.system_switching_failed;
		public static final int system_switching_failed_title = com.syvolin.yicamerasdk.R.string.system_switching_failed_title;
		public static final int system_switching_mode_pincode = com.syvolin.yicamerasdk.R.string.system_switching_mode_pincode;
		public static final int system_switching_to_arm = com.syvolin.yicamerasdk.R.string.system_switching_to_arm;
		public static final int system_switching_to_disarm = com.syvolin.yicamerasdk.R.string.system_switching_to_disarm;
		public static final int system_tab_alert = com.syvolin.yicamerasdk.R.string.system_tab_alert;
		public static final int system_tab_discover = com.syvolin.yicamerasdk.R.string.system_tab_discover;
		public static final int system_tab_kami = com.syvolin.yicamerasdk.R.string.system_tab_kami;
		public static final int system_tab_profile = com.syvolin.yicamerasdk.R.string.system_tab_profile;
		public static final int system_tab_store = com.syvolin.yicamerasdk.R.string.system_tab_store;
		public static final int system_tag_hallway = com.syvolin.yicamerasdk.R.string.system_tag_hallway;
		public static final int system_tag_motion = com.syvolin.yicamerasdk.R.string.system_tag_motion;
		public static final int system_tag_motion_no = com.syvolin.yicamerasdk.R.string.system_tag_motion_no;
		public static final int system_tag_office = com.syvolin.yicamerasdk.R.string.system_tag_office;
		public static final int system_testing = com.syvolin.yicamerasdk.R.string.system_testing;
		public static final int system_unachieved = com.syvolin.yicamerasdk.R.string.system_unachieved;
		public static final int system_week_fri_5 = com.syvolin.yicamerasdk.R.string.system_week_fri_5;
		public static final int system_week_mon_1 = com.syvolin.yicamerasdk.R.string.system_week_mon_1;
		public static final int system_week_sat_6 = com.syvolin.yicamerasdk.R.string.system_week_sat_6;
		public static final int system_week_sun_7 = com.syvolin.yicamerasdk.R.string.system_week_sun_7;
		public static final int system_week_thu_4 = com.syvolin.yicamerasdk.R.string.system_week_thu_4;
		public static final int system_week_tue_2 = com.syvolin.yicamerasdk.R.string.system_week_tue_2;
		public static final int system_week_wed_3 = com.syvolin.yicamerasdk.R.string.system_week_wed_3;
	}
    
    
}
