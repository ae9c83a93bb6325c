package com.syvolin.alertui;

public final class R {

    public static final class string {

        public static final int camera_add_hint1 = com.syvolin.yicamerasdk.R.string.camera_add_hint1;

        public static final int camera_add_hint10 = com.syvolin.yicamerasdk.R.string.camera_add_hint10;

        public static final int camera_add_hint11 = com.syvolin.yicamerasdk.R.string.camera_add_hint11;

        public static final int camera_add_hint12 = com.syvolin.yicamerasdk.R.string.camera_add_hint12;

        public static final int camera_add_hint13 = com.syvolin.yicamerasdk.R.string.camera_add_hint13;

        public static final int camera_add_hint14 = com.syvolin.yicamerasdk.R.string.camera_add_hint14;

        public static final int camera_add_hint15 = com.syvolin.yicamerasdk.R.string.camera_add_hint15;

        public static final int camera_add_hint16 = com.syvolin.yicamerasdk.R.string.camera_add_hint16;

        public static final int camera_add_hint17 = com.syvolin.yicamerasdk.R.string.camera_add_hint17;

        public static final int camera_add_hint18 = com.syvolin.yicamerasdk.R.string.camera_add_hint18;

        public static final int camera_add_hint19 = com.syvolin.yicamerasdk.R.string.camera_add_hint19;

        public static final int camera_add_hint2 = com.syvolin.yicamerasdk.R.string.camera_add_hint2;

        public static final int camera_add_hint20 = com.syvolin.yicamerasdk.R.string.camera_add_hint20;

        public static final int camera_add_hint21 = com.syvolin.yicamerasdk.R.string.camera_add_hint21;

        public static final int camera_add_hint22 = com.syvolin.yicamerasdk.R.string.camera_add_hint22;

        public static final int camera_add_hint23 = com.syvolin.yicamerasdk.R.string.camera_add_hint23;

        public static final int camera_add_hint24 = com.syvolin.yicamerasdk.R.string.camera_add_hint24;

        public static final int camera_add_hint25 = com.syvolin.yicamerasdk.R.string.camera_add_hint25;

        public static final int camera_add_hint26 = com.syvolin.yicamerasdk.R.string.camera_add_hint26;

        public static final int camera_add_hint27 = com.syvolin.yicamerasdk.R.string.camera_add_hint27;

        public static final int camera_add_hint28 = com.syvolin.yicamerasdk.R.string.camera_add_hint28;

        public static final int camera_add_hint29 = com.syvolin.yicamerasdk.R.string.camera_add_hint29;

        public static final int camera_add_hint3 = com.syvolin.yicamerasdk.R.string.camera_add_hint3;

        public static final int camera_add_hint30 = com.syvolin.yicamerasdk.R.string.camera_add_hint30;

        public static final int camera_add_hint31 = com.syvolin.yicamerasdk.R.string.camera_add_hint31;

        public static final int camera_add_hint32 = com.syvolin.yicamerasdk.R.string.camera_add_hint32;

        public static final int camera_add_hint33 = com.syvolin.yicamerasdk.R.string.camera_add_hint33;

        public static final int camera_add_hint34 = com.syvolin.yicamerasdk.R.string.camera_add_hint34;

        public static final int camera_add_hint35 = com.syvolin.yicamerasdk.R.string.camera_add_hint35;

        public static final int camera_add_hint36 = com.syvolin.yicamerasdk.R.string.camera_add_hint36;

        public static final int camera_add_hint37 = com.syvolin.yicamerasdk.R.string.camera_add_hint37;

        public static final int camera_add_hint38 = com.syvolin.yicamerasdk.R.string.camera_add_hint38;

        public static final int camera_add_hint39 = com.syvolin.yicamerasdk.R.string.camera_add_hint39;

        public static final int camera_add_hint4 = com.syvolin.yicamerasdk.R.string.camera_add_hint4;

        public static final int camera_add_hint40 = com.syvolin.yicamerasdk.R.string.camera_add_hint40;

        public static final int camera_add_hint41 = com.syvolin.yicamerasdk.R.string.camera_add_hint41;

        public static final int camera_add_hint42 = com.syvolin.yicamerasdk.R.string.camera_add_hint42;

        public static final int camera_add_hint43 = com.syvolin.yicamerasdk.R.string.camera_add_hint43;

        public static final int camera_add_hint44 = com.syvolin.yicamerasdk.R.string.camera_add_hint44;

        public static final int camera_add_hint45 = com.syvolin.yicamerasdk.R.string.camera_add_hint45;

        public static final int camera_add_hint46 = com.syvolin.yicamerasdk.R.string.camera_add_hint46;

        public static final int camera_add_hint47 = com.syvolin.yicamerasdk.R.string.camera_add_hint47;

        public static final int camera_add_hint48 = com.syvolin.yicamerasdk.R.string.camera_add_hint48;

        public static final int camera_add_hint49 = com.syvolin.yicamerasdk.R.string.camera_add_hint49;

        public static final int camera_add_hint5 = com.syvolin.yicamerasdk.R.string.camera_add_hint5;

        public static final int camera_add_hint50 = com.syvolin.yicamerasdk.R.string.camera_add_hint50;

        public static final int camera_add_hint51 = com.syvolin.yicamerasdk.R.string.camera_add_hint51;

        public static final int camera_add_hint52 = com.syvolin.yicamerasdk.R.string.camera_add_hint52;

        public static final int camera_add_hint53 = com.syvolin.yicamerasdk.R.string.camera_add_hint53;

        public static final int camera_add_hint54 = com.syvolin.yicamerasdk.R.string.camera_add_hint54;

        public static final int camera_add_hint55 = com.syvolin.yicamerasdk.R.string.camera_add_hint55;

        public static final int camera_add_hint56 = com.syvolin.yicamerasdk.R.string.camera_add_hint56;

        public static final int camera_add_hint57 = com.syvolin.yicamerasdk.R.string.camera_add_hint57;

        public static final int camera_add_hint58 = com.syvolin.yicamerasdk.R.string.camera_add_hint58;

        public static final int camera_add_hint59 = com.syvolin.yicamerasdk.R.string.camera_add_hint59;

        public static final int camera_add_hint6 = com.syvolin.yicamerasdk.R.string.camera_add_hint6;

        public static final int camera_add_hint60 = com.syvolin.yicamerasdk.R.string.camera_add_hint60;

        public static final int camera_add_hint61 = com.syvolin.yicamerasdk.R.string.camera_add_hint61;

        public static final int camera_add_hint62 = com.syvolin.yicamerasdk.R.string.camera_add_hint62;

        public static final int camera_add_hint63 = com.syvolin.yicamerasdk.R.string.camera_add_hint63;

        public static final int camera_add_hint64 = com.syvolin.yicamerasdk.R.string.camera_add_hint64;

        public static final int camera_add_hint65 = com.syvolin.yicamerasdk.R.string.camera_add_hint65;

        public static final int camera_add_hint66 = com.syvolin.yicamerasdk.R.string.camera_add_hint66;

        public static final int camera_add_hint67 = com.syvolin.yicamerasdk.R.string.camera_add_hint67;

        public static final int camera_add_hint68 = com.syvolin.yicamerasdk.R.string.camera_add_hint68;

        public static final int camera_add_hint69 = com.syvolin.yicamerasdk.R.string.camera_add_hint69;

        public static final int camera_add_hint7 = com.syvolin.yicamerasdk.R.string.camera_add_hint7;

        public static final int camera_add_hint70 = com.syvolin.yicamerasdk.R.string.camera_add_hint70;

        public static final int camera_add_hint71 = com.syvolin.yicamerasdk.R.string.camera_add_hint71;

        public static final int camera_add_hint72 = com.syvolin.yicamerasdk.R.string.camera_add_hint72;

        public static final int camera_add_hint73 = com.syvolin.yicamerasdk.R.string.camera_add_hint73;

        public static final int camera_add_hint74 = com.syvolin.yicamerasdk.R.string.camera_add_hint74;

        public static final int camera_add_hint75 = com.syvolin.yicamerasdk.R.string.camera_add_hint75;

        public static final int camera_add_hint76 = com.syvolin.yicamerasdk.R.string.camera_add_hint76;

        public static final int camera_add_hint77 = com.syvolin.yicamerasdk.R.string.camera_add_hint77;

        public static final int camera_add_hint78 = com.syvolin.yicamerasdk.R.string.camera_add_hint78;

        public static final int camera_add_hint79 = com.syvolin.yicamerasdk.R.string.camera_add_hint79;

        public static final int camera_add_hint8 = com.syvolin.yicamerasdk.R.string.camera_add_hint8;

        public static final int camera_add_hint80 = com.syvolin.yicamerasdk.R.string.camera_add_hint80;

        public static final int camera_add_hint81 = com.syvolin.yicamerasdk.R.string.camera_add_hint81;

        public static final int camera_add_hint82 = com.syvolin.yicamerasdk.R.string.camera_add_hint82;

        public static final int camera_add_hint83 = com.syvolin.yicamerasdk.R.string.camera_add_hint83;

        public static final int camera_add_hint84 = com.syvolin.yicamerasdk.R.string.camera_add_hint84;

        public static final int camera_add_hint85 = com.syvolin.yicamerasdk.R.string.camera_add_hint85;

        public static final int camera_add_hint86 = com.syvolin.yicamerasdk.R.string.camera_add_hint86;

        public static final int camera_add_hint87 = com.syvolin.yicamerasdk.R.string.camera_add_hint87;

        public static final int camera_add_hint88 = com.syvolin.yicamerasdk.R.string.camera_add_hint88;

        public static final int camera_add_hint89 = com.syvolin.yicamerasdk.R.string.camera_add_hint89;

        public static final int camera_add_hint9 = com.syvolin.yicamerasdk.R.string.camera_add_hint9;

        public static final int camera_add_hint90 = com.syvolin.yicamerasdk.R.string.camera_add_hint90;

        public static final int camera_album_PhotosDownload = com.syvolin.yicamerasdk.R.string.camera_album_PhotosDownload;

        public static final int camera_album_VideosDownload = com.syvolin.yicamerasdk.R.string.camera_album_VideosDownload;

        public static final int camera_album_title1 = com.syvolin.yicamerasdk.R.string.camera_album_title1;

        public static final int camera_alert_4g_fullvideo = com.syvolin.yicamerasdk.R.string.camera_alert_4g_fullvideo;

        public static final int camera_alert_record_time = com.syvolin.yicamerasdk.R.string.camera_alert_record_time;

        public static final int camera_alert_video_play_full_video_SDcard = com.syvolin.yicamerasdk.R.string.camera_alert_video_play_full_video_SDcard;

        public static final int camera_ap_list_delete = com.syvolin.yicamerasdk.R.string.camera_ap_list_delete;

        public static final int camera_ap_upgrade_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_content;

        public static final int camera_ap_upgrade_content_device = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_content_device;

        public static final int camera_ap_upgrade_download = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download;

        public static final int camera_ap_upgrade_download_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_content;

        public static final int camera_ap_upgrade_download_finish = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish;

        public static final int camera_ap_upgrade_download_finish_contect = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish_contect;

        public static final int camera_ap_upgrade_download_finish_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish_content;

        public static final int camera_ap_upgrade_download_fw = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw;

        public static final int camera_ap_upgrade_download_fw_device = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device;

        public static final int camera_ap_upgrade_download_fw_device_wait = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device_wait;

        public static final int camera_ap_upgrade_download_fw_device_wait_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device_wait_content;

        public static final int camera_ap_upgrade_download_fw_fail = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_fail;

        public static final int camera_ap_upgrade_download_fw_fail_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_fail_content;

        public static final int camera_ap_upgrade_download_process = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_process;

        public static final int camera_ap_upgrade_note = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_note;

        public static final int camera_ap_upgrade_note_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_note_content;

        public static final int camera_ap_upgrade_title = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_title;

        public static final int camera_authority = com.syvolin.yicamerasdk.R.string.camera_authority;

        public static final int camera_authority_album = com.syvolin.yicamerasdk.R.string.camera_authority_album;

        public static final int camera_authority_button = com.syvolin.yicamerasdk.R.string.camera_authority_button;

        public static final int camera_authority_button2 = com.syvolin.yicamerasdk.R.string.camera_authority_button2;

        public static final int camera_authority_message = com.syvolin.yicamerasdk.R.string.camera_authority_message;

        public static final int camera_authority_mic = com.syvolin.yicamerasdk.R.string.camera_authority_mic;

        public static final int camera_authority_yi_album = com.syvolin.yicamerasdk.R.string.camera_authority_yi_album;

        public static final int camera_authority_yi_message = com.syvolin.yicamerasdk.R.string.camera_authority_yi_message;

        public static final int camera_authority_yi_mic = com.syvolin.yicamerasdk.R.string.camera_authority_yi_mic;

        public static final int camera_autoCruise_auto = com.syvolin.yicamerasdk.R.string.camera_autoCruise_auto;

        public static final int camera_autoCruise_setPosition = com.syvolin.yicamerasdk.R.string.camera_autoCruise_setPosition;

        public static final int camera_bind_4G_give_up = com.syvolin.yicamerasdk.R.string.camera_bind_4G_give_up;

        public static final int camera_bind_4G_tips = com.syvolin.yicamerasdk.R.string.camera_bind_4G_tips;

        public static final int camera_bind_4G_unpurchased = com.syvolin.yicamerasdk.R.string.camera_bind_4G_unpurchased;

        public static final int camera_bind_tips1 = com.syvolin.yicamerasdk.R.string.camera_bind_tips1;

        public static final int camera_bind_tips2 = com.syvolin.yicamerasdk.R.string.camera_bind_tips2;

        public static final int camera_bind_tips3 = com.syvolin.yicamerasdk.R.string.camera_bind_tips3;

        public static final int camera_bindingprocess_services1 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services1;

        public static final int camera_bindingprocess_services10 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services10;

        public static final int camera_bindingprocess_services11 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services11;

        public static final int camera_bindingprocess_services12 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services12;

        public static final int camera_bindingprocess_services2 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services2;

        public static final int camera_bindingprocess_services3 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services3;

        public static final int camera_bindingprocess_services4 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services4;

        public static final int camera_bindingprocess_services5 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services5;

        public static final int camera_bindingprocess_services6 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services6;

        public static final int camera_bindingprocess_services7 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services7;

        public static final int camera_bindingprocess_services8 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services8;

        public static final int camera_bindingprocess_services9 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services9;

        public static final int camera_bindingsuccess_getprivilege = com.syvolin.yicamerasdk.R.string.camera_bindingsuccess_getprivilege;

        public static final int camera_call_Long_press = com.syvolin.yicamerasdk.R.string.camera_call_Long_press;

        public static final int camera_call_answer = com.syvolin.yicamerasdk.R.string.camera_call_answer;

        public static final int camera_call_call_duration = com.syvolin.yicamerasdk.R.string.camera_call_call_duration;

        public static final int camera_call_full_screen = com.syvolin.yicamerasdk.R.string.camera_call_full_screen;

        public static final int camera_call_hang_up = com.syvolin.yicamerasdk.R.string.camera_call_hang_up;

        public static final int camera_call_housekeeper = com.syvolin.yicamerasdk.R.string.camera_call_housekeeper;

        public static final int camera_call_inviting = com.syvolin.yicamerasdk.R.string.camera_call_inviting;

        public static final int camera_call_mic_off = com.syvolin.yicamerasdk.R.string.camera_call_mic_off;

        public static final int camera_call_mic_on = com.syvolin.yicamerasdk.R.string.camera_call_mic_on;

        public static final int camera_call_one_click_call = com.syvolin.yicamerasdk.R.string.camera_call_one_click_call;

        public static final int camera_call_settings = com.syvolin.yicamerasdk.R.string.camera_call_settings;

        public static final int camera_call_stop_video = com.syvolin.yicamerasdk.R.string.camera_call_stop_video;

        public static final int camera_call_switch = com.syvolin.yicamerasdk.R.string.camera_call_switch;

        public static final int camera_call_tips = com.syvolin.yicamerasdk.R.string.camera_call_tips;

        public static final int camera_call_video = com.syvolin.yicamerasdk.R.string.camera_call_video;

        public static final int camera_call_voice_calls = com.syvolin.yicamerasdk.R.string.camera_call_voice_calls;

        public static final int camera_cloudstorage_save = com.syvolin.yicamerasdk.R.string.camera_cloudstorage_save;

        public static final int camera_cruise_fullday = com.syvolin.yicamerasdk.R.string.camera_cruise_fullday;

        public static final int camera_cruise_fullview_title = com.syvolin.yicamerasdk.R.string.camera_cruise_fullview_title;

        public static final int camera_cruise_hint_allday_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_allday_start;

        public static final int camera_cruise_hint_cruising = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_cruising;

        public static final int camera_cruise_hint_custom_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_start;

        public static final int camera_cruise_hint_custom_time = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_time;

        public static final int camera_cruise_hint_custom_time2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_time2;

        public static final int camera_cruise_hint_fullview_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_fullview_start;

        public static final int camera_cruise_hint_preset_delete = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete;

        public static final int camera_cruise_hint_preset_delete2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete2;

        public static final int camera_cruise_hint_preset_delete3 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete3;

        public static final int camera_cruise_hint_preset_failure = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_failure;

        public static final int camera_cruise_hint_preset_failure2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_failure2;

        public static final int camera_cruise_hint_preset_full = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_full;

        public static final int camera_cruise_hint_preset_guide = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_guide;

        public static final int camera_cruise_hint_preset_nothing = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_nothing;

        public static final int camera_cruise_hint_preset_success = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_success;

        public static final int camera_cruise_setting_custom_time = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time;

        public static final int camera_cruise_setting_custom_time_end = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time_end;

        public static final int camera_cruise_setting_custom_time_start = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time_start;

        public static final int camera_cruise_setting_mode = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_mode;

        public static final int camera_cruise_setting_preset = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_preset;

        public static final int camera_cruise_setting_start = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_start;

        public static final int camera_cruise_setting_time = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_time;

        public static final int camera_devicelist_4g_cloud = com.syvolin.yicamerasdk.R.string.camera_devicelist_4g_cloud;

        public static final int camera_devicelist_noauthority_cloud = com.syvolin.yicamerasdk.R.string.camera_devicelist_noauthority_cloud;

        public static final int camera_4g_sim_check = com.syvolin.yicamerasdk.R.string.camera_4g_sim_check;
    }
}
