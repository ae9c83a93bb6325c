package com.syvolin.yicamerasdkcore.bindcamera;

public final class R {

    public static final class string {

        public static final int yiiot_word_y_1 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_1;
        public static final int yiiot_word_y_2 = com.syvolin.yicamerasdk.R.string.yiiot_word_y_2;
        public static final int yilife_NotificationAudio_1 = com.syvolin.yicamerasdk.R.string.yilife_NotificationAudio_1;
        public static final int yilife_account_1 = com.syvolin.yicamerasdk.R.string.yilife_account_1;
        public static final int yilife_account_login_1 = com.syvolin.yicamerasdk.R.string.yilife_account_login_1;
        public static final int yilife_account_login_2 = com.syvolin.yicamerasdk.R.string.yilife_account_login_2;
        public static final int yilife_account_login_3 = com.syvolin.yicamerasdk.R.string.yilife_account_login_3;
        public static final int yilife_album_1 = com.syvolin.yicamerasdk.R.string.yilife_album_1;
        public static final int yilife_album_2 = com.syvolin.yicamerasdk.R.string.yilife_album_2;
        public static final int yilife_album_3 = com.syvolin.yicamerasdk.R.string.yilife_album_3;
        public static final int yilife_album_4 = com.syvolin.yicamerasdk.R.string.yilife_album_4;
        public static final int yilife_album_5 = com.syvolin.yicamerasdk.R.string.yilife_album_5;
        public static final int yilife_album_6 = com.syvolin.yicamerasdk.R.string.yilife_album_6;
        public static final int yilife_album_7 = com.syvolin.yicamerasdk.R.string.yilife_album_7;
        public static final int yilife_album_8 = com.syvolin.yicamerasdk.R.string.yilife_album_8;
        public static final int yilife_album_9 = com.syvolin.yicamerasdk.R.string.yilife_album_9;
        public static final int yilife_alert_page_info_1 = com.syvolin.yicamerasdk.R.string.yilife_alert_page_info_1;
        public static final int yilife_android_setting = com.syvolin.yicamerasdk.R.string.yilife_android_setting;
        public static final int yilife_android_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_android_setting_alertSchedule_customize;
        public static final int yilife_android_setting_motionDetection = com.syvolin.yicamerasdk.R.string.yilife_android_setting_motionDetection;
        public static final int yilife_android_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_avtivityZone;
        public static final int yilife_android_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_sensitivity_drag;
        public static final int yilife_android_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_android_smartDetection_soundSensitivity;
        public static final int yilife_cloud_AI_1 = com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_1;
        public static final int yilife_cloud_AI_2 = com.syvolin.yicamerasdk.R.string.yilife_cloud_AI_2;
        public static final int yilife_cloudpage_1 = com.syvolin.yicamerasdk.R.string.yilife_cloudpage_1;
        public static final int yilife_discover_transfercode_entrance = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_entrance;
        public static final int yilife_discover_transfercode_input = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_input;
        public static final int yilife_discover_transfercode_success_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_1;
        public static final int yilife_discover_transfercode_success_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_2;
        public static final int yilife_discover_transfercode_success_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_3;
        public static final int yilife_discover_transfercode_success_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_4;
        public static final int yilife_discover_transfercode_success_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_5;
        public static final int yilife_discover_transfercode_success_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_6;
        public static final int yilife_discover_transfercode_success_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_7;
        public static final int yilife_discover_transfercode_warn_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_1;
        public static final int yilife_discover_transfercode_warn_10 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_10;
        public static final int yilife_discover_transfercode_warn_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_2;
        public static final int yilife_discover_transfercode_warn_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_3;
        public static final int yilife_discover_transfercode_warn_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_4;
        public static final int yilife_discover_transfercode_warn_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_5;
        public static final int yilife_discover_transfercode_warn_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_6;
        public static final int yilife_discover_transfercode_warn_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_7;
        public static final int yilife_discover_transfercode_warn_8 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_8;
        public static final int yilife_discover_transfercode_warn_9 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_9;
        public static final int yilife_home_adVideo = com.syvolin.yicamerasdk.R.string.yilife_home_adVideo;
        public static final int yilife_home_noDevice_1 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_1;
        public static final int yilife_home_noDevice_2 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_2;
        public static final int yilife_home_noDevice_3 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_3;
        public static final int yilife_home_noDevice_4 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_4;
        public static final int yilife_homepage_1 = com.syvolin.yicamerasdk.R.string.yilife_homepage_1;
        public static final int yilife_homepage_2 = com.syvolin.yicamerasdk.R.string.yilife_homepage_2;
        public static final int yilife_ios_setting_activityZone_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_activityZone_intro;
        public static final int yilife_ios_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_alertSchedule_customize;
        public static final int yilife_ios_setting_humanDetection_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_humanDetection_intro;
        public static final int yilife_ios_setting_soundDetection_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_soundDetection_drag;
        public static final int yilife_ios_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_avtivityZone;
        public static final int yilife_ios_smartDetection_list_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_list_soundSensitivity;
        public static final int yilife_ios_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_sensitivity_drag;
        public static final int yilife_ios_smartDetection_soundDetection = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundDetection;
        public static final int yilife_ios_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundSensitivity;
        public static final int yilife_pairing_cable_1 = com.syvolin.yicamerasdk.R.string.yilife_pairing_cable_1;
        public static final int yilife_profile_about = com.syvolin.yicamerasdk.R.string.yilife_profile_about;
        public static final int yilife_rate_dialogue = com.syvolin.yicamerasdk.R.string.yilife_rate_dialogue;
        public static final int yilife_smartDetection_schedule = com.syvolin.yicamerasdk.R.string.yilife_smartDetection_schedule;
        public static final int yilife_tab_shop = com.syvolin.yicamerasdk.R.string.yilife_tab_shop;
        public static final int yilife_transfercode_page = com.syvolin.yicamerasdk.R.string.yilife_transfercode_page;
        public static final int yilife_web_security = com.syvolin.yicamerasdk.R.string.yilife_web_security;
        public static final int yismart_LotString_new_292 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_292;
        public static final int yismart_LotString_new_293 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_293;
        public static final int yismart_LotString_new_294 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_294;
        public static final int yismart_LotString_new_295 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_295;
        public static final int yismart_LotString_new_296 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_296;
        public static final int yismart_LotString_new_297 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_297;
        public static final int yismart_LotString_new_298 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_298;
        public static final int yismart_LotString_new_299 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_299;
        public static final int yismart_LotString_new_300 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_300;
        public static final int yismart_agreement_location = com.syvolin.yicamerasdk.R.string.yismart_agreement_location;
        public static final int yismart_pairing_success_ad_4 = com.syvolin.yicamerasdk.R.string.yismart_pairing_success_ad_4;
        public static final int yismart_share_account = com.syvolin.yicamerasdk.R.string.yismart_share_account;
        public static final int yismart_share_guide_1 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_1;
        public static final int yismart_share_guide_2 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_2;
        public static final int yismart_share_hint_invitingMethod = com.syvolin.yicamerasdk.R.string.yismart_share_hint_invitingMethod;
        public static final int yismart_share_invitation = com.syvolin.yicamerasdk.R.string.yismart_share_invitation;
        public static final int yismart_share_permission_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_1;
        public static final int yismart_share_permission_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_2;
        public static final int yismart_share_permission_PTZ_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_1;
        public static final int yismart_share_permission_PTZ_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_2;
        public static final int yismart_share_permission_button = com.syvolin.yicamerasdk.R.string.yismart_share_permission_button;
        public static final int yismart_share_permission_intercom_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_1;
        public static final int yismart_share_permission_intercom_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_2;
        public static final int yismart_timelapse_logo = com.syvolin.yicamerasdk.R.string.yismart_timelapse_logo;
    }

    public static final class raw {

        public static final int voice_wait_scan_barcode = com.syvolin.yicamerasdk.R.raw.voice_wait_scan_barcode;
        public static final int voice_bind_success = com.syvolin.yicamerasdk.R.raw.voice_bind_success;
        public static final int ring_sound = com.syvolin.yicamerasdk.R.raw.ring_sound;
    }

    public static final class layout {

        public static final int activity_camera_bind_success = com.syvolin.yicamerasdk.R.layout.activity_camera_bind_success;
        public static final int activity_camera_change_name = com.syvolin.yicamerasdk.R.layout.activity_camera_change_name;
        public static final int activity_bind_diagnosis = com.syvolin.yicamerasdk.R.layout.activity_bind_diagnosis;
        public static final int activity_config_wifi = com.syvolin.yicamerasdk.R.layout.activity_config_wifi;
        public static final int activity_wait_connection = com.syvolin.yicamerasdk.R.layout.activity_wait_connection;
        public static final int line_horizontal = com.syvolin.yicamerasdk.R.layout.line_horizontal;
        public static final int item_camera_change_name = com.syvolin.yicamerasdk.R.layout.item_camera_change_name;
        public static final int base_line = com.syvolin.yicamerasdk.R.layout.base_line;
        public static final int bar_simple_title = com.syvolin.yicamerasdk.R.layout.bar_simple_title;
        public static final int refresh_alert_footer = com.syvolin.yicamerasdk.R.layout.refresh_alert_footer;
        public static final int refresh_alert_header = com.syvolin.yicamerasdk.R.layout.refresh_alert_header;
        public static final int backplate_image_view_pager = com.syvolin.yicamerasdk.R.layout.backplate_image_view_pager;
        public static final int chime_image_view_pager = com.syvolin.yicamerasdk.R.layout.chime_image_view_pager;
        public static final int activity_wiring_prepare = com.syvolin.yicamerasdk.R.layout.activity_wiring_prepare;
        public static final int fragment_wiring_prepare_steps = com.syvolin.yicamerasdk.R.layout.fragment_wiring_prepare_steps;
        public static final int activity_version_qrcode_scan = com.syvolin.yicamerasdk.R.layout.activity_version_qrcode_scan;
        public static final int activity_connection_app_qrcode_scan = com.syvolin.yicamerasdk.R.layout.activity_connection_app_qrcode_scan;
        public static final int activity_diagnosis_wifi = com.syvolin.yicamerasdk.R.layout.activity_diagnosis_wifi;
        public static final int fragment_diagnosis_wifi_first = com.syvolin.yicamerasdk.R.layout.fragment_diagnosis_wifi_first;
        public static final int fragment_diagnosis_wifi_second = com.syvolin.yicamerasdk.R.layout.fragment_diagnosis_wifi_second;
        public static final int fragment_diagnosis_wifi_forth = com.syvolin.yicamerasdk.R.layout.fragment_diagnosis_wifi_forth;
        public static final int activity_generate_and_scan_barcode = com.syvolin.yicamerasdk.R.layout.activity_generate_and_scan_barcode;
        public static final int activity_doorbell_wait_connection = com.syvolin.yicamerasdk.R.layout.activity_doorbell_wait_connection;
        public static final int activity_doorbell_generate_and_scan_barcode = com.syvolin.yicamerasdk.R.layout.activity_doorbell_generate_and_scan_barcode;
        public static final int activity_doorbell_config_wifi = com.syvolin.yicamerasdk.R.layout.activity_doorbell_config_wifi;
        public static final int activity_pre_connect_doorbell = com.syvolin.yicamerasdk.R.layout.activity_pre_connect_doorbell;
        public static final int fragment_diagnosis_wifi_new_second = com.syvolin.yicamerasdk.R.layout.fragment_diagnosis_wifi_new_second;
        public static final int activity_post_connect_doorbell = com.syvolin.yicamerasdk.R.layout.activity_post_connect_doorbell;
        public static final int activity_doorbell_reset_camera = com.syvolin.yicamerasdk.R.layout.activity_doorbell_reset_camera;
        public static final int activity_doorbell_connection_for_barcode = com.syvolin.yicamerasdk.R.layout.activity_doorbell_connection_for_barcode;
        public static final int activity_connection_for_barcode = com.syvolin.yicamerasdk.R.layout.activity_connection_for_barcode;
        public static final int fragment_wire_doorbell = com.syvolin.yicamerasdk.R.layout.fragment_wire_doorbell;
        public static final int fragment_diode = com.syvolin.yicamerasdk.R.layout.fragment_diode;
        public static final int fragment_wire_doorbell_usb = com.syvolin.yicamerasdk.R.layout.fragment_wire_doorbell_usb;
        public static final int fragment_take_picture = com.syvolin.yicamerasdk.R.layout.fragment_take_picture;
        public static final int fragment_power_source = com.syvolin.yicamerasdk.R.layout.fragment_power_source;
        public static final int fragment_lock_front_panel = com.syvolin.yicamerasdk.R.layout.fragment_lock_front_panel;
        public static final int fragment_finish = com.syvolin.yicamerasdk.R.layout.fragment_finish;
        public static final int fragment_install_back_plate_step_one = com.syvolin.yicamerasdk.R.layout.fragment_install_back_plate_step_one;
        public static final int fragment_simple_dialog = com.syvolin.yicamerasdk.R.layout.fragment_simple_dialog;
        public static final int fragment_install_back_plate_step_two = com.syvolin.yicamerasdk.R.layout.fragment_install_back_plate_step_two;
        public static final int fragment_install_back_plate_usb_step_one = com.syvolin.yicamerasdk.R.layout.fragment_install_back_plate_usb_step_one;
        public static final int fragment_install_backplate_battery_step_one = com.syvolin.yicamerasdk.R.layout.fragment_install_backplate_battery_step_one;
        public static final int fragment_install_backplate_battery_step_two = com.syvolin.yicamerasdk.R.layout.fragment_install_backplate_battery_step_two;
        public static final int fragment_install_front_panel = com.syvolin.yicamerasdk.R.layout.fragment_install_front_panel;
        public static final int fragment_charge_battery = com.syvolin.yicamerasdk.R.layout.fragment_charge_battery;
        public static final int activity_web_view = com.syvolin.yicamerasdk.R.layout.activity_web_view;
        public static final int fragment_select_chime = com.syvolin.yicamerasdk.R.layout.fragment_select_chime;
        public static final int fragment_ring_chime = com.syvolin.yicamerasdk.R.layout.fragment_ring_chime;
        public static final int fragment_preparation_step_one = com.syvolin.yicamerasdk.R.layout.fragment_preparation_step_one;
        public static final int fragment_preparation_step_two = com.syvolin.yicamerasdk.R.layout.fragment_preparation_step_two;
        public static final int fragment_turn_power_on = com.syvolin.yicamerasdk.R.layout.fragment_turn_power_on;
        public static final int dialog_disclosure = com.syvolin.yicamerasdk.R.layout.dialog_disclosure;
        public static final int fragment_remove_frame = com.syvolin.yicamerasdk.R.layout.fragment_remove_frame;
        public static final int activity_battery_source = com.syvolin.yicamerasdk.R.layout.activity_battery_source;
        public static final int activity_digital_chime = com.syvolin.yicamerasdk.R.layout.activity_digital_chime;
        public static final int activity_h5 = com.syvolin.yicamerasdk.R.layout.activity_h5;
        public static final int activity_install_doorbell = com.syvolin.yicamerasdk.R.layout.activity_install_doorbell;
        public static final int activity_mechanical_chime = com.syvolin.yicamerasdk.R.layout.activity_mechanical_chime;
        public static final int activity_proposal_solution = com.syvolin.yicamerasdk.R.layout.activity_proposal_solution;
        public static final int activity_remove_battery = com.syvolin.yicamerasdk.R.layout.activity_remove_battery;
        public static final int activity_reset_camera = com.syvolin.yicamerasdk.R.layout.activity_reset_camera;
        public static final int activity_simple_bar_root = com.syvolin.yicamerasdk.R.layout.activity_simple_bar_root;
        public static final int activity_usb_source = com.syvolin.yicamerasdk.R.layout.activity_usb_source;
        public static final int cl_table_media_info = com.syvolin.yicamerasdk.R.layout.cl_table_media_info;
        public static final int cl_table_media_info_row1 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row1;
        public static final int cl_table_media_info_row2 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row2;
        public static final int cl_table_media_info_section = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_section;
        public static final int fragment_backplate = com.syvolin.yicamerasdk.R.layout.fragment_backplate;
        public static final int fragment_check_correct_installation = com.syvolin.yicamerasdk.R.layout.fragment_check_correct_installation;
        public static final int fragment_chime_wiring = com.syvolin.yicamerasdk.R.layout.fragment_chime_wiring;
        public static final int fragment_insert_battery = com.syvolin.yicamerasdk.R.layout.fragment_insert_battery;
        public static final int fragment_install_back_plate_usb_step_two = com.syvolin.yicamerasdk.R.layout.fragment_install_back_plate_usb_step_two;
        public static final int fragment_install_doorbell = com.syvolin.yicamerasdk.R.layout.fragment_install_doorbell;
        public static final int progress_loading = com.syvolin.yicamerasdk.R.layout.progress_loading;
    }

    public static final class integer {

        public static final int viewfinder_border_baseline_length = com.syvolin.yicamerasdk.R.integer.viewfinder_border_baseline_length;
        public static final int viewfinder_border_length = com.syvolin.yicamerasdk.R.integer.viewfinder_border_length;
        public static final int viewfinder_border_width = com.syvolin.yicamerasdk.R.integer.viewfinder_border_width;
    }
}
