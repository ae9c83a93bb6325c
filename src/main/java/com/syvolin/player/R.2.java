package com.syvolin.player;

/**
 * String resource identifiers forwarded from the yicamerasdk resources as constants in this package.
 */
public final class R {

    public static final class string {

        public static final int account_userName = com.syvolin.yicamerasdk.R.string.account_userName;
        public static final int account_retrieve_email = com.syvolin.yicamerasdk.R.string.account_retrieve_email;
        public static final int account_retrieve_phone = com.syvolin.yicamerasdk.R.string.account_retrieve_phone;
        public static final int account_yi_user_email_code_prompt = com.syvolin.yicamerasdk.R.string.account_yi_user_email_code_prompt;
        public static final int account_yi_user_current_account_delete_prompt2 = com.syvolin.yicamerasdk.R.string.account_yi_user_current_account_delete_prompt2;
        public static final int account_yi_user_phone_num_hint = com.syvolin.yicamerasdk.R.string.account_yi_user_phone_num_hint;
        public static final int account_regist_verificationCode = com.syvolin.yicamerasdk.R.string.account_regist_verificationCode;
        public static final int account_verificationCode_login = com.syvolin.yicamerasdk.R.string.account_verificationCode_login;
        public static final int account_sendCode = com.syvolin.yicamerasdk.R.string.account_sendCode;
        public static final int account_resendCode = com.syvolin.yicamerasdk.R.string.account_resendCode;
        public static final int account_regist_verificationCodeOverdue = com.syvolin.yicamerasdk.R.string.account_regist_verificationCodeOverdue;
        public static final int account_third_part_account_login_error = com.syvolin.yicamerasdk.R.string.account_third_part_account_login_error;
        public static final int account_save = com.syvolin.yicamerasdk.R.string.account_save;
        public static final int account_saveFailed = com.syvolin.yicamerasdk.R.string.account_saveFailed;
        public static final int account_saved = com.syvolin.yicamerasdk.R.string.account_saved;
        public static final int account_wechat_login = com.syvolin.yicamerasdk.R.string.account_wechat_login;
        public static final int account_retrieve_submit = com.syvolin.yicamerasdk.R.string.account_retrieve_submit;
        public static final int account_retrieve_verifyEmail = com.syvolin.yicamerasdk.R.string.account_retrieve_verifyEmail;
        public static final int account_retrieve_confiemNewPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_confiemNewPassword;
        public static final int account_retrieve_newPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_newPassword;
        public static final int account_retrieve_password = com.syvolin.yicamerasdk.R.string.account_retrieve_password;
        public static final int account_reset_currentPassword = com.syvolin.yicamerasdk.R.string.account_reset_currentPassword;
        public static final int account_reset_password = com.syvolin.yicamerasdk.R.string.account_reset_password;
        public static final int account_yi_user_password_weak = com.syvolin.yicamerasdk.R.string.account_yi_user_password_weak;
        public static final int account_yi_user_password_format = com.syvolin.yicamerasdk.R.string.account_yi_user_password_format;
        public static final int album_local_files_delete = com.syvolin.yicamerasdk.R.string.album_local_files_delete;
        public static final int alarts_nosubscribe_unlock = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_unlock;
        public static final int alarts_nosubscribe_Ad = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad;
        public static final int alarts_nosubscribe_Ad_back = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad_back;
        public static final int alert_duration = com.syvolin.yicamerasdk.R.string.alert_duration;
        public static final int alert_camera_replay = com.syvolin.yicamerasdk.R.string.alert_camera_replay;
        public static final int alert_camera_fullVideo = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo;
        public static final int alert_camera_fullVideo_2 = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_2;
        public static final int alert_camera_fullVideo_sub = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_sub;

        public static final int alert_select_numSeleted = com.syvolin.yicamerasdk.R.string.alert_select_numSeleted;
        public static final int alert_select_noNotice = com.syvolin.yicamerasdk.R.string.alert_select_noNotice;
        public static final int alert_mark_readed = com.syvolin.yicamerasdk.R.string.alert_mark_readed;
        public static final int alert_hint_deleteMessage = com.syvolin.yicamerasdk.R.string.alert_hint_deleteMessage;
        public static final int alert_today_all_message = com.syvolin.yicamerasdk.R.string.alert_today_all_message;
        public static final int alert_history_all_message = com.syvolin.yicamerasdk.R.string.alert_history_all_message;
        public static final int alert_hint_noMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noMessage;
        public static final int alert_hint_noalert = com.syvolin.yicamerasdk.R.string.alert_hint_noalert;
        public static final int alert_hint_noPairing = com.syvolin.yicamerasdk.R.string.alert_hint_noPairing;
        public static final int alert_hint_noPicVideo = com.syvolin.yicamerasdk.R.string.alert_hint_noPicVideo;
        public static final int alert_message_noalert = com.syvolin.yicamerasdk.R.string.alert_message_noalert;
        public static final int alert_message_one = com.syvolin.yicamerasdk.R.string.alert_message_one;
        public static final int alert_message_mutiple = com.syvolin.yicamerasdk.R.string.alert_message_mutiple;
        public static final int alert_hint_panoramic_hint_wait = com.syvolin.yicamerasdk.R.string.alert_hint_panoramic_hint_wait;
        public static final int alert_share_message = com.syvolin.yicamerasdk.R.string.alert_share_message;
        public static final int alert_select_message = com.syvolin.yicamerasdk.R.string.alert_select_message;
        public static final int alert_mark_success = com.syvolin.yicamerasdk.R.string.alert_mark_success;
        public static final int alert_mark_all_readed = com.syvolin.yicamerasdk.R.string.alert_mark_all_readed;
        public static final int alert_tpe_w12ba = com.syvolin.yicamerasdk.R.string.alert_tpe_w12ba;
        public static final int alert_hint_noSavedMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage;
        public static final int alert_hint_noSavedMessage_hint = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage_hint;
        public static final int alert_hint_timelapsedNothing = com.syvolin.yicamerasdk.R.string.alert_hint_timelapsedNothing;
        public static final int alert_hint_transmissionRate = com.syvolin.yicamerasdk.R.string.alert_hint_transmissionRate;
        public static final int alert_hint_deleteVideo = com.syvolin.yicamerasdk.R.string.alert_hint_deleteVideo;
        public static final int alert_hint_loadFailed = com.syvolin.yicamerasdk.R.string.alert_hint_loadFailed;
        public static final int alert_baby_temperature_a = com.syvolin.yicamerasdk.R.string.alert_baby_temperature_a;
        public static final int alert_baby_humidity_a = com.syvolin.yicamerasdk.R.string.alert_baby_humidity_a;
        public static final int alert_hint_purchaseCloud = com.syvolin.yicamerasdk.R.string.alert_hint_purchaseCloud;
        public static final int alert_detected_face = com.syvolin.yicamerasdk.R.string.alert_detected_face;
        public static final int alert_detected_gesture = com.syvolin.yicamerasdk.R.string.alert_detected_gesture;
        public static final int alert_detected_trackHuman = com.syvolin.yicamerasdk.R.string.alert_detected_trackHuman;
        public static final int alert_detected_trackMotion = com.syvolin.yicamerasdk.R.string.alert_detected_trackMotion;
        public static final int alarts_reportLearnmore = com.syvolin.yicamerasdk.R.string.alarts_reportLearnmore;
        public static final int activity_detection_zome_subtitle = com.syvolin.yicamerasdk.R.string.activity_detection_zome_subtitle;

        public static final int alarts_humanReport = com.syvolin.yicamerasdk.R.string.alarts_humanReport;
        public static final int alarts_humanReport_success = com.syvolin.yicamerasdk.R.string.alarts_humanReport_success;
        public static final int alarts_humanReport_Discribe = com.syvolin.yicamerasdk.R.string.alarts_humanReport_Discribe;
        public static final int alert_detected_babyCrying = com.syvolin.yicamerasdk.R.string.alert_detected_babyCrying;

        public static final int alert_list_detial_picvideooff = com.syvolin.yicamerasdk.R.string.alert_list_detial_picvideooff;
        public static final int alert_list_detial_picvideooff_2 = com.syvolin.yicamerasdk.R.string.alert_list_detial_picvideooff_2;

        public static final int alert_detetcted_sound = com.syvolin.yicamerasdk.R.string.alert_detetcted_sound;
        public static final int alert_detected_human = com.syvolin.yicamerasdk.R.string.alert_detected_human;
        public static final int alert_detected_motion = com.syvolin.yicamerasdk.R.string.alert_detected_motion;
        public static final int alert_detected_motionPir = com.syvolin.yicamerasdk.R.string.alert_detected_motionPir;
        public static final int alert_detected_yishoot = com.syvolin.yicamerasdk.R.string.alert_detected_yishoot;
        public static final int alert_detected_yiphoto = com.syvolin.yicamerasdk.R.string.alert_detected_yiphoto;
        public static final int alert_detected_gsensor = com.syvolin.yicamerasdk.R.string.alert_detected_gsensor;
        public static final int alert_detected_sensor = com.syvolin.yicamerasdk.R.string.alert_detected_sensor;
        public static final int alert_detected_pir = com.syvolin.yicamerasdk.R.string.alert_detected_pir;
        public static final int alert_detected_sensorOpen = com.syvolin.yicamerasdk.R.string.alert_detected_sensorOpen;
        public static final int alert_detected_sensorClose = com.syvolin.yicamerasdk.R.string.alert_detected_sensorClose;
        public static final int alert_detected_doorbell = com.syvolin.yicamerasdk.R.string.alert_detected_doorbell;

        public static final int alert_hint_refreshDown01 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown01;
        public static final int alert_hint_refreshDown02 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown02;
        public static final int alert_hint_refreshUp01 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshUp01;
        public static final int alert_hint_refreshUp02 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshUp02;
        public static final int alert_hint_refreshRelease = com.syvolin.yicamerasdk.R.string.alert_hint_refreshRelease;

        public static final int alert_selecte_allSelected = com.syvolin.yicamerasdk.R.string.alert_selecte_allSelected;
        public static final int alert_select_all = com.syvolin.yicamerasdk.R.string.alert_select_all;
        public static final int alert_select_none = com.syvolin.yicamerasdk.R.string.alert_select_none;

        public static final int alert_type_pir = com.syvolin.yicamerasdk.R.string.alert_type_pir;
        public static final int alert_type_trackMotion = com.syvolin.yicamerasdk.R.string.alert_type_trackMotion;
        public static final int alert_type_sound_detection = com.syvolin.yicamerasdk.R.string.alert_type_sound_detection;
        public static final int alert_type_sound_alert = com.syvolin.yicamerasdk.R.string.alert_type_sound_alert;
        public static final int alert_type_motion_detection = com.syvolin.yicamerasdk.R.string.alert_type_motion_detection;
        public static final int alert_type_human_detection = com.syvolin.yicamerasdk.R.string.alert_type_human_detection;

        public static final int alert_type_gsensor = com.syvolin.yicamerasdk.R.string.alert_type_gsensor;
        public static final int alert_type_babyCrying = com.syvolin.yicamerasdk.R.string.alert_type_babyCrying;
        public static final int alert_type_sound = com.syvolin.yicamerasdk.R.string.alert_type_sound;
        public static final int alert_type_motion = com.syvolin.yicamerasdk.R.string.alert_type_motion;
        public static final int alert_type_human = com.syvolin.yicamerasdk.R.string.alert_type_human;

        public static final int alert_type_motionPir = com.syvolin.yicamerasdk.R.string.alert_type_motionPir;
        public static final int alert_type_yiShoot = com.syvolin.yicamerasdk.R.string.alert_type_yiShoot;
        public static final int alert_type_yiPhoto = com.syvolin.yicamerasdk.R.string.alert_type_yiPhoto;
        public static final int alert_type_sensorOpen = com.syvolin.yicamerasdk.R.string.alert_type_sensorOpen;
        public static final int alert_type_sensorClose = com.syvolin.yicamerasdk.R.string.alert_type_sensorClose;
        public static final int alert_type_doorbell_ring = com.syvolin.yicamerasdk.R.string.alert_type_doorbell_ring;
        public static final int alert_type_ring = com.syvolin.yicamerasdk.R.string.alert_type_ring;
        public static final int alert_type_allActivities = com.syvolin.yicamerasdk.R.string.alert_type_allActivities;
        public static final int alert_type_allProducts = com.syvolin.yicamerasdk.R.string.alert_type_allProducts;
        public static final int alert_type_face = com.syvolin.yicamerasdk.R.string.alert_type_face;
        public static final int alert_type_gesture = com.syvolin.yicamerasdk.R.string.alert_type_gesture;
        public static final int alert_type_tips = com.syvolin.yicamerasdk.R.string.alert_type_tips;

        public static final int alert_page_get_more_title = com.syvolin.yicamerasdk.R.string.alert_page_get_more_title;
        public static final int alert_page_get_more_set_alert_title = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_title;
        public static final int alert_page_get_more_set_alert_remark = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_remark;
        public static final int alert_page_get_more_set_alert_standard = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard;
        public static final int alert_page_get_more_set_alert_premium = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_premium;
        public static final int alert_page_get_more_set_alert_standard_c1 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_c1;
        public static final int alert_page_get_more_set_alert_standard_c2 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_c2;
        public static final int alert_page_get_more_set_alert_standard_c3 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_c3;
        public static final int alert_page_get_more_set_alert_standard_c4 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_c4;
        public static final int alert_page_get_more_set_alert_premium_c1 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_premium_c1;
        public static final int alert_page_get_more_set_alert_premium_c2 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_premium_c2;
        public static final int alert_page_get_more_set_alert_premium_c3 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_premium_c3;
        public static final int alert_page_get_more_set_alert_premium_c4 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_premium_c4;
        public static final int alert_page_get_more_set_alert_standard_intro_title = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_title;
        public static final int alert_page_get_more_set_alert_standard_intro_subtitle = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_subtitle;
        public static final int alert_page_get_more_set_alert_standard_intro_c1_next = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_c1_next;
        public static final int alert_page_get_more_set_alert_standard_intro_c1 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_c1;
        public static final int alert_page_get_more_set_alert_standard_intro_c2 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_c2;
        public static final int alert_page_get_more_set_alert_standard_intro_c3 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_c3;
        public static final int alert_page_get_more_set_alert_standard_intro_c4 = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_standard_intro_c4;

        public static final int alert_page_get_more_content = com.syvolin.yicamerasdk.R.string.alert_page_get_more_content;
        public static final int alert_page_get_more_set_alert_click = com.syvolin.yicamerasdk.R.string.alert_page_get_more_set_alert_click;

        public static final int alert_page_may_headline_tutorial_1 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_1;
        public static final int alert_page_may_headline_tutorial_1_after_home_icon = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_1_after_home_icon;
        public static final int alert_page_may_headline_tutorial_2 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_2;
        public static final int alert_page_may_headline_tutorial_3 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_3;
        public static final int alert_page_may_headline_tutorial_4 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_4;
        public static final int alert_page_may_headline_tutorial_more_button_free_trial = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_more_button_free_trial;
        public static final int alert_page_may_headline_tutorial_more_button_no_free_trial = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_more_button_no_free_trial;
        public static final int alert_page_may_headline_tutorial_more_headline = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_more_headline;

        public static final int alert_page_may_headline_tutorial_more_text = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_tutorial_more_text;
        public static final int alert_page_may_more_headline = com.syvolin.yicamerasdk.R.string.alert_page_may_more_headline;
        public static final int alert_page_may_more_text_1 = com.syvolin.yicamerasdk.R.string.alert_page_may_more_text_1;

        public static final int alert_page_may_more_two_section_text_line_4_right = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_4_right;
        public static final int alert_page_may_more_two_section_text_line_4_left = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_4_left;
        public static final int alert_page_may_more_two_section_text_line_3_right = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_3_right;
        public static final int alert_page_may_more_two_section_text_line_3_left = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_3_left;
        public static final int alert_page_may_more_two_section_text_line_2_right = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_2_right;
        public static final int alert_page_may_more_two_section_text_line_2_left = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_2_left;
        public static final int alert_page_may_more_two_section_text_line_1_right = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_1_right;
        public static final int alert_page_may_more_two_section_text_line_1_left = com.syvolin.yicamerasdk.R.string.alert_page_may_more_two_section_text_line_1_left;
        public static final int alert_page_may_more_text_2 = com.syvolin.yicamerasdk.R.string.alert_page_may_more_text_2;
        public static final int alert_page_may_more_text_3 = com.syvolin.yicamerasdk.R.string.alert_page_may_more_text_3;
        public static final int alert_page_may_more_text_5 = com.syvolin.yicamerasdk.R.string.alert_page_may_more_text_5;
        public static final int alert_page_may_headline_1 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_1;
        public static final int alert_page_may_headline_2 = com.syvolin.yicamerasdk.R.string.alert_page_may_headline_2;
        public static final int alert_page_may_headline = com.syvolin.yicamerasdk.R.string.alert_page_may_headline;
        public static final int alert_page_may_update_alert_page_headline = com.syvolin.yicamerasdk.R.string.alert_page_may_update_alert_page_headline;
        public static final int alert_page_may_update_no_alert_for_selected_device_button = com.syvolin.yicamerasdk.R.string.alert_page_may_update_no_alert_for_selected_device_button;
        public static final int alert_page_may_update_no_alert_for_selected_device_headline = com.syvolin.yicamerasdk.R.string.alert_page_may_update_no_alert_for_selected_device_headline;
        public static final int alert_page_may_update_no_alert_for_selected_device_text = com.syvolin.yicamerasdk.R.string.alert_page_may_update_no_alert_for_selected_device_text;
        public static final int alert_camera_hint_loading1 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading1;
        public static final int alert_camera_hint_loading2 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading2;
    }
}
