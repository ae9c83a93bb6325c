package com.syvolin.devicelist;

// String resource constants in the nested string class, mapped to the yicamerasdk string resources.
public final class R {

    public static final class string {
        public static final int pairting_step_camera = com.syvolin.yicamerasdk.R.string.pairting_step_camera;
        public static final int pairting_step_bindingResults = com.syvolin.yicamerasdk.R.string.pairting_step_bindingResults;
        public static final int pairting_step_cameraBarcode = com.syvolin.yicamerasdk.R.string.pairting_step_cameraBarcode;
        public static final int pairting_step_cameraRouter = com.syvolin.yicamerasdk.R.string.pairting_step_cameraRouter;
        public static final int pairing_step_camera = com.syvolin.yicamerasdk.R.string.pairing_step_camera;
        public static final int pairing_step_selectName = com.syvolin.yicamerasdk.R.string.pairing_step_selectName;
        public static final int pairing_step_selectDevice02 = com.syvolin.yicamerasdk.R.string.pairing_step_selectDevice02;
        public static final int pairing_step_selectOneDevice = com.syvolin.yicamerasdk.R.string.pairing_step_selectOneDevice;
        public static final int pairing_step_setupCamera = com.syvolin.yicamerasdk.R.string.pairing_step_setupCamera;
        public static final int pairing_step_resetCamera = com.syvolin.yicamerasdk.R.string.pairing_step_resetCamera;
        public static final int pairing_step_light01 = com.syvolin.yicamerasdk.R.string.pairing_step_light01;
        public static final int pairing_step_light02 = com.syvolin.yicamerasdk.R.string.pairing_step_light02;
        public static final int pairing_step_scanBarcode2 = com.syvolin.yicamerasdk.R.string.pairing_step_scanBarcode2;
        public static final int pairing_step_waiting_hear1 = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_hear1;
        public static final int pairing_step_waiting_hear1_yiiot = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_hear1_yiiot;
        public static final int pairing_step_waiting_hear2 = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_hear2;
        public static final int pairing_step_wifiNoPassword = com.syvolin.yicamerasdk.R.string.pairing_step_wifiNoPassword;
        public static final int pairing_step_wifiPassword01 = com.syvolin.yicamerasdk.R.string.pairing_step_wifiPassword01;
        public static final int pairing_step_wifiPassword02 = com.syvolin.yicamerasdk.R.string.pairing_step_wifiPassword02;
        public static final int pairing_step_savePassword = com.syvolin.yicamerasdk.R.string.pairing_step_savePassword;
        public static final int pairing_step_wifiConnect = com.syvolin.yicamerasdk.R.string.pairing_step_wifiConnect;
        public static final int pairing_step_button_connect = com.syvolin.yicamerasdk.R.string.pairing_step_button_connect;
        public static final int pairing_step_resetdoorbell = com.syvolin.yicamerasdk.R.string.pairing_step_resetdoorbell;
        public static final int pairing_step_reset_blue_lit = com.syvolin.yicamerasdk.R.string.pairing_step_reset_blue_lit;
        public static final int pairing_step_cameraWait = com.syvolin.yicamerasdk.R.string.pairing_step_cameraWait;
        public static final int pairing_step_cameraWait2 = com.syvolin.yicamerasdk.R.string.pairing_step_cameraWait2;
        public static final int pairing_step_cameraWait_battery = com.syvolin.yicamerasdk.R.string.pairing_step_cameraWait_battery;
        public static final int pairing_step_voiceHint = com.syvolin.yicamerasdk.R.string.pairing_step_voiceHint;
        public static final int pairing_step_voiceHint1 = com.syvolin.yicamerasdk.R.string.pairing_step_voiceHint1;
        public static final int pairing_step_finging = com.syvolin.yicamerasdk.R.string.pairing_step_finging;
        public static final int pairing_step_found = com.syvolin.yicamerasdk.R.string.pairing_step_found;
        public static final int pairing_step_MoreHelp = com.syvolin.yicamerasdk.R.string.pairing_step_MoreHelp;
        public static final int pairing_step_MoreHelp_wait = com.syvolin.yicamerasdk.R.string.pairing_step_MoreHelp_wait;
        public static final int pairing_step_bindHint = com.syvolin.yicamerasdk.R.string.pairing_step_bindHint;
        public static final int pairing_step_autoChoice = com.syvolin.yicamerasdk.R.string.pairing_step_autoChoice;
        public static final int pairing_step_waiting_hear1_yiiot_2 = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_hear1_yiiot_2;
        public static final int pairing_step_voiceHint_yiiot = com.syvolin.yicamerasdk.R.string.pairing_step_voiceHint_yiiot;
        public static final int pairing_step_voiceHint_yiiot1 = com.syvolin.yicamerasdk.R.string.pairing_step_voiceHint_yiiot1;
        public static final int pairing_step_resetVoice = com.syvolin.yicamerasdk.R.string.pairing_step_resetVoice;
        public static final int pairing_step_resetVoice_lit = com.syvolin.yicamerasdk.R.string.pairing_step_resetVoice_lit;
        public static final int pairing_step_repeatBind = com.syvolin.yicamerasdk.R.string.pairing_step_repeatBind;
        public static final int pairing_step_MoreHelp_wait_heard = com.syvolin.yicamerasdk.R.string.pairing_step_MoreHelp_wait_heard;
        public static final int pairing_step_NotFound = com.syvolin.yicamerasdk.R.string.pairing_step_NotFound;
        public static final int pairing_selectName = com.syvolin.yicamerasdk.R.string.pairing_selectName;
        public static final int pairing_scan_to_add_camera = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera;
        public static final int pairing_scan_to_add_camera_binding = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_binding;
        public static final int pairing_scan_to_add_camera_binding_new = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_binding_new;
        public static final int pairing_scan_to_add_camera_binding_scan = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_binding_scan;
        public static final int pairing_scan_wrong = com.syvolin.yicamerasdk.R.string.pairing_scan_wrong;
        public static final int pairing_scan_not_support = com.syvolin.yicamerasdk.R.string.pairing_scan_not_support;
        public static final int pairing_scan_not_support_subtitle = com.syvolin.yicamerasdk.R.string.pairing_scan_not_support_subtitle;
        public static final int pairing_sim_to_recharge = com.syvolin.yicamerasdk.R.string.pairing_sim_to_recharge;
        public static final int pairing_sim_recharge = com.syvolin.yicamerasdk.R.string.pairing_sim_recharge;
        public static final int pairing_please_wait = com.syvolin.yicamerasdk.R.string.pairing_please_wait;
        public static final int pairing_sim_hear_connection_successfully = com.syvolin.yicamerasdk.R.string.pairing_sim_hear_connection_successfully;
        public static final int pairing_sim_hear_connection_failed = com.syvolin.yicamerasdk.R.string.pairing_sim_hear_connection_failed;
        public static final int pairing_sim_hear_connection_tick = com.syvolin.yicamerasdk.R.string.pairing_sim_hear_connection_tick;
        public static final int pairing_sim_download_qrcode = com.syvolin.yicamerasdk.R.string.pairing_sim_download_qrcode;
        public static final int pairing_step_enlargeQR = com.syvolin.yicamerasdk.R.string.pairing_step_enlargeQR;
        public static final int pairing_step_exitSetup = com.syvolin.yicamerasdk.R.string.pairing_step_exitSetup;
        public static final int pairing_step_5G = com.syvolin.yicamerasdk.R.string.pairing_step_5G;
        public static final int pairing_step_MI = com.syvolin.yicamerasdk.R.string.pairing_step_MI;
        public static final int paring_failed_signal = com.syvolin.yicamerasdk.R.string.paring_failed_signal;

        public static final int paring_diagnosis_error_wifi_more = com.syvolin.yicamerasdk.R.string.paring_diagnosis_error_wifi_more;
        public static final int pairing_succeed = com.syvolin.yicamerasdk.R.string.pairing_succeed;
        public static final int pairing_succeed_deviceName = com.syvolin.yicamerasdk.R.string.pairing_succeed_deviceName;
        public static final int pairing_succeed_deviceSettings = com.syvolin.yicamerasdk.R.string.pairing_succeed_deviceSettings;
        public static final int pairing_succeed_addChildDevice = com.syvolin.yicamerasdk.R.string.pairing_succeed_addChildDevice;
        public static final int pairing_success_ad_1 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_1;
        public static final int pairing_success_ad_2 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_2;
        public static final int pairing_success_ad_3 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_3;
        public static final int pairing_success_ad_4 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_4;
        public static final int pairing_success_ad_5 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_5;
        public static final int pairing_success_ad_6 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_6;
        public static final int pairing_success_ad_seeMore = com.syvolin.yicamerasdk.R.string.pairing_success_ad_seeMore;
        public static final int pairing_scan_to_add_camera_hint1 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint1;
        public static final int pairing_scan_to_add_camera_hint2 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint2;
        public static final int pairing_scan_to_add_camera_hint3 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint3;
        public static final int pairing_scan_to_add_camera_hint4 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint4;
        public static final int pairing_scan_to_add_camera_hint5 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint5;
        public static final int pairing_scan_to_add_camera_hint6 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint6;
        public static final int pairing_scan_to_add_camera_hint7 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint7;
        public static final int pairing_scan_to_add_camera_hint8 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint8;
        public static final int pairing_scan_to_add_camera_hint9 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint9;
        public static final int pairing_scan_to_add_camera_hint10 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint10;
        public static final int pairing_scan_to_add_camera_hint11 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint11;
        public static final int pairing_scan_to_add_camera_hint11_1 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint11_1;
        public static final int pairing_scan_to_add_camera_hint12 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint12;
        public static final int pairing_scan_to_add_camera_hint13 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint13;
        public static final int pairing_scan_to_add_camera_hint14 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint14;
        public static final int pairing_scan_to_add_camera_hint15 = com.syvolin.yicamerasdk.R.string.pairing_scan_to_add_camera_hint15;
        public static final int paring_connectwifi_use_2_4GHz = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz;
        public static final int paring_connectwifi_use_2_4GHz_hint = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint;
        public static final int paring_connectwifi_use_2_4GHz_hint1 = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint1;
        public static final int paring_connectwifi_use_2_4GHz_hint2 = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint2;
        public static final int paring_connectwifi_use_2_4GHz_add = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_add;
        public static final int paring_bind_diagnosis_description_not_above_china = com.syvolin.yicamerasdk.R.string.paring_bind_diagnosis_description_not_above_china;
        public static final int paring_connectWiFi_changewifi = com.syvolin.yicamerasdk.R.string.paring_connectWiFi_changewifi;
        public static final int paring_connect_app_version_scan_device_choose_m10_yi = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_choose_m10_yi;
        public static final int paring_connect_app_version_scan_device_login_select_error_title = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_login_select_error_title;
        public static final int paring_connect_app_version_scan_device_choose_success_international_prompt = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_choose_success_international_prompt;
        public static final int paring_title_camera_config_scan = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan;
        public static final int paring_title_camera_config_scan_tips1 = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan_tips1;
        public static final int paring_title_camera_config_scan_tips2 = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan_tips2;
        public static final int pairing_video_page_h2 = com.syvolin.yicamerasdk.R.string.pairing_video_page_h2;
        public static final int pairing_woohoo_page_h2 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_h2;
        public static final int pairing_woohoo_page_benefit_1 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_1;
        public static final int pairing_woohoo_page_benefit_2 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_2;
        public static final int pairing_woohoo_page_benefit_3 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_3;
        public static final int paring_n10_title = com.syvolin.yicamerasdk.R.string.paring_n10_title;
        public static final int paring_n10_bind_device_sn = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_sn;
        public static final int paring_n10_bind_device_fail_detail = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_fail_detail;
        public static final int paring_n10_bind_device_online = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_online;
        public static final int paring_n10_bind_device_offline = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_offline;

        public static final int pairing_may_video_page_headline = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_headline;
        public static final int pairing_may_video_page_headline_1 = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_headline_1;

        public static final int pairing_may_video_page_text_line_1 = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_text_line_1;
        public static final int pairing_may_video_page_text_line_2 = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_text_line_2;
        public static final int pairing_may_video_page_text_line_3 = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_text_line_3;
        public static final int pairing_may_video_page_text_line_4 = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_text_line_4;
        public static final int pairing_may_video_page_button = com.syvolin.yicamerasdk.R.string.pairing_may_video_page_button;

        public static final int pairing_may_successful_headline_2_selection_5 = com.syvolin.yicamerasdk.R.string.pairing_may_successful_headline_2_selection_5;
        public static final int pairing_may_successful_headline_2_selection_6 = com.syvolin.yicamerasdk.R.string.pairing_may_successful_headline_2_selection_6;

        public static final int pairing_update_manual = com.syvolin.yicamerasdk.R.string.pairing_update_manual;

        public static final int pairing_step_batteryCam01 = com.syvolin.yicamerasdk.R.string.pairing_step_batteryCam01;
        public static final int pairing_step_batteryCam02 = com.syvolin.yicamerasdk.R.string.pairing_step_batteryCam02;
        public static final int pairing_step_batteryCam03 = com.syvolin.yicamerasdk.R.string.pairing_step_batteryCam03;
        public static final int pairing_step_batteryCam_charging = com.syvolin.yicamerasdk.R.string.pairing_step_batteryCam_charging;
        public static final int pairing_step_powerLightBlink = com.syvolin.yicamerasdk.R.string.pairing_step_powerLightBlink;
        public static final int pairing_step_lightBlink = com.syvolin.yicamerasdk.R.string.pairing_step_lightBlink;
        public static final int pairing_step_waiting_content = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_content;
        public static final int pairing_step_waiting_content2 = com.syvolin.yicamerasdk.R.string.pairing_step_waiting_content2;
        public static final int pairing_step_hearVoice = com.syvolin.yicamerasdk.R.string.pairing_step_hearVoice;

        public static final int pairing_query_history_order = com.syvolin.yicamerasdk.R.string.pairing_query_history_order;

        public static final int pairing_recommendSolution = com.syvolin.yicamerasdk.R.string.pairing_recommendSolution;

        public static final int pairing_step_deviceMatch = com.syvolin.yicamerasdk.R.string.pairing_step_deviceMatch;
        public static final int pairing_step_deviceCollect = com.syvolin.yicamerasdk.R.string.pairing_step_deviceCollect;
        public static final int pairing_step_devicePhoneRouter = com.syvolin.yicamerasdk.R.string.pairing_step_devicePhoneRouter;

        public static final int pairing_step_installBattery = com.syvolin.yicamerasdk.R.string.pairing_step_installBattery;

        public static final int pairing_step_findDevice = com.syvolin.yicamerasdk.R.string.pairing_step_findDevice;
        public static final int pairing_step_phoneWifi = com.syvolin.yicamerasdk.R.string.pairing_step_phoneWifi;
        public static final int pairing_step_wifi01 = com.syvolin.yicamerasdk.R.string.pairing_step_wifi01;
        public static final int pairing_step_unbound = com.syvolin.yicamerasdk.R.string.pairing_step_unbound;
        public static final int pairing_step_scanBarcode = com.syvolin.yicamerasdk.R.string.pairing_step_scanBarcode;
        public static final int pairing_step_cameraRequaierment = com.syvolin.yicamerasdk.R.string.pairing_step_cameraRequaierment;
        public static final int pairing_step_qrcodeScanning = com.syvolin.yicamerasdk.R.string.pairing_step_qrcodeScanning;
        public static final int pairing_step_qrcodeChoicedevice = com.syvolin.yicamerasdk.R.string.pairing_step_qrcodeChoicedevice;
        public static final int pairing_step_reset = com.syvolin.yicamerasdk.R.string.pairing_step_reset;
        public static final int pairing_step_findHub = com.syvolin.yicamerasdk.R.string.pairing_step_findHub;
        public static final int pairing_step_bindHub01 = com.syvolin.yicamerasdk.R.string.pairing_step_bindHub01;
        public static final int pairing_step_bindHub02 = com.syvolin.yicamerasdk.R.string.pairing_step_bindHub02;
        public static final int pairing_step_changeWiFi01 = com.syvolin.yicamerasdk.R.string.pairing_step_changeWiFi01;
        public static final int pairing_step_changeWiFi02 = com.syvolin.yicamerasdk.R.string.pairing_step_changeWiFi02;
        public static final int pairing_step_checkDevice = com.syvolin.yicamerasdk.R.string.pairing_step_checkDevice;
        public static final int pairing_step_foundHub = com.syvolin.yicamerasdk.R.string.pairing_step_foundHub;
        public static final int pairing_step_connectLAN = com.syvolin.yicamerasdk.R.string.pairing_step_connectLAN;
        public static final int pairing_step_loginHint = com.syvolin.yicamerasdk.R.string.pairing_step_loginHint;
        public static final int pairing_step_confirmPassword = com.syvolin.yicamerasdk.R.string.pairing_step_confirmPassword;
        public static final int pairing_step_moreHelp = com.syvolin.yicamerasdk.R.string.pairing_step_moreHelp;
        public static final int pairing_step_resetCamera01 = com.syvolin.yicamerasdk.R.string.pairing_step_resetCamera01;
        public static final int pairing_step_wait = com.syvolin.yicamerasdk.R.string.pairing_step_wait;
        public static final int pairing_step_wait_hint1 = com.syvolin.yicamerasdk.R.string.pairing_step_wait_hint1;
        public static final int pairing_step_wait_hint2 = com.syvolin.yicamerasdk.R.string.pairing_step_wait_hint2;
        public static final int pairing_step_wait_hint3 = com.syvolin.yicamerasdk.R.string.pairing_step_wait_hint3;
        public static final int pairing_step_wait_hint4 = com.syvolin.yicamerasdk.R.string.pairing_step_wait_hint4;
        public static final int pairing_step_resetCamera02 = com.syvolin.yicamerasdk.R.string.pairing_step_resetCamera02;
    }
}
