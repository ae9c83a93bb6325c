package com.syvolin.devicelist;

// String resource ids forwarded from com.syvolin.yicamerasdk.R.

public final class R {
	public static final class string {
		public static final int yiiot_new = com.syvolin.yicamerasdk.R.string.yiiot_new;
		public static final int yiiot_to_connect = com.syvolin.yicamerasdk.R.string.yiiot_to_connect;

		public static final int yiiot_smart_night_mode = com.syvolin.yicamerasdk.R.string.yiiot_smart_night_mode;
		public static final int yiiot_full_color_mode = com.syvolin.yicamerasdk.R.string.yiiot_full_color_mode;
		public static final int yiiot_infrared_mode = com.syvolin.yicamerasdk.R.string.yiiot_infrared_mode;


		public static final int yiiot_home_welcome = com.syvolin.yicamerasdk.R.string.yiiot_home_welcome;
		public static final int yiiot_no_recording_today = com.syvolin.yicamerasdk.R.string.yiiot_no_recording_today;
		public static final int yiiot_other_way_to_connect = com.syvolin.yicamerasdk.R.string.yiiot_other_way_to_connect;
		public static final int yiiot_word_backup = com.syvolin.yicamerasdk.R.string.yiiot_word_backup;

		public static final int yiiot_word_cameras = com.syvolin.yicamerasdk.R.string.yiiot_word_cameras;
		public static final int yiiot_word_unlimitedStorage = com.syvolin.yicamerasdk.R.string.yiiot_word_unlimitedStorage;
		public static final int yiiot_word_m_1 = com.syvolin.yicamerasdk.R.string.yiiot_word_m_1;
		public static final int yiiot_word_m_2 = com.syvolin.yicamerasdk.R.string.yiiot_word_m_2;
		public static final int yiiot_word_y_1 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_1;
		public static final int yiiot_word_y_2 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_2;
		public static final int yiiot_word_discount = com.syvolin.yicamerasdk.R.string.yiiot_word_discount;

		public static final int yiiot_no_cloud_service = com.syvolin.yicamerasdk.R.string.yiiot_no_cloud_service;
		public static final int yiiot_no_SD_card = com.syvolin.yicamerasdk.R.string.yiiot_no_SD_card;

		public static final int yiiot_home_toPay = com.syvolin.yicamerasdk.R.string.yiiot_home_toPay;

		public static final int yiiot_device_list_reminder_cloud_expire = com.syvolin.yicamerasdk.R.string.yiiot_device_list_reminder_cloud_expire;
		public static final int yiiot_notification_cloud_deviceneeded = com.syvolin.yicamerasdk.R.string.yiiot_notification_cloud_deviceneeded;
		public static final int yiiot_notification_hoempage_deviceneeded = com.syvolin.yicamerasdk.R.string.yiiot_notification_hoempage_deviceneeded;

		public static final int yiiot_network_cable_connect_1 = com.syvolin.yicamerasdk.R.string.yiiot_network_cable_connect_1;
		public static final int yiiot_network_cable_connect = com.syvolin.yicamerasdk.R.string.yiiot_network_cable_connect;
		public static final int yiiot_hotspot_direct_watch_1 = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_direct_watch_1;
		public static final int yiiot_hotspot_direct_watch = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_direct_watch;
		public static final int yiiot_hotspot_config_to_wifi_1 = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_config_to_wifi_1;
		public static final int yiiot_hotspot_config_to_wifi = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_config_to_wifi;

		public static final int yiiot_native_cloud_entry = com.syvolin.yicamerasdk.R.string.yiiot_native_cloud_entry;
		public static final int yiiot_native_cloud_entry_free_trial = com.syvolin.yicamerasdk.R.string.yiiot_native_cloud_entry_free_trial;
		public static final int yiiot_get_protection_by_yi_cloud = com.syvolin.yicamerasdk.R.string.yiiot_get_protection_by_yi_cloud;

		public static final int yiiot_network_connection_1 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_1;
		public static final int yiiot_network_connection_2 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_2;
		public static final int yiiot_network_connection_3 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_3;

		public static final int yiiot_pairing_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo;
		public static final int yiiot_pairing_4Gconnection = com.syvolin.yicamerasdk.R.string.yiiot_pairing_4Gconnection;
		public static final int yiiot_pairing_4GBingding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_4GBingding_DemoVideo;
		public static final int yiiot_pairing_CableBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_CableBinding_DemoVideo;
		public static final int yiiot_pairing_WiFilconnection = com.syvolin.yicamerasdk.R.string.yiiot_pairing_WiFilconnection;
		public static final int yiiot_pairing_DemoVideo2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo2;
		public static final int yiiot_pairing_WIFIBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_WIFIBinding_DemoVideo;
		public static final int yiiot_pairing_HotViewing_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotViewing_DemoVideo;
		public static final int yiiot_pairing_HotBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_DemoVideo;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint1;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint2;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint3 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint3;
		public static final int yiiot_pairing_HotBinding_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_hint;
		public static final int yiiot_pairing_HotBinding_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_hint2;
		public static final int yiiot_pairing_HotBinding_networkfailed_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_networkfailed_hint;
		public static final int yiiot_pairing_HotBinding_networkfailed_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_networkfailed_hint2;
		public static final int yiiot_pairing_HotBinding_withoutdevice_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_withoutdevice_hint;
		public static final int yiiot_pairing_HotBinding_withoutdevice_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_withoutdevice_hint2;
		public static final int yiiot_pairing_installationt_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_installationt_yiiot;
		public static final int yiiot_pairing_DemoVideo1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo1;
		public static final int yiiot_pairing_tap_here_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_tap_here_yiiot;
		public static final int yiiot_pairing_tap_here_hint_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_tap_here_hint_yiiot;
		public static final int yiiot_connecting4 = com.syvolin.yicamerasdk.R.string.yiiot_connecting4;
		public static final int yiiot_connecting5 = com.syvolin.yicamerasdk.R.string.yiiot_connecting5;
		public static final int yiiot_connecting6 = com.syvolin.yicamerasdk.R.string.yiiot_connecting6;
		public static final int yiiot_connecting7 = com.syvolin.yicamerasdk.R.string.yiiot_connecting7;
		public static final int yiiot_connecting8 = com.syvolin.yicamerasdk.R.string.yiiot_connecting8;
		public static final int yiiot_connecting9 = com.syvolin.yicamerasdk.R.string.yiiot_connecting9;
		public static final int yiiot_wifi_password_tip = com.syvolin.yicamerasdk.R.string.yiiot_wifi_password_tip;
		public static final int yiiot_how_to_use_alexa = com.syvolin.yicamerasdk.R.string.yiiot_how_to_use_alexa;
		public static final int yiiot_track_ptz_position_reset = com.syvolin.yicamerasdk.R.string.yiiot_track_ptz_position_reset;
		public static final int yiiot_track_ptz_position_reset_tip = com.syvolin.yicamerasdk.R.string.yiiot_track_ptz_position_reset_tip;
		public static final int yiiot_time_power_on_description = com.syvolin.yicamerasdk.R.string.yiiot_time_power_on_description;
		public static final int yiiot_connection_mode = com.syvolin.yicamerasdk.R.string.yiiot_connection_mode;
		public static final int yiiot_default_password = com.syvolin.yicamerasdk.R.string.yiiot_default_password;
		public static final int yiiot_error_code_3003 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3003;
		public static final int yiiot_error_code_3006 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3006;
		public static final int yiiot_error_code_3012 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3012;
		public static final int yiiot_error_code_3013 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3013;
		public static final int yiiot_error_code_3017 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3017;
		public static final int yiiot_error_code_3023 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3023;
		public static final int yiiot_error_code_3024 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3024;
		public static final int yiiot_error_code_4g = com.syvolin.yicamerasdk.R.string.yiiot_error_code_4g;
		public static final int yiiot_switchon_motion_detection = com.syvolin.yicamerasdk.R.string.yiiot_switchon_motion_detection;
		public static final int yiiot_night_mode = com.syvolin.yicamerasdk.R.string.yiiot_night_mode;
		public static final int yiiot_pairing_failed_changeNetwork1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork1;
		public static final int yiiot_pairing_failed_changeNetwork = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork;
		public static final int yiiot_pairing_failed_changeNetwork2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork2;
		public static final int yiiot_pairing_failed_changeNetwork3 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork3;
		public static final int yiiot_pairing_check_support_hotspots = com.syvolin.yicamerasdk.R.string.yiiot_pairing_check_support_hotspots;


		public static final int yilife_homepage_1 = com.syvolin.yicamerasdk.R.string.yilife_homepage_1;
		public static final int yilife_homepage_2 = com.syvolin.yicamerasdk.R.string.yilife_homepage_2;
		public static final int yilife_pairing_cable_1 = com.syvolin.yicamerasdk.R.string.yilife_pairing_cable_1;
		public static final int yilife_alert_page_info_1 = com.syvolin.yicamerasdk.R.string.yilife_alert_page_info_1;
		public static final int yilife_smartDetection_schedule = com.syvolin.yicamerasdk.R.string.yilife_smartDetection_schedule;
		public static final int yilife_NotificationAudio_1 = com.syvolin.yicamerasdk.R.string.yilife_NotificationAudio_1;
		public static final int yilife_account_1 = com.syvolin.yicamerasdk.R.string.yilife_account_1;
		public static final int yilife_account_login_1 = com.syvolin.yicamerasdk.R.string.yilife_account_login_1;
		public static final int yilife_account_login_2 = com.syvolin.yicamerasdk.R.string.yilife_account_login_2;
		public static final int yilife_account_login_3 = com.syvolin.yicamerasdk.R.string.yilife_account_login_3;

		public static final int yilife_android_setting = com.syvolin.yicamerasdk.R.string.yilife_android_setting;
		public static final int yilife_android_setting_motionDetection = com.syvolin.yicamerasdk.R.string.yilife_android_setting_motionDetection;
		public static final int yilife_android_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_android_setting_alertSchedule_customize;
		public static final int yilife_android_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_soundSensitivity;
		public static final int yilife_android_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_avtivityZone;
		public static final int yilife_android_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_sensitivity_drag;

		public static final int yilife_album_1 = com.syvolin.yicamerasdk.R.string.yilife_album_1;
		public static final int yilife_album_2 = com.syvolin.yicamerasdk.R.string.yilife_album_2;
		public static final int yilife_album_3 = com.syvolin.yicamerasdk.R.string.yilife_album_3;
		public static final int yilife_album_4 = com.syvolin.yicamerasdk.R.string.yilife_album_4;
		public static final int yilife_album_5 = com.syvolin.yicamerasdk.R.string.yilife_album_5;
		public static final int yilife_album_6 = com.syvolin.yicamerasdk.R.string.yilife_album_6;
		public static final int yilife_album_7 = com.syvolin.yicamerasdk.R.string.yilife_album_7;
		public static final int yilife_album_8 = com.syvolin.yicamerasdk.R.string.yilife_album_8;
		public static final int yilife_album_9 = com.syvolin.yicamerasdk.R.string.yilife_album_9;
		public static final int yilife_home_noDevice_1 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_1;
		public static final int yilife_home_noDevice_2 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_2;
		public static final int yilife_home_noDevice_3 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_3;
		public static final int yilife_home_noDevice_4 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_4;
		public static final int yilife_home_adVideo = com.syvolin.yicamerasdk.R.string.yilife_home_adVideo;
		public static final int yilife_cloud_AI_1 = com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_1;
		public static final int yilife_cloud_AI_2= com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_2;

		public static final int yilife_discover_transfercode_entrance = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_entrance;
		public static final int yilife_transfercode_page = com.syvolin.yicamerasdk.R.string.yilife_transfercode_page;
		public static final int yilife_discover_transfercode_input = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_input;
		public static final int yilife_discover_transfercode_warn_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_1;
		public static final int yilife_discover_transfercode_warn_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_2;
		public static final int yilife_discover_transfercode_warn_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_3;
		public static final int yilife_discover_transfercode_warn_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_4;
		public static final int yilife_discover_transfercode_warn_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_5;
		public static final int yilife_discover_transfercode_warn_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_6;
		public static final int yilife_discover_transfercode_warn_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_7;
		public static final int yilife_discover_transfercode_warn_8 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_8;
		public static final int yilife_discover_transfercode_warn_9 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_9;
		public static final int yilife_discover_transfercode_warn_10 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_10;
		public static final int yilife_discover_transfercode_success_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_1;
		public static final int yilife_discover_transfercode_success_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_2;
		public static final int yilife_discover_transfercode_success_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_3;
		public static final int yilife_discover_transfercode_success_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_4;
		public static final int yilife_discover_transfercode_success_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_5;
		public static final int yilife_discover_transfercode_success_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_6;
		public static final int yilife_discover_transfercode_success_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_7;

		public static final int yilife_ios_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundSensitivity;
		public static final int yilife_ios_smartDetection_list_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_list_soundSensitivity;
		public static final int yilife_ios_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_avtivityZone;
		public static final int yilife_ios_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_sensitivity_drag;
		public static final int yilife_ios_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_alertSchedule_customize;
		public static final int yilife_ios_setting_activityZone_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_activityZone_intro;
		public static final int yilife_ios_setting_humanDetection_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_humanDetection_intro;
		public static final int yilife_ios_smartDetection_soundDetection = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundDetection;
		public static final int yilife_ios_setting_soundDetection_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_soundDetection_drag;

		public static final int yilife_tab_shop = com.syvolin.yicamerasdk.R.string.yilife_tab_shop;
		public static final int yilife_web_security = com.syvolin.yicamerasdk.R.string.yilife_web_security;

		public static final int yilife_profile_about = com.syvolin.yicamerasdk.R.string.yilife_profile_about;
		public static final int yilife_rate_dialogue = com.syvolin.yicamerasdk.R.string.yilife_rate_dialogue;
		public static final int yilife_cloudpage_1 = com.syvolin.yicamerasdk.R.string.yilife_cloudpage_1;


		public static final int yismart_pairing_success_ad_4 = com.syvolin.yicamerasdk.R.string.yismart_pairing_success_ad_4;
		public static final int yismart_share_account = com.syvolin.yicamerasdk.R.string.yismart_share_account;
		public static final int yismart_agreement_location = com.syvolin.yicamerasdk.R.string.yismart_agreement_location;

		public static final int yismart_LotString_new_292 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_292;
		public static final int yismart_LotString_new_293 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_293;
		public static final int yismart_LotString_new_294 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_294;
		public static final int yismart_LotString_new_295 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_295;
		public static final int yismart_LotString_new_296 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_296;
		public static final int yismart_LotString_new_297 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_297;
		public static final int yismart_LotString_new_298 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_298;
		public static final int yismart_LotString_new_299 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_299;
		public static final int yismart_LotString_new_300 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_300;


	}
}
