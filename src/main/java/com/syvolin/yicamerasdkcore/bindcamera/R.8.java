package com.syvolin.yicamerasdkcore.bindcamera;

/**
 * Nested string resource constants that map to the matching constants in the
 * base SDK resource class.
 */
public final class R {

    public final static class string {

        public static final int exit = com.syvolin.yicamerasdk.R.string.exit;
        public static final int doorbel_chime_error = com.syvolin.yicamerasdk.R.string.doorbel_chime_error;
        public static final int doorbell_mechanical_chime_wiring = com.syvolin.yicamerasdk.R.string.doorbell_mechanical_chime_wiring;
        public static final int doorbell_mechanical_chime = com.syvolin.yicamerasdk.R.string.doorbell_mechanical_chime;
        public static final int doorbell_diode_installation = com.syvolin.yicamerasdk.R.string.doorbell_diode_installation;
        public static final int doorbell_wiring_preparation = com.syvolin.yicamerasdk.R.string.doorbell_wiring_preparation;
        public static final int doorbell_install_the_front_panel = com.syvolin.yicamerasdk.R.string.doorbell_install_the_front_panel;
        public static final int doorbell_install_front_panel_description = com.syvolin.yicamerasdk.R.string.doorbell_install_front_panel_description;
        public static final int doorbell_lock_the_front_panel = com.syvolin.yicamerasdk.R.string.doorbell_lock_the_front_panel;
        public static final int doorbell_lock_front_panel_description = com.syvolin.yicamerasdk.R.string.doorbell_lock_front_panel_description;
        public static final int doorbell_digital_chime = com.syvolin.yicamerasdk.R.string.doorbell_digital_chime;
        public static final int doorbell_usb_install_backplate_description = com.syvolin.yicamerasdk.R.string.doorbell_usb_install_backplate_description;
        public static final int doorbell_install_description = com.syvolin.yicamerasdk.R.string.doorbell_install_description;
        public static final int doorbell_usb_install_backplate_description_two = com.syvolin.yicamerasdk.R.string.doorbell_usb_install_backplate_description_two;
        public static final int doorbell_turn_power_back_on = com.syvolin.yicamerasdk.R.string.doorbell_turn_power_back_on;
        public static final int doorbell_turn_power_on_description = com.syvolin.yicamerasdk.R.string.doorbell_turn_power_on_description;
        public static final int doorbell_chime_type_title = com.syvolin.yicamerasdk.R.string.doorbell_chime_type_title;
        public static final int doorbell_chime_type_description = com.syvolin.yicamerasdk.R.string.doorbell_chime_type_description;
        public static final int doorbell_should_not_ring_chime_description = com.syvolin.yicamerasdk.R.string.doorbell_should_not_ring_chime_description;
        public static final int doorbell_should_ring_chime_description = com.syvolin.yicamerasdk.R.string.doorbell_should_ring_chime_description;
        public static final int doorbell_finish_description = com.syvolin.yicamerasdk.R.string.doorbell_finish_description;
        public static final int doorbell_finish = com.syvolin.yicamerasdk.R.string.doorbell_finish;
        public static final int doorbell_digital_install_backplate = com.syvolin.yicamerasdk.R.string.doorbell_digital_install_backplate;
        public static final int doorbell_usb_wire_description = com.syvolin.yicamerasdk.R.string.doorbell_usb_wire_description;
        public static final int doorbell_digital_install_backplate_description_two = com.syvolin.yicamerasdk.R.string.doorbell_digital_install_backplate_description_two;
        public static final int doorbell_install_the_backplate = com.syvolin.yicamerasdk.R.string.doorbell_install_the_backplate;
        public static final int doorbell_battery_install_back_plate_description = com.syvolin.yicamerasdk.R.string.doorbell_battery_install_back_plate_description;
        public static final int doorbell_battery_install_backplate_description_two = com.syvolin.yicamerasdk.R.string.doorbell_battery_install_backplate_description_two;
        public static final int doorbell_diode_description = com.syvolin.yicamerasdk.R.string.doorbell_diode_description;
        public static final int doorbell_mechanical_take_picture = com.syvolin.yicamerasdk.R.string.doorbell_mechanical_take_picture;
        public static final int doorbell_mechanical_take_picture_description = com.syvolin.yicamerasdk.R.string.doorbell_mechanical_take_picture_description;
        public static final int doorbell_voice_manage_recording_content = com.syvolin.yicamerasdk.R.string.doorbell_voice_manage_recording_content;
        public static final int doorbell_onboarding_skip_setup = com.syvolin.yicamerasdk.R.string.doorbell_onboarding_skip_setup;
        public static final int doorbell_wire_doorbell = com.syvolin.yicamerasdk.R.string.doorbell_wire_doorbell;
        public static final int doorbell_mechanical_wiring_preparation = com.syvolin.yicamerasdk.R.string.doorbell_mechanical_wiring_preparation;
        public static final int doorbell_step_one = com.syvolin.yicamerasdk.R.string.doorbell_step_one;
        public static final int doorbell_step_two = com.syvolin.yicamerasdk.R.string.doorbell_step_two;
        public static final int doorbell_step_three = com.syvolin.yicamerasdk.R.string.doorbell_step_three;
        public static final int doorbell_step_one_description = com.syvolin.yicamerasdk.R.string.doorbell_step_one_description;
        public static final int doorbell_step_two_description = com.syvolin.yicamerasdk.R.string.doorbell_step_two_description;
        public static final int doorbell_step_three_description = com.syvolin.yicamerasdk.R.string.doorbell_step_three_description;
        public static final int doorbell_step_note = com.syvolin.yicamerasdk.R.string.doorbell_step_note;
        public static final int doorbell_sound = com.syvolin.yicamerasdk.R.string.doorbell_sound;
        public static final int doorbell_Install_the_doorbell = com.syvolin.yicamerasdk.R.string.doorbell_Install_the_doorbell;
        public static final int doorbell_congratulations = com.syvolin.yicamerasdk.R.string.doorbell_congratulations;
        public static final int doorbell_finished = com.syvolin.yicamerasdk.R.string.doorbell_finished;
        public static final int doorbell_cam = com.syvolin.yicamerasdk.R.string.doorbell_cam;
        public static final int face_detect_time_plan=com.syvolin.yicamerasdk.R.string.face_detect_time_plan;
        public static final int fps=com.syvolin.yicamerasdk.R.string.fps;
        public static final int cruise_setting_start_track = com.syvolin.yicamerasdk.R.string.cruise_setting_start_track;
        public static final int feedback_contact_title = com.syvolin.yicamerasdk.R.string.feedback_contact_title;
        public static final int feedback_content_title = com.syvolin.yicamerasdk.R.string.feedback_content_title;
        public static final int feedback_content = com.syvolin.yicamerasdk.R.string.feedback_content;
        public static final int device_share_accept = com.syvolin.yicamerasdk.R.string.device_share_accept;
        public static final int device_share_refuse = com.syvolin.yicamerasdk.R.string.device_share_refuse;
        public static final int delete_pre_record_note = com.syvolin.yicamerasdk.R.string.delete_pre_record_note;
        public static final int format_in_process_please_wait = com.syvolin.yicamerasdk.R.string.format_in_process_please_wait;
        public static final int face_doorbell_tramper_subtitle = com.syvolin.yicamerasdk.R.string.face_doorbell_tramper_subtitle;
        public static final int face_recognition_subtitle = com.syvolin.yicamerasdk.R.string.face_recognition_subtitle;
        public static final int face_alarm_title = com.syvolin.yicamerasdk.R.string.face_alarm_title;
        public static final int face_alarm_untagged = com.syvolin.yicamerasdk.R.string.face_alarm_untagged;
        public static final int face_alarm_tagged = com.syvolin.yicamerasdk.R.string.face_alarm_tagged;
        public static final int face_alarm_will_sound = com.syvolin.yicamerasdk.R.string.face_alarm_will_sound;
        public static final int face_smart_schedule_subtitle = com.syvolin.yicamerasdk.R.string.face_smart_schedule_subtitle;
        public static final int face_select_which_areas = com.syvolin.yicamerasdk.R.string.face_select_which_areas;
        public static final int face_schedule_time = com.syvolin.yicamerasdk.R.string.face_schedule_time;
        public static final int face_limited_time_free_trial = com.syvolin.yicamerasdk.R.string.face_limited_time_free_trial;
        public static final int face_alert_srtanger = com.syvolin.yicamerasdk.R.string.face_alert_srtanger;
        public static final int face_alert_recog_indentify = com.syvolin.yicamerasdk.R.string.face_alert_recog_indentify;
        public static final int face_faces_captured = com.syvolin.yicamerasdk.R.string.face_faces_captured;
        public static final int face_edit_notice_switch = com.syvolin.yicamerasdk.R.string.face_edit_notice_switch;
        public static final int face_edit_title = com.syvolin.yicamerasdk.R.string.face_edit_title;
        public static final int face_edit_name = com.syvolin.yicamerasdk.R.string.face_edit_name;
        public static final int face_edit_name_enter = com.syvolin.yicamerasdk.R.string.face_edit_name_enter;
        public static final int face_edit_name_enter_pre = com.syvolin.yicamerasdk.R.string.face_edit_name_enter_pre;
        public static final int face_edit_delete = com.syvolin.yicamerasdk.R.string.face_edit_delete;
        public static final int face_edit_add_exist = com.syvolin.yicamerasdk.R.string.face_edit_add_exist;
        public static final int face_edit_conflict_name_pop = com.syvolin.yicamerasdk.R.string.face_edit_conflict_name_pop;
        public static final int face_edit_save_full_pop = com.syvolin.yicamerasdk.R.string.face_edit_save_full_pop;
        public static final int guide_clickStart = com.syvolin.yicamerasdk.R.string.guide_clickStart;
        public static final int guide_timeline_zoome = com.syvolin.yicamerasdk.R.string.guide_timeline_zoome;
        public static final int guide_videoCourse = com.syvolin.yicamerasdk.R.string.guide_videoCourse;
        public static final int guide_tapCloud = com.syvolin.yicamerasdk.R.string.guide_tapCloud;
        public static final int guide_tapLive = com.syvolin.yicamerasdk.R.string.guide_tapLive;
        public static final int guide_mode_settings = com.syvolin.yicamerasdk.R.string.guide_mode_settings;
        public static final int guide_demoVideo = com.syvolin.yicamerasdk.R.string.guide_demoVideo;
        public static final int guide_tap_changeMode = com.syvolin.yicamerasdk.R.string.guide_tap_changeMode;
        public static final int guide_getmessage = com.syvolin.yicamerasdk.R.string.guide_getmessage;
        public static final int guide_alertVideo = com.syvolin.yicamerasdk.R.string.guide_alertVideo;
        public static final int guide_newDevice = com.syvolin.yicamerasdk.R.string.guide_newDevice;
        public static final int guide_tapAddDevice = com.syvolin.yicamerasdk.R.string.guide_tapAddDevice;
        public static final int guide_demoVideo_title = com.syvolin.yicamerasdk.R.string.guide_demoVideo_title;

        public static final int guide_international_title2 = com.syvolin.yicamerasdk.R.string.guide_international_title2;
        public static final int guide_international_title3 = com.syvolin.yicamerasdk.R.string.guide_international_title3;
        public static final int guide_title1 = com.syvolin.yicamerasdk.R.string.guide_title1;
        public static final int guide_title2 = com.syvolin.yicamerasdk.R.string.guide_title2;
        public static final int guide_international_title1 = com.syvolin.yicamerasdk.R.string.guide_international_title1;
        public static final int guide_international_title4 = com.syvolin.yicamerasdk.R.string.guide_international_title4;
        public static final int guide_sub_title1 = com.syvolin.yicamerasdk.R.string.guide_sub_title1;
        public static final int guide_sub_title2 = com.syvolin.yicamerasdk.R.string.guide_sub_title2;
        public static final int guide_sub_title3 = com.syvolin.yicamerasdk.R.string.guide_sub_title3;
        public static final int guide_sub_title4 = com.syvolin.yicamerasdk.R.string.guide_sub_title4;
        public static final int h5_YilifeSwitch_1 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_1;
        public static final int h5_YilifeSwitch_10 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_10;
        public static final int h5_YilifeSwitch_11 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_11;

        public static final int h5_YihomeBuyPage_ok = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_ok;
        public static final int h5_YihomeBuyPage_cancel = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_cancel;
        public static final int h5_YihomeBuyPage_e911 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_e911;
        public static final int h5_YihomeBuyPage_LimitedOffer = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_LimitedOffer;
        public static final int h5_YihomeBuyPage_freeTrail = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_freeTrail;
        public static final int h5_YihomeBuyPage_serviceCard_1 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_1;
        public static final int h5_YihomeBuyPage_serviceCard_2 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_2;
        public static final int h5_YihomeBuyPage_serviceCard_3 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_3;
        public static final int h5_YihomeBuyPage_Intro = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_Intro;

        public static final int echo_show = com.syvolin.yicamerasdk.R.string.echo_show;

        public static final int cove_yihome_home_page_ready_to_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_ready_to_alarm;
        public static final int cove_yihome_home_page_cove_away_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_arming;
        public static final int cove_yihome_home_page_cove_disarmed = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_disarmed;
        public static final int cove_yihome_home_page_cove_away_disarming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_disarming;
        public static final int cove_yihome_is_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_is_arming;
        public static final int cove_yihome_home_page_cove_armed_away = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_away;
        public static final int cove_yihome_home_page_cove_armed_stay = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_stay;
        public static final int cove_yihome_home_page_cove_armed_stay_tap_to_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_armed_stay_tap_to_disarm;
        public static final int cove_yihome_home_page_cove_stay_arming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_arming;
        public static final int cove_yihome_home_page_cove_stay_disarming = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_disarming;
        public static final int cove_yihome_home_page_cove_away_arming_cancel = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_away_arming_cancel;
        public static final int cove_yihome_home_page_cove_stay_arming_cancel = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_stay_arming_cancel;
        public static final int cove_yihome_home_page_ready_to_alarm_tap_arm = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_ready_to_alarm_tap_arm;
        public static final int cove_yihome_home_page_cove_enter_alarm_pin = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_enter_alarm_pin;
        public static final int cove_yihome_home_page_cove_arm_stay_pop_up_following_sensors = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_following_sensors;
        public static final int cove_yihome_home_page_cove_arm_stay_pop_up_would_you_like = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_would_you_like;
        public static final int cove_yihome_home_page_cove_arm_stay_pop_up_confirm_open_sensors = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_arm_stay_pop_up_confirm_open_sensors;
        public static final int cove_yihome_home_page_cove_enter_alarm_pin_incorrect_status = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_enter_alarm_pin_incorrect_status;
        public static final int cove_yihome_home_page_cove_incorrect_pin = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_incorrect_pin;

        public static final int cove_yihome_home_page_cove_instruction_video_caption = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_caption;
        public static final int cove_yihome_home_page_cove_instruction_video_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_alarm_settings;
        public static final int cove_yihome_home_page_cove_instruction_video_skip = com.syvolin.yicamerasdk.R.string.cove_yihome_home_page_cove_instruction_video_skip;

        public static final int ds_play_chime_onphone = com.syvolin.yicamerasdk.R.string.ds_play_chime_onphone;
        public static final int ds_play_chime_subtext = com.syvolin.yicamerasdk.R.string.ds_play_chime_subtext;

        public static final int e911_noonlight_tip = com.syvolin.yicamerasdk.R.string.e911_noonlight_tip;
        public static final int e911_tip=com.syvolin.yicamerasdk.R.string.e911_tip;
        public static final int e911 = com.syvolin.yicamerasdk.R.string.e911;
        public static final int e911_fill_info = com.syvolin.yicamerasdk.R.string.e911_fill_info;
        public static final int e911_send_success = com.syvolin.yicamerasdk.R.string.e911_send_success;
        public static final int e911_send_fail = com.syvolin.yicamerasdk.R.string.e911_send_fail;
        public static final int e911_alert_success = com.syvolin.yicamerasdk.R.string.e911_alert_success;
        public static final int e911_reminder = com.syvolin.yicamerasdk.R.string.e911_reminder;
        public static final int e911_cloudService_renew = com.syvolin.yicamerasdk.R.string.e911_cloudService_renew;
        public static final int e911_noonlight_one_year_service = com.syvolin.yicamerasdk.R.string.e911_noonlight_one_year_service;
        public static final int e911_noonlight_one_month_service = com.syvolin.yicamerasdk.R.string.e911_noonlight_one_month_service;
        public static final int e911_noonlight_connect_tip = com.syvolin.yicamerasdk.R.string.e911_noonlight_connect_tip;
        public static final int e911_noonlight_yiiot_swipe = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_swipe;
        public static final int e911_noonlight_yiiot_sendhelp = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_sendhelp;
        public static final int e911_noonlight_yiiot_cancel = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_cancel;
        public static final int e911_noonlight_yiiot_contact = com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot_contact;
        public static final int e911_noonlight_yiiot=com.syvolin.yicamerasdk.R.string.e911_noonlight_yiiot;
        public static final int h5_April_Plan_countdown_1 = com.syvolin.yicamerasdk.R.string.h5_April_Plan_countdown_1;
        public static final int h5_April_Plan_countdown_2 = com.syvolin.yicamerasdk.R.string.h5_April_Plan_countdown_2;
        public static final int h5_April_Plan_oneweek = com.syvolin.yicamerasdk.R.string.h5_April_Plan_oneweek;
        public static final int h5_April_Plan_camera = com.syvolin.yicamerasdk.R.string.h5_April_Plan_camera;
        public static final int h5_April_Plan_buynow = com.syvolin.yicamerasdk.R.string.h5_April_Plan_buynow;
        public static final int h5_April_Plan_history = com.syvolin.yicamerasdk.R.string.h5_April_Plan_history;
        public static final int h5_April_Plan_moreplans = com.syvolin.yicamerasdk.R.string.h5_April_Plan_moreplans;

        public static final int face_before_1second = com.syvolin.yicamerasdk.R.string.face_before_1second;
        public static final int face_before_1minute = com.syvolin.yicamerasdk.R.string.face_before_1minute;
        public static final int face_before_1hour = com.syvolin.yicamerasdk.R.string.face_before_1hour;
        public static final int face_before_1day = com.syvolin.yicamerasdk.R.string.face_before_1day;
        public static final int face_before_1month = com.syvolin.yicamerasdk.R.string.face_before_1month;
        public static final int face_before_1year = com.syvolin.yicamerasdk.R.string.face_before_1year;

        public static final int face_before_second = com.syvolin.yicamerasdk.R.string.face_before_second;
        public static final int face_before_minute = com.syvolin.yicamerasdk.R.string.face_before_minute;
        public static final int face_before_hour = com.syvolin.yicamerasdk.R.string.face_before_hour;
        public static final int face_before_day = com.syvolin.yicamerasdk.R.string.face_before_day;
        public static final int face_before_month = com.syvolin.yicamerasdk.R.string.face_before_month;
        public static final int face_before_year = com.syvolin.yicamerasdk.R.string.face_before_year;

    }

}
