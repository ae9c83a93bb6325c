package com.syvolin.baseresource;

/**
 * Nested string resource identifiers, each mapped to a matching constant
 * in the camera SDK resource class.
 */
public final class R {
    public static final class string {
        public static final int camera_ap_upgrade_title = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_title;
        public static final int camera_ap_upgrade_download = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download;
        public static final int camera_ap_upgrade_download_process = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_process;
        public static final int camera_ap_upgrade_download_fw = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw;
        public static final int camera_ap_upgrade_download_fw_device = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device;
        public static final int camera_ap_upgrade_download_fw_device_wait = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device_wait;
        public static final int camera_ap_upgrade_download_fw_device_wait_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_device_wait_content;
        public static final int camera_ap_upgrade_download_fw_fail = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_fail;
        public static final int camera_ap_upgrade_download_fw_fail_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_fw_fail_content;
        public static final int camera_ap_upgrade_download_finish = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish;
        public static final int camera_ap_upgrade_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_content;
        public static final int camera_ap_upgrade_content_device = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_content_device;
        public static final int camera_ap_upgrade_download_finish_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish_content;
        public static final int camera_ap_upgrade_note = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_note;
        public static final int camera_ap_upgrade_note_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_note_content;
        public static final int camera_ap_upgrade_download_content = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_content;
        public static final int camera_ap_upgrade_download_finish_contect = com.syvolin.yicamerasdk.R.string.camera_ap_upgrade_download_finish_contect;

        public static final int camera_authority = com.syvolin.yicamerasdk.R.string.camera_authority;
        public static final int camera_authority_button = com.syvolin.yicamerasdk.R.string.camera_authority_button;
        public static final int camera_authority_button2 = com.syvolin.yicamerasdk.R.string.camera_authority_button2;
        public static final int camera_authority_yi_mic = com.syvolin.yicamerasdk.R.string.camera_authority_yi_mic;
        public static final int camera_authority_yi_album = com.syvolin.yicamerasdk.R.string.camera_authority_yi_album;
        public static final int camera_authority_yi_message = com.syvolin.yicamerasdk.R.string.camera_authority_yi_message;
        public static final int camera_authority_mic = com.syvolin.yicamerasdk.R.string.camera_authority_mic;
        public static final int camera_authority_album = com.syvolin.yicamerasdk.R.string.camera_authority_album;
        public static final int camera_authority_message = com.syvolin.yicamerasdk.R.string.camera_authority_message;
        public static final int camera_hint_setting = com.syvolin.yicamerasdk.R.string.camera_hint_setting;
        public static final int camera_hint_cover_tips = com.syvolin.yicamerasdk.R.string.camera_hint_cover_tips;

        public static final int camera_initing = com.syvolin.yicamerasdk.R.string.camera_initing;
        public static final int camera_initing_channel = com.syvolin.yicamerasdk.R.string.camera_initing_channel;

        public static final int camera_hint_recordTooShort = com.syvolin.yicamerasdk.R.string.camera_hint_recordTooShort;
        public static final int camera_hint_offline = com.syvolin.yicamerasdk.R.string.camera_hint_offline;
        public static final int camera_lastUpdate = com.syvolin.yicamerasdk.R.string.camera_lastUpdate;
        public static final int camera_offlineTime = com.syvolin.yicamerasdk.R.string.camera_offlineTime;
        public static final int camera_hint_noConnection = com.syvolin.yicamerasdk.R.string.camera_hint_noConnection;
        public static final int camera_hint_changeTimeline = com.syvolin.yicamerasdk.R.string.camera_hint_changeTimeline;

        public static final int camera_play_alert_hint1 = com.syvolin.yicamerasdk.R.string.camera_play_alert_hint1;
        public static final int camera_play_NewCustomer_hint = com.syvolin.yicamerasdk.R.string.camera_play_NewCustomer_hint;

        public static final int camera_play_hint1 = com.syvolin.yicamerasdk.R.string.camera_play_hint1;
        public static final int camera_play_hint2 = com.syvolin.yicamerasdk.R.string.camera_play_hint2;
        public static final int camera_play_hint3 = com.syvolin.yicamerasdk.R.string.camera_play_hint3;


        public static final int camera_play_cameradormancy_hint1 = com.syvolin.yicamerasdk.R.string.camera_play_cameradormancy_hint1;
        public static final int camera_play_alert_end = com.syvolin.yicamerasdk.R.string.camera_play_alert_end;
        public static final int camera_play_restart_hint1 = com.syvolin.yicamerasdk.R.string.camera_play_restart_hint1;
        public static final int camera_play_restart_hint2 = com.syvolin.yicamerasdk.R.string.camera_play_restart_hint2;
        public static final int camera_play_restart_hint3 = com.syvolin.yicamerasdk.R.string.camera_play_restart_hint3;

        public static final int camera_play_bookmarks_tips1 = com.syvolin.yicamerasdk.R.string.camera_play_bookmarks_tips1;
        public static final int camera_play_controller_addmark = com.syvolin.yicamerasdk.R.string.camera_play_controller_addmark;
        public static final int camera_play_controller_panoramic = com.syvolin.yicamerasdk.R.string.camera_play_controller_panoramic;
        public static final int camera_play_controller_panoramicing = com.syvolin.yicamerasdk.R.string.camera_play_controller_panoramicing;
        public static final int camera_play_controller_panoramicing_popup = com.syvolin.yicamerasdk.R.string.camera_play_controller_panoramicing_popup;

        public static final int camera_lighting_plan = com.syvolin.yicamerasdk.R.string.camera_lighting_plan;
        public static final int camera_play_cruising = com.syvolin.yicamerasdk.R.string.camera_play_cruising;
        public static final int camera_doorbell_live_longtime_notice = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_longtime_notice;

        public static final int camera_play_cruising_tips1 = com.syvolin.yicamerasdk.R.string.camera_play_cruising_tips1;
        public static final int camera_play_cruising_tips2 = com.syvolin.yicamerasdk.R.string.camera_play_cruising_tips2;

        public static final int camera_panoramic_hint = com.syvolin.yicamerasdk.R.string.camera_panoramic_hint;

        public static final int camera_mic_tips = com.syvolin.yicamerasdk.R.string.camera_mic_tips;
        public static final int camera_mic_on_msg = com.syvolin.yicamerasdk.R.string.camera_mic_on_msg;
        public static final int camera_mic_off_msg = com.syvolin.yicamerasdk.R.string.camera_mic_off_msg;
        public static final int camera_cruise_fullday = com.syvolin.yicamerasdk.R.string.camera_cruise_fullday;
        public static final int camera_cruise_fullview_title = com.syvolin.yicamerasdk.R.string.camera_cruise_fullview_title;

        public static final int camera_cruise_hint_fullview_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_fullview_start;
        public static final int camera_cruise_hint_allday_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_allday_start;
        public static final int camera_cruise_hint_custom_time = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_time;
        public static final int camera_cruise_hint_custom_time2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_time2;

        public static final int camera_cruise_hint_custom_start = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_custom_start;
        public static final int camera_cruise_hint_preset_guide = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_guide;
        public static final int camera_cruise_hint_preset_delete = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete;
        public static final int camera_cruise_hint_preset_delete2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete2;
        public static final int camera_cruise_hint_preset_delete3 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_delete3;

        public static final int camera_cruise_hint_preset_nothing = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_nothing;
        public static final int camera_cruise_hint_preset_failure = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_failure;
        public static final int camera_cruise_hint_preset_failure2 = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_failure2;
        public static final int camera_cruise_hint_preset_success = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_success;

        public static final int camera_cruise_hint_preset_full = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_preset_full;
        public static final int camera_cruise_hint_cruising = com.syvolin.yicamerasdk.R.string.camera_cruise_hint_cruising;
        public static final int camera_cruise_setting_mode = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_mode;
        public static final int camera_cruise_setting_custom_time = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time;

        public static final int camera_cruise_setting_custom_time_start = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time_start;
        public static final int camera_cruise_setting_custom_time_end = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_custom_time_end;
        public static final int camera_cruise_setting_time = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_time;

        public static final int camera_cruise_setting_preset = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_preset;

        public static final int camera_cruise_setting_start = com.syvolin.yicamerasdk.R.string.camera_cruise_setting_start;

        public static final int camera_motionTrack_hint1 = com.syvolin.yicamerasdk.R.string.camera_motionTrack_hint1;
        public static final int camera_motionTrack_hint2 = com.syvolin.yicamerasdk.R.string.camera_motionTrack_hint2;
        public static final int camera_motionTrack_tag = com.syvolin.yicamerasdk.R.string.camera_motionTrack_tag;
        public static final int camera_motionTrack_tyoe = com.syvolin.yicamerasdk.R.string.camera_motionTrack_tyoe;
        public static final int camera_doorbell_live_talk = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_talk;

        public static final int camera_doorbell_live_voice_response = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_voice_response;
        public static final int camera_doorbell_live_stop = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_stop;

        public static final int camera_doorbell_live_response = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_response;
        public static final int camera_doorbell_live_response_detail = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_response_detail;

        public static final int camera_doorbell_open_door = com.syvolin.yicamerasdk.R.string.camera_doorbell_open_door;
        public static final int camera_doorbell_sing = com.syvolin.yicamerasdk.R.string.camera_doorbell_sing;
        public static final int camera_doorbell_hold_to_speak = com.syvolin.yicamerasdk.R.string.camera_doorbell_hold_to_speak;
        public static final int camera_doorbell_live_reply = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_reply;
        public static final int camera_doorbell_live_ignore = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_ignore;
        public static final int camera_doorbell_live_close = com.syvolin.yicamerasdk.R.string.camera_doorbell_live_close;

        public static final int camera_call_video = com.syvolin.yicamerasdk.R.string.camera_call_video;
        public static final int camera_call_answer = com.syvolin.yicamerasdk.R.string.camera_call_answer;

        public static final int camera_call_Long_press = com.syvolin.yicamerasdk.R.string.camera_call_Long_press;
        public static final int camera_call_settings = com.syvolin.yicamerasdk.R.string.camera_call_settings;

        public static final int camera_call_one_click_call = com.syvolin.yicamerasdk.R.string.camera_call_one_click_call;
        public static final int camera_call_call_duration = com.syvolin.yicamerasdk.R.string.camera_call_call_duration;

        public static final int camera_call_inviting = com.syvolin.yicamerasdk.R.string.camera_call_inviting;
        public static final int camera_call_tips = com.syvolin.yicamerasdk.R.string.camera_call_tips;

        public static final int camera_call_housekeeper = com.syvolin.yicamerasdk.R.string.camera_call_housekeeper;
        public static final int camera_call_hang_up = com.syvolin.yicamerasdk.R.string.camera_call_hang_up;
        public static final int camera_call_stop_video = com.syvolin.yicamerasdk.R.string.camera_call_stop_video;
        public static final int camera_call_voice_calls = com.syvolin.yicamerasdk.R.string.camera_call_voice_calls;
        public static final int camera_call_switch = com.syvolin.yicamerasdk.R.string.camera_call_switch;

        public static final int camera_call_mic_on = com.syvolin.yicamerasdk.R.string.camera_call_mic_on;
        public static final int camera_call_mic_off = com.syvolin.yicamerasdk.R.string.camera_call_mic_off;

        public static final int camera_call_full_screen = com.syvolin.yicamerasdk.R.string.camera_call_full_screen;

        public static final int camera_homepage_totop = com.syvolin.yicamerasdk.R.string.camera_homepage_totop;

        public static final int camera_playback_edit_start = com.syvolin.yicamerasdk.R.string.camera_playback_edit_start;
        public static final int camera_playback_edit_finish = com.syvolin.yicamerasdk.R.string.camera_playback_edit_finish;
        public static final int camera_playback_edit_tips = com.syvolin.yicamerasdk.R.string.camera_playback_edit_tips;



        public static final int camera_autoCruise_auto = com.syvolin.yicamerasdk.R.string.camera_autoCruise_auto;
        public static final int camera_autoCruise_setPosition = com.syvolin.yicamerasdk.R.string.camera_autoCruise_setPosition;

        public static final int camera_hint_too_short = com.syvolin.yicamerasdk.R.string.camera_hint_too_short;
        public static final int camera_hint_dome = com.syvolin.yicamerasdk.R.string.camera_hint_dome;


        public static final int camera_list_buy_cloud_desc_1 = com.syvolin.yicamerasdk.R.string.camera_list_buy_cloud_desc_1;


        public static final int camera_list_buy_cloud_desc_2 = com.syvolin.yicamerasdk.R.string.camera_list_buy_cloud_desc_2;
        public static final int camera_list_buy_cloud_btn = com.syvolin.yicamerasdk.R.string.camera_list_buy_cloud_btn;



        public static final int camera_list_hint1 = com.syvolin.yicamerasdk.R.string.camera_list_hint1;
        public static final int camera_list_note1 = com.syvolin.yicamerasdk.R.string.camera_list_note1;
        public static final int camera_playback_recording_tip = com.syvolin.yicamerasdk.R.string.camera_playback_recording_tip;

        public static final int camera_playback_downloading = com.syvolin.yicamerasdk.R.string.camera_playback_downloading;
        public static final int camera_playback_saved = com.syvolin.yicamerasdk.R.string.camera_playback_saved;


        public static final int camera_playback = com.syvolin.yicamerasdk.R.string.camera_playback;
        public static final int camera_playback_SD = com.syvolin.yicamerasdk.R.string.camera_playback_SD;
        public static final int camera_playback_cloud = com.syvolin.yicamerasdk.R.string.camera_playback_cloud;
        public static final int camera_devicelist_4g_cloud = com.syvolin.yicamerasdk.R.string.camera_devicelist_4g_cloud;
        public static final int camera_devicelist_noauthority_cloud = com.syvolin.yicamerasdk.R.string.camera_devicelist_noauthority_cloud;

        public static final int camera_cloudstorage_save = com.syvolin.yicamerasdk.R.string.camera_cloudstorage_save;
        public static final int camera_bindingsuccess_getprivilege = com.syvolin.yicamerasdk.R.string.camera_bindingsuccess_getprivilege;
        public static final int camera_bindingprocess_services1 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services1;
        public static final int camera_bindingprocess_services2 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services2;
        public static final int camera_bindingprocess_services3 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services3;
        public static final int camera_bindingprocess_services4 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services4;
        public static final int camera_bindingprocess_services5 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services5;
        public static final int camera_bindingprocess_services6 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services6;
        public static final int camera_bindingprocess_services7 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services7;
        public static final int camera_bindingprocess_services8 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services8;
        public static final int camera_bindingprocess_services9 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services9;
        public static final int camera_bindingprocess_services10 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services10;
        public static final int camera_bindingprocess_services11 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services11;
        public static final int camera_bindingprocess_services12 = com.syvolin.yicamerasdk.R.string.camera_bindingprocess_services12;



        public static final int camera_bind_4G_give_up = com.syvolin.yicamerasdk.R.string.camera_bind_4G_give_up;
        public static final int camera_bind_4G_unpurchased = com.syvolin.yicamerasdk.R.string.camera_bind_4G_unpurchased;
        public static final int camera_bind_tips1 = com.syvolin.yicamerasdk.R.string.camera_bind_tips1;
        public static final int camera_bind_tips2 = com.syvolin.yicamerasdk.R.string.camera_bind_tips2;
        public static final int camera_bind_tips3 = com.syvolin.yicamerasdk.R.string.camera_bind_tips3;
        public static final int camera_bind_4G_tips = com.syvolin.yicamerasdk.R.string.camera_bind_4G_tips;
        public static final int camera_in_service_num_title = com.syvolin.yicamerasdk.R.string.camera_in_service_num_title;
        public static final int camera_max_num_device_warn = com.syvolin.yicamerasdk.R.string.camera_max_num_device_warn;

        public static final int camera_playback_recording_stop_hint = com.syvolin.yicamerasdk.R.string.camera_playback_recording_stop_hint;

        public static final int camera_max_camera_in_order =  com.syvolin.yicamerasdk.R.string.camera_max_camera_in_order;

        public static final int camera_lowbattery_hint =  com.syvolin.yicamerasdk.R.string.camera_lowbattery_hint;
        public static final int camera_lowbattery_notice_hint =  com.syvolin.yicamerasdk.R.string.camera_lowbattery_notice_hint;

        public static final int camera_panorama =  com.syvolin.yicamerasdk.R.string.camera_panorama;

        public static final int camera_hint_move_boeswe =  com.syvolin.yicamerasdk.R.string.camera_hint_move_boeswe;

        public static final int camera_panorama_hint_panoramaNothing =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_panoramaNothing;
        public static final int camera_panorama_hint_guide =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_guide;
        public static final int camera_panorama_hint_panoramic_hint_inProcess =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_panoramic_hint_inProcess;
        public static final int camera_panorama_hint_panoramicPictureFailed =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_panoramicPictureFailed;

        public static final int camera_panorama_hint_captureing =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_captureing;
        public static final int camera_panorama_hint_capture_ready =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_capture_ready;
        public static final int camera_panorama_hint_capture_uploading =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_capture_uploading;
        public static final int camera_panorama_hint_capture_fail =  com.syvolin.yicamerasdk.R.string.camera_panorama_hint_capture_fail;

        public static final int camera_panorama_title1 =  com.syvolin.yicamerasdk.R.string.camera_panorama_title1;
        public static final int camera_panorama_title2 =  com.syvolin.yicamerasdk.R.string.camera_panorama_title2;
        public static final int camera_panorama_title3 =  com.syvolin.yicamerasdk.R.string.camera_panorama_title3;

        public static final int camera_panorama_know_more =  com.syvolin.yicamerasdk.R.string.camera_panorama_know_more;
    }
}
