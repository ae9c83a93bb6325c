package com.syvolin.alertui;

/**
 * Generated resource class. The string resource identifiers are each aliased to the
 * matching constant in com.syvolin.yicamerasdk.R.string.
 */
public final class R {

	public static final class string {

		public static final int yiiot_home_welcome = com.syvolin.yicamerasdk.R.string.yiiot_home_welcome;
		public static final int yiiot_no_cloud_service = com.syvolin.yicamerasdk.R.string.yiiot_no_cloud_service;

		public static final int yiiot_bind_cellphone_number = com.syvolin.yicamerasdk.R.string.yiiot_bind_cellphone_number;
		public static final int yiiot_bind_cellphone_number1 = com.syvolin.yicamerasdk.R.string.yiiot_bind_cellphone_number1;
		public static final int yiiot_camera_sharedevice_hint1 = com.syvolin.yicamerasdk.R.string.yiiot_camera_sharedevice_hint1;

		public static final int yiiot_cloud_details = com.syvolin.yicamerasdk.R.string.yiiot_cloud_details;
		public static final int yiiot_cloud_details_noai = com.syvolin.yicamerasdk.R.string.yiiot_cloud_details_noai;
		public static final int yiiot_notification_hoempage_deviceneeded = com.syvolin.yicamerasdk.R.string.yiiot_notification_hoempage_deviceneeded;

		public static final int yiiot_cloud_page_video_cloud_entry = com.syvolin.yicamerasdk.R.string.yiiot_cloud_page_video_cloud_entry;
		public static final int yiiot_cloud_page_video_cloud_entry_free_trial = com.syvolin.yicamerasdk.R.string.yiiot_cloud_page_video_cloud_entry_free_trial;

		public static final int yiiot_native_cloud_entry = com.syvolin.yicamerasdk.R.string.yiiot_native_cloud_entry;
		public static final int yiiot_native_cloud_entry_free_trial = com.syvolin.yicamerasdk.R.string.yiiot_native_cloud_entry_free_trial;

		public static final int yiiot_new = com.syvolin.yicamerasdk.R.string.yiiot_new;

		public static final int yiiot_get_protection_by_yi_cloud = com.syvolin.yicamerasdk.R.string.yiiot_get_protection_by_yi_cloud;
		public static final int yiiot_no_SD_card = com.syvolin.yicamerasdk.R.string.yiiot_no_SD_card;
		public static final int yiiot_switchon_motion_detection = com.syvolin.yicamerasdk.R.string.yiiot_switchon_motion_detection;
		public static final int yiiot_track_ptz_position_reset = com.syvolin.yicamerasdk.R.string.yiiot_track_ptz_position_reset;
		public static final int yiiot_track_ptz_position_reset_tip = com.syvolin.yicamerasdk.R.string.yiiot_track_ptz_position_reset_tip;

		public static final int yiiot_cameraSetting_recording_alltime = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_recording_alltime;
		public static final int yiiot_no_recording_today = com.syvolin.yicamerasdk.R.string.yiiot_no_recording_today;
		public static final int yiiot_cameraSetting_recording_alltime1 = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_recording_alltime1;

	    public static final int yilife_discover_transfercode_entrance = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_entrance;
	    public static final int yilife_discover_transfercode_input = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_input;
	    public static final int yilife_discover_transfercode_success_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_1;
	    public static final int yilife_discover_transfercode_success_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_2;
	    public static final int yilife_discover_transfercode_success_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_3;

	    public static final int yilife_account_1 = com.syvolin.yicamerasdk.R.string.yilife_account_1;

	    public static final int yilife_album_1 = com.syvolin.yicamerasdk.R.string.yilife_album_1;
	    public static final int yilife_album_2 = com.syvolin.yicamerasdk.R.string.yilife_album_2;
	    public static final int yilife_album_3 = com.syvolin.yicamerasdk.R.string.yilife_album_3;
	    public static final int yilife_album_4 = com.syvolin.yicamerasdk.R.string.yilife_album_4;
	    public static final int yilife_album_5 = com.syvolin.yicamerasdk.R.string.yilife_album_5;
	    public static final int yilife_album_6 = com.syvolin.yicamerasdk.R.string.yilife_album_6;
	    public static final int yilife_album_7 = com.syvolin.yicamerasdk.R.string.yilife_album_7;
	    public static final int yilife_album_8 = com.syvolin.yicamerasdk.R.string.yilife_album_8;
	    public static final int yilife_album_9 = com.syvolin.yicamerasdk.R.string.yilife_album_9;

	    public static final int yilife_android_setting = com.syvolin.yicamerasdk.R.string.yilife_android_setting;
	    public static final int yilife_android_setting_motionDetection = com.syvolin.yicamerasdk.R.string.yilife_android_setting_motionDetection;
	    public static final int yilife_android_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_android_setting_alertSchedule_customize;

	    public static final int yilife_android_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_avtivityZone;
	    public static final int yilife_android_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_sensitivity_drag;
		public static final int yilife_android_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_soundSensitivity;

		public static final int yilife_account_login_3 = com.syvolin.yicamerasdk.R.string.yilife_account_login_3;
		public static final int yilife_cloudpage_1 = com.syvolin.yicamerasdk.R.string.yilife_cloudpage_1;
		public static final int yilife_cloud_AI_2 = com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_2;
		public static final int yilife_NotificationAudio_1 = com.syvolin.yicamerasdk.R.string.yilife_NotificationAudio_1;
		public static final int yiiot_alert_page_info_1_1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_1_1;
		public static final int yiiot_alert_page_info_1_2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_1_2;
		public static final int yiiot_alert_page_info_2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_2;
		public static final int yilife_account_login_1 = com.syvolin.yicamerasdk.R.string.yilife_account_login_1;
		public static final int yilife_account_login_2 = com.syvolin.yicamerasdk.R.string.yilife_account_login_2;

		public static final int yilife_alert_page_info_1 = com.syvolin.yicamerasdk.R.string.yilife_alert_page_info_1;
		public static final int yilife_cloud_AI_1 = com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_1;
		public static final int yiiot_alert_page_info_3 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_3;
		public static final int yiiot_alert_page_info_4 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_4;
		public static final int yiiot_alert_page_info_h2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h2;

		public static final int yiiot_alert_page_info_h2_text = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h2_text;
		public static final int yiiot_alert_page_info_h2_button_free = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h2_button_free;
		public static final int yiiot_alert_page_info_h3 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3;
		public static final int yiiot_alert_page_info_h3_left = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_left;
		public static final int yiiot_alert_page_info_h3_right = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_right;

		public static final int yiiot_alert_page_info_text_1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_text_1;
		public static final int yiiot_alert_page_info_text_2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_text_2;
		public static final int yiiot_alert_page_info_text_3 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_text_3;
		public static final int yiiot_alert_page_info_text_4 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_text_4;
		public static final int yiiot_alert_page_info_h3_left_1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_left_1;

		public static final int yiiot_alert_page_info_h3_left_2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_left_2;
		public static final int yiiot_alert_page_info_h3_left_3 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_left_3;
		public static final int yiiot_alert_page_info_h3_right1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_right1;
		public static final int yiiot_alert_page_info_h3_right2 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_right2;
		public static final int yiiot_alert_page_info_h3_right3 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h3_right3;

		public static final int yiiot_camera_hint1 = com.syvolin.yicamerasdk.R.string.yiiot_camera_hint1;
		public static final int yiiot_camera_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_camera_hint2;

		public static final int yiiot_alert_type_motion_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_alert_type_motion_yiiot;
		public static final int yiiot_alert_type_motion_yiiot1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_type_motion_yiiot1;
		public static final int yiiot_camera_alarm_sound = com.syvolin.yicamerasdk.R.string.yiiot_camera_alarm_sound;
		public static final int yiiot_alert_page_info_h1 = com.syvolin.yicamerasdk.R.string.yiiot_alert_page_info_h1;

		public static final int yiiot_connection_mode = com.syvolin.yicamerasdk.R.string.yiiot_connection_mode;
		public static final int yiiot_hotspot_direct_watch = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_direct_watch;
		public static final int yiiot_hotspot_direct_watch_1 = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_direct_watch_1;

		public static final int yiiot_hotspot_config_to_wifi = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_config_to_wifi;
		public static final int yiiot_hotspot_config_to_wifi_1 = com.syvolin.yicamerasdk.R.string.yiiot_hotspot_config_to_wifi_1;


		public static final int yiiot_network_cable_connect = com.syvolin.yicamerasdk.R.string.yiiot_network_cable_connect;
		public static final int yiiot_network_cable_connect_1 = com.syvolin.yicamerasdk.R.string.yiiot_network_cable_connect_1;

		public static final int yiiot_time_power_on_description = com.syvolin.yicamerasdk.R.string.yiiot_time_power_on_description;
		public static final int yiiot_pairing_check_support_hotspots = com.syvolin.yicamerasdk.R.string.yiiot_pairing_check_support_hotspots;

		public static final int yiiot_pairing_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo;
		public static final int yiiot_pairing_DemoVideo1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo1;

		public static final int yiiot_pairing_DemoVideo2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_DemoVideo2;
		public static final int yiiot_pairing_CableBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_CableBinding_DemoVideo;
		public static final int yiiot_pairing_HotBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_DemoVideo;
		public static final int yiiot_pairing_installationt_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_installationt_yiiot;
		public static final int yiiot_pairing_tap_here_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_tap_here_yiiot;
		public static final int yiiot_pairing_tap_here_hint_yiiot = com.syvolin.yicamerasdk.R.string.yiiot_pairing_tap_here_hint_yiiot;
		public static final int yiiot_pairing_WiFilconnection = com.syvolin.yicamerasdk.R.string.yiiot_pairing_WiFilconnection;
		public static final int yiiot_pairing_WIFIBinding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_WIFIBinding_DemoVideo;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint1;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint2;
		public static final int yiiot_pairing_HotBinding_Nohotspot_hint3 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_Nohotspot_hint3;
		public static final int yiiot_pairing_HotBinding_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_hint;
		public static final int yiiot_pairing_HotBinding_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_hint2;
		public static final int yiiot_pairing_HotBinding_networkfailed_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_networkfailed_hint;
		public static final int yiiot_pairing_HotBinding_networkfailed_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_networkfailed_hint2;
		public static final int yiiot_pairing_HotBinding_withoutdevice_hint = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_withoutdevice_hint;
		public static final int yiiot_pairing_HotBinding_withoutdevice_hint2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotBinding_withoutdevice_hint2;
		public static final int yiiot_pairing_failed_changeNetwork = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork;
		public static final int yiiot_pairing_failed_changeNetwork1 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork1;
		public static final int yiiot_pairing_failed_changeNetwork2 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork2;
		public static final int yiiot_pairing_failed_changeNetwork3 = com.syvolin.yicamerasdk.R.string.yiiot_pairing_failed_changeNetwork3;


		public static final int yiiot_pairing_HotViewing_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_HotViewing_DemoVideo;
		public static final int yiiot_pairing_4Gconnection = com.syvolin.yicamerasdk.R.string.yiiot_pairing_4Gconnection;
		public static final int yiiot_pairing_4GBingding_DemoVideo = com.syvolin.yicamerasdk.R.string.yiiot_pairing_4GBingding_DemoVideo;
		public static final int yiiot_error_code_4g = com.syvolin.yicamerasdk.R.string.yiiot_error_code_4g;
		public static final int yiiot_connecting = com.syvolin.yicamerasdk.R.string.yiiot_connecting;
		public static final int yiiot_connecting1 = com.syvolin.yicamerasdk.R.string.yiiot_connecting1;
		public static final int yiiot_connecting2 = com.syvolin.yicamerasdk.R.string.yiiot_connecting2;
		public static final int yiiot_connecting3 = com.syvolin.yicamerasdk.R.string.yiiot_connecting3;
		public static final int yiiot_connecting4 = com.syvolin.yicamerasdk.R.string.yiiot_connecting4;
		public static final int yiiot_connecting5 = com.syvolin.yicamerasdk.R.string.yiiot_connecting5;
		public static final int yiiot_connecting6 = com.syvolin.yicamerasdk.R.string.yiiot_connecting6;
		public static final int yiiot_connecting7 = com.syvolin.yicamerasdk.R.string.yiiot_connecting7;
		public static final int yiiot_connecting8 = com.syvolin.yicamerasdk.R.string.yiiot_connecting8;
		public static final int yiiot_connecting9 = com.syvolin.yicamerasdk.R.string.yiiot_connecting9;
		public static final int yiiot_connecting10 = com.syvolin.yicamerasdk.R.string.yiiot_connecting10;
		public static final int yiiot_connecting11 = com.syvolin.yicamerasdk.R.string.yiiot_connecting11;
		public static final int yiiot_connecting12 = com.syvolin.yicamerasdk.R.string.yiiot_connecting12;
		public static final int yiiot_connecting13 = com.syvolin.yicamerasdk.R.string.yiiot_connecting13;

		public static final int yiiot_to_connect = com.syvolin.yicamerasdk.R.string.yiiot_to_connect;
		public static final int yiiot_connect_hotspot = com.syvolin.yicamerasdk.R.string.yiiot_connect_hotspot;
		public static final int yiiot_connect_hotspot_that_begin_with_CAM = com.syvolin.yicamerasdk.R.string.yiiot_connect_hotspot_that_begin_with_CAM;
		public static final int yiiot_default_password = com.syvolin.yicamerasdk.R.string.yiiot_default_password;
		public static final int yiiot_other_way_to_connect = com.syvolin.yicamerasdk.R.string.yiiot_other_way_to_connect;
		public static final int yiiot_network_connection_1 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_1;
		public static final int yiiot_network_connection_2 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_2;
		public static final int yiiot_network_connection_3 = com.syvolin.yicamerasdk.R.string.yiiot_network_connection_3;

		public static final int yiiot_home_toPay = com.syvolin.yicamerasdk.R.string.yiiot_home_toPay;
		public static final int yiiot_infrared_mode = com.syvolin.yicamerasdk.R.string.yiiot_infrared_mode;
		public static final int yiiot_full_color_mode = com.syvolin.yicamerasdk.R.string.yiiot_full_color_mode;
		public static final int yiiot_night_mode = com.syvolin.yicamerasdk.R.string.yiiot_night_mode;

		public static final int yiiot_smart_night_mode = com.syvolin.yicamerasdk.R.string.yiiot_smart_night_mode;
		public static final int yiiot_error_code_3003 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3003;
		public static final int yiiot_error_code_3006 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3006;
		public static final int yiiot_error_code_3012 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3012;

		public static final int yiiot_error_code_3013 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3013;
		public static final int yiiot_error_code_3024 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3024;
		public static final int yiiot_error_code_3017 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3017;
		public static final int yiiot_error_code_3023 = com.syvolin.yicamerasdk.R.string.yiiot_error_code_3023;
		public static final int yiiot_cameraSetting_alert_subtitle = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_alert_subtitle;
		public static final int yiiot_cameraSetting_startMotionDetect = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_startMotionDetect;
		public static final int yiiot_cameraSetting_recording_time_tips = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_recording_time_tips;
		public static final int yiiot_cameraSetting_alert_sounddetection = com.syvolin.yicamerasdk.R.string.yiiot_cameraSetting_alert_sounddetection;
		public static final int yiiot_wifi_password_tip = com.syvolin.yicamerasdk.R.string.yiiot_wifi_password_tip;
		public static final int yiiot_notification_cloud_deviceneeded = com.syvolin.yicamerasdk.R.string.yiiot_notification_cloud_deviceneeded;
		public static final int yiiot_device_list_reminder_cloud_expire = com.syvolin.yicamerasdk.R.string.yiiot_device_list_reminder_cloud_expire;

		public static final int yiiot_how_to_use_alexa = com.syvolin.yicamerasdk.R.string.yiiot_how_to_use_alexa;

		public static final int yiiot_word_backup = com.syvolin.yicamerasdk.R.string.yiiot_word_backup;
		public static final int yiiot_word_cameras = com.syvolin.yicamerasdk.R.string.yiiot_word_cameras;
		public static final int yiiot_word_discount = com.syvolin.yicamerasdk.R.string.yiiot_word_discount;
		public static final int yiiot_word_m_1 = com.syvolin.yicamerasdk.R.string.yiiot_word_m_1;
		public static final int yiiot_word_m_2 = com.syvolin.yicamerasdk.R.string.yiiot_word_m_2;
		public static final int yiiot_word_unlimitedStorage = com.syvolin.yicamerasdk.R.string.yiiot_word_unlimitedStorage;
		public static final int yiiot_word_y_1 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_1;
		public static final int yiiot_word_y_2 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_2;

	}

}
