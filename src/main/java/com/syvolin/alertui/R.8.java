package com.syvolin.alertui;

/**
 * Resource ids of this module. The nested string-id holder maps each string name
 * to its id in the yicamerasdk resources.
 */
public final class R {
	
	  public static final class string {
		 
		public static final int cloud_yi_cloud_status = com.syvolin.yicamerasdk.R.string.cloud_yi_cloud_status;
		public static final int doorbell_voice_manage_recording_content = com.syvolin.yicamerasdk.R.string.doorbell_voice_manage_recording_content;
		
		
	    public static final int e911 = com.syvolin.yicamerasdk.R.string.e911;
	    public static final int e911_tip = com.syvolin.yicamerasdk.R.string.e911_tip;
	    public static final int e911_reminder = com.syvolin.yicamerasdk.R.string.e911_reminder;
	    public static final int e911_noonlight_tip = com.syvolin.yicamerasdk.R.string.e911_noonlight_tip;
	    public static final int e911_noonlight_one_month_service = com.syvolin.yicamerasdk.R.string.e911_noonlight_one_month_service;
	    public static final int e911_noonlight_one_year_service = com.syvolin.yicamerasdk.R.string.e911_noonlight_one_year_service;
	    public static final int e911_noonlight_yiiot = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot;
	    public static final int e911_noonlight_connect_tip = com.syvolin.yicamerasdk.R.string.e911_noonlight_connect_tip;
	    public static final int e911_noonlight_yiiot_sendhelp = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_sendhelp;
	    public static final int e911_noonlight_yiiot_cancel = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_cancel;
	    public static final int e911_noonlight_yiiot_swipe = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_swipe;
	    public static final int e911_noonlight_yiiot_contact = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_contact;
	    public static final int e911_fill_info = com.syvolin.yicamerasdk.R.string.e911_fill_info;
	    public static final int e911_cloudService_renew = com.syvolin.yicamerasdk.R.string.e911_cloudService_renew;
	    public static final int e911_alert_success = com.syvolin.yicamerasdk.R.string.e911_alert_success;
	    public static final int e911_send_success = com.syvolin.yicamerasdk.R.string.e911_send_success;
	    public static final int e911_send_fail = com.syvolin.yicamerasdk.R.string.e911_send_fail;
	    
	    
	    public static final int exit = com.syvolin.yicamerasdk.R.string.exit;
	    
	    //人脸识别标题
	    public static final int face_alert_recog_indentify = com.syvolin.yicamerasdk.R.string.face_alert_recog_indentify;
	    public static final int face_alert_srtanger = com.syvolin.yicamerasdk.R.string.face_alert_srtanger;
	    public static final int face_doorbell_tramper_subtitle =com.syvolin.yicamerasdk.R.string.face_doorbell_tramper_subtitle;
	    public static final int face_detect_time_plan = com.syvolin.yicamerasdk.R.string.face_detect_time_plan;

	    //人脸识别告警
	    public static final int face_alarm_title = com.syvolin.yicamerasdk.R.string.face_alarm_title;
	    public static final int face_alarm_tagged = com.syvolin.yicamerasdk.R.string.face_alarm_tagged;
	    public static final int face_alarm_untagged = com.syvolin.yicamerasdk.R.string.face_alarm_untagged;
		public static final int face_alarm_will_sound = com.syvolin.yicamerasdk.R.string.face_alarm_will_sound;

	    //人脸识别修改
	    public static final int face_edit_add_exist=com.syvolin.yicamerasdk.R.string.face_edit_add_exist;
	    public static final int face_edit_conflict_name_pop=com.syvolin.yicamerasdk.R.string.face_edit_conflict_name_pop;
	    public static final int face_edit_delete=com.syvolin.yicamerasdk.R.string.face_edit_delete;
	    public static final int face_edit_name_enter=com.syvolin.yicamerasdk.R.string.face_edit_name_enter;
	    public static final int face_edit_name_enter_pre=com.syvolin.yicamerasdk.R.string.face_edit_name_enter_pre;
	    public static final int face_edit_notice_switch=com.syvolin.yicamerasdk.R.string.face_edit_notice_switch;
	    public static final int face_edit_save_full_pop=com.syvolin.yicamerasdk.R.string.face_edit_save_full_pop;
	    public static final int face_edit_name=com.syvolin.yicamerasdk.R.string.face_edit_name;
	    
	    //人脸识别时长选择
	    public static final int face_before_year=com.syvolin.yicamerasdk.R.string.face_before_year;
	    public static final int face_before_1year=com.syvolin.yicamerasdk.R.string.face_before_1year;
	    public static final int face_before_month=com.syvolin.yicamerasdk.R.string.face_before_month;
	    public static final int face_before_1month=com.syvolin.yicamerasdk.R.string.face_before_1month;
	    public static final int face_before_day=com.syvolin.yicamerasdk.R.string.face_before_day;
	    public static final int face_before_1day=com.syvolin.yicamerasdk.R.string.face_before_1day;
	    public static final int face_before_hour=com.syvolin.yicamerasdk.R.string.face_before_hour;
	    public static final int face_before_1hour=com.syvolin.yicamerasdk.R.string.face_before_1hour;
	    public static final int face_before_minute=com.syvolin.yicamerasdk.R.string.face_before_minute;
	    public static final int face_before_1minute=com.syvolin.yicamerasdk.R.string.face_before_1minute;
	    public static final int face_before_second=com.syvolin.yicamerasdk.R.string.face_before_second;
	    public static final int face_before_1second=com.syvolin.yicamerasdk.R.string.face_before_1second;

		//分享
		public static final int device_share_accept= com.syvolin.yicamerasdk.R.string.device_share_accept;
		public static final int device_share_refuse= com.syvolin.yicamerasdk.R.string.device_share_refuse;

		public static final int cove_arm_turn_on_off_camera =com.syvolin.yicamerasdk.R.string.cove_arm_turn_on_off_camera;
		public static final int cove_turn_off_specific_camera = com.syvolin.yicamerasdk.R.string.cove_turn_off_specific_camera;
		public static final int cove_turn_on_specific_camera = com.syvolin.yicamerasdk.R.string.cove_turn_on_specific_camera;
		public static final int cove_yihome_alert_cove_security_arm_away = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_arm_away;
		public static final int cove_yihome_alert_cove_security_arm_stay = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_arm_stay;
		public static final int cove_yihome_alert_cove_security_communication_link_to_central_monitoring_station_unavailable = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_communication_link_to_central_monitoring_station_unavailable;
		public static final int cove_yihome_alert_cove_security_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_disarm;
		public static final int cove_yihome_alert_cove_security_in_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_in_alarm;
		public static final int cove_yihome_alert_cove_security_panel_ac_power_fail = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_ac_power_fail;
		public static final int cove_yihome_alert_cove_security_panel_is_experiencing_an_ac_power_failure_and_is_running_on_the_backup_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_is_experiencing_an_ac_power_failure_and_is_running_on_the_backup_battery;
		public static final int cove_yihome_alert_cove_security_panel_loss_of_comms = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_loss_of_comms;
		public static final int cove_yihome_alert_cove_security_panel_low_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_low_battery;
		public static final int cove_yihome_alert_cove_security_panel_missing_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_missing_battery;
		public static final int cove_yihome_alert_cove_security_sensor_name_triggered_an_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_sensor_name_triggered_an_alarm;
		public static final int cove_yihome_alert_cove_security_the_panel_battery_is_missing_please_check_the_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_panel_battery_is_missing_please_check_the_battery;
		public static final int cove_yihome_alert_cove_security_the_panel_has_a_low_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_panel_has_a_low_battery;
		public static final int cove_yihome_alert_cove_security_the_system_has_been_armed_in_away_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_armed_in_away_mode;
		public static final int cove_yihome_alert_cove_security_the_system_has_been_armed_in_stay_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_armed_in_stay_mode;
		public static final int cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_away_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_away_mode;
		public static final int cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_stay_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_stay_mode;
		public static final int cove_yihome_alert_cove_sensor_sensor_alarm_sensor_triggered = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_alarm_sensor_triggered;
		public static final int cove_yihome_alert_cove_sensor_sensor_closed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_closed;
		public static final int cove_yihome_alert_cove_sensor_sensor_loss_of_supervision = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_loss_of_supervision;
		public static final int cove_yihome_alert_cove_sensor_sensor_name_is_reporting_tamper_while_system_unarmed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_is_reporting_tamper_while_system_unarmed;
		public static final int cove_yihome_alert_cove_sensor_sensor_name_is_reporting_trouble = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_is_reporting_trouble;
		public static final int cove_yihome_alert_cove_sensor_sensor_name_was_closed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_was_closed;
		public static final int cove_yihome_alert_cove_sensor_sensor_name_was_opened = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_was_opened;
		public static final int cove_yihome_alert_cove_sensor_sensor_opened = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_opened;
		public static final int cove_yihome_alert_cove_sensor_sensor_tamper = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_tamper;
		public static final int cove_yihome_alert_cove_sensor_sensor_trouble = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_trouble;
		public static final int cove_yihome_alert_cove_sensor_there_has_been_an_alarm_type_reported_on_sensor_name = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_there_has_been_an_alarm_type_reported_on_sensor_name;
		public static final int cove_yihome_alert_cove_sensor_there_is_a_possible_loss_of_connection_to_the_panel_on_sensor_name_test_sensorand_check_battery_to_resolve = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_there_is_a_possible_loss_of_connection_to_the_panel_on_sensor_name_test_sensorand_check_battery_to_resolve;
		public static final int cove_yihome_alert_page_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_page_disarm;
		public static final int cove_yihome_alert_page_view_cameras = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_page_view_cameras;
		public static final int cove_yihome_cove_account_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings;
		public static final int cove_yihome_cove_account_alarm_settings_Away = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_Away;
		public static final int cove_yihome_cove_account_alarm_settings_Stay = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_Stay;
		public static final int cove_yihome_cove_account_alarm_settings_confirm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_confirm;
		public static final int cove_yihome_cove_account_alarm_settings_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_description;
		public static final int cove_yihome_cove_account_alarm_settings_introduction_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_introduction_alarm_settings;
		public static final int cove_yihome_cove_account_alarm_settings_introduction_skip = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_introduction_skip;
		public static final int cove_yihome_cove_account_alarm_settings_learn_more = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_learn_more;
		public static final int cove_yihome_cove_account_alarm_settings_new = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_new;
		public static final int cove_yihome_cove_account_alarm_settings_silent_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_silent_alarm;
		public static final int cove_yihome_cove_account_alert_clip_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alert_clip_disarm;
		public static final int cove_yihome_cove_account_alert_clip_pro_monitoring = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alert_clip_pro_monitoring;
		public static final int cove_yihome_cove_account_buy_cloud_plans = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cloud_plans;
		public static final int cove_yihome_cove_account_buy_cloud_plans_texting = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cloud_plans_texting;
		public static final int cove_yihome_cove_account_buy_cove = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove;
		public static final int cove_yihome_cove_account_buy_cove_new = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_new;
		public static final int cove_yihome_cove_account_buy_cove_pop_up_call = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_call;
		public static final int cove_yihome_cove_account_buy_cove_pop_up_later = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_later;
		public static final int cove_yihome_cove_account_buy_cove_pop_up_phone_number = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_phone_number;
		public static final int cove_yihome_cove_account_buy_cove_pop_up_purchase_equipment = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_purchase_equipment;
		public static final int cove_yihome_cove_account_buy_cove_pro_monitoring = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pro_monitoring;
		public static final int cove_yihome_cove_account_home_away_mode_confirm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_confirm;
		public static final int cove_yihome_cove_account_home_away_mode_home_away_control_button_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_control_button_description;
		public static final int cove_yihome_cove_account_home_away_mode_home_away_controls = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_controls;
		public static final int cove_yihome_cove_account_home_away_mode_home_away_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_description;
		public static final int cove_yihome_cove_account_home_away_mode_learn_more = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_learn_more;
		public static final int cove_yihome_cove_account_home_away_mode_select_all = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_select_all;
		public static final int cove_yihome_cove_account_manage = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_manage;
		public static final int cove_yihome_cove_account_red_alert_alarm_triggered = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_red_alert_alarm_triggered;
		public static final int cove_yihome_cove_account_red_alert_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_red_alert_disarm;
		public static final int cove_yihome_home_page_cove_arm_away = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_away;
		public static final int cove_yihome_home_page_cove_arm_stay = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay;
		public static final int cove_yihome_home_page_cove_arm_stay_pop_up_bypass = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_bypass;
		public static final int cove_yihome_home_page_cove_arm_stay_pop_up_cancel = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_cancel;
		public static final int cove_yihome_home_page_cove_arm_stay_pop_up_confirm_open_sensors = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_confirm_open_sensors;
		public static final int cove_yihome_home_page_cove_arm_stay_pop_up_following_sensors = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_following_sensors;
		public static final int cove_yihome_home_page_cove_arm_stay_pop_up_would_you_like = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_would_you_like;
		public static final int cove_yihome_home_page_cove_armed_away = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_away;
		public static final int cove_yihome_home_page_cove_armed_stay = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_stay;
		public static final int cove_yihome_home_page_cove_armed_stay_tap_to_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_stay_tap_to_disarm;
		public static final int cove_yihome_home_page_cove_away_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_arming;
		public static final int cove_yihome_home_page_cove_away_arming_cancel = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_arming_cancel;
		public static final int cove_yihome_home_page_cove_away_disarming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_disarming;
		public static final int cove_yihome_home_page_cove_disarmed = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_disarmed;
		public static final int cove_yihome_home_page_cove_enter_alarm_pin = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_enter_alarm_pin;
		public static final int cove_yihome_home_page_cove_enter_alarm_pin_incorrect_status = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_enter_alarm_pin_incorrect_status;
		public static final int cove_yihome_home_page_cove_incorrect_pin = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_incorrect_pin;
		public static final int cove_yihome_home_page_cove_instruction_video_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_alarm_settings;
		public static final int cove_yihome_home_page_cove_instruction_video_caption = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_caption;
		public static final int cove_yihome_home_page_cove_instruction_video_skip = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_skip;
		public static final int cove_yihome_home_page_cove_stay_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_arming;
		public static final int cove_yihome_home_page_cove_stay_arming_cancel = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_arming_cancel;
		public static final int cove_yihome_home_page_cove_stay_disarming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_disarming;
		public static final int cove_yihome_home_page_ready_to_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_ready_to_alarm;
		public static final int cove_yihome_home_page_ready_to_alarm_tap_arm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_ready_to_alarm_tap_arm;
		public static final int cove_yihome_is_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_is_arming;
	}
}
