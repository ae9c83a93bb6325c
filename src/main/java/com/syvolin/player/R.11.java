package com.syvolin.player;

public final class R {

    public static final class string {
        public static final int save = com.syvolin.yicamerasdk.R.string.save;
        public static final int retry = com.syvolin.yicamerasdk.R.string.retry;
        public static final int recent = com.syvolin.yicamerasdk.R.string.recent;

        public static final int resolution_auto = com.syvolin.yicamerasdk.R.string.resolution_auto;
        public static final int resolution_super_title = com.syvolin.yicamerasdk.R.string.resolution_super_title;
        public static final int resolution_super_subtitle =
            com.syvolin.yicamerasdk.R.string.resolution_super_subtitle;
        public static final int resolution_high_title = com.syvolin.yicamerasdk.R.string.resolution_high_title;
        public static final int resolution_high_subtitle =
            com.syvolin.yicamerasdk.R.string.resolution_high_subtitle;

        public static final int resolution_super1080_title =
            com.syvolin.yicamerasdk.R.string.resolution_super1080_title;
        public static final int resolution_super1080_subtitle =
            com.syvolin.yicamerasdk.R.string.resolution_super1080_subtitle;

        public static final int sample = com.syvolin.yicamerasdk.R.string.sample;
        public static final int refresh_rate = com.syvolin.yicamerasdk.R.string.refresh_rate;
        public static final int seek_cost = com.syvolin.yicamerasdk.R.string.seek_cost;
        public static final int seek_load_cost = com.syvolin.yicamerasdk.R.string.seek_load_cost;

        public static final int record_audio_rename_tip = com.syvolin.yicamerasdk.R.string.record_audio_rename_tip;

        public static final int profile_share_setting = com.syvolin.yicamerasdk.R.string.profile_share_setting;

        public static final int profile_album = com.syvolin.yicamerasdk.R.string.profile_album;

        public static final int profile_facealbum = com.syvolin.yicamerasdk.R.string.profile_facealbum;

        public static final int profile_mode_management = com.syvolin.yicamerasdk.R.string.profile_mode_management;

        public static final int profile_cloud_settings = com.syvolin.yicamerasdk.R.string.profile_cloud_settings;

        public static final int profile_settings_newMsg_title =
            com.syvolin.yicamerasdk.R.string.profile_settings_newMsg_title;

        public static final int profile_settings_newMsg_yitone =
            com.syvolin.yicamerasdk.R.string.profile_settings_newMsg_yitone;

        public static final int profile_notification = com.syvolin.yicamerasdk.R.string.profile_notification;


        public static final int profile_notification_tone = com.syvolin.yicamerasdk.R.string.profile_notification_tone;


        public static final int profile_notification_tone_yi = com.syvolin.yicamerasdk.R.string.profile_notification_tone_yi;

        
        public static final int profile_decode_hint = com.syvolin.yicamerasdk.R.string.profile_decode_hint;

        
        public static final int profile_decode_hardwareDecode =
            com.syvolin.yicamerasdk.R.string.profile_decode_hardwareDecode;

        
        public static final int profile_flowStatistics = com.syvolin.yicamerasdk.R.string.profile_flowStatistics;

        public static final int profile_settings_promotion_mail =
            com.syvolin.yicamerasdk.R.string.profile_settings_promotion_mail;

        public static final int profile_settings_screen_promotion =
            com.syvolin.yicamerasdk.R.string.profile_settings_screen_promotion;

        public static final int profile_settings_clear_cache =
            com.syvolin.yicamerasdk.R.string.profile_settings_clear_cache;


        public static final int profile_sync_log = com.syvolin.yicamerasdk.R.string.profile_sync_log;

        
        public static final int profile_optimization_suggestion_title =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_title;

        public static final int profile_optimization_suggestion_hint1 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint1;

        public static final int profile_optimization_suggestion_hint2 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint2;

        public static final int profile_optimization_suggestion_hint3 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint3;

        public static final int profile_optimization_suggestion_hint4 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint4;

        public static final int profile_optimization_suggestion_hint5 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint5;

        public static final int profile_optimization_suggestion_hint6 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint6;

        public static final int profile_optimization_suggestion_hint7 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint7;

        public static final int profile_optimization_suggestion_hint8 =
            com.syvolin.yicamerasdk.R.string.profile_optimization_suggestion_hint8;

        public static final int profile_faq = com.syvolin.yicamerasdk.R.string.profile_faq;

        public static final int profile_feebback_shake = com.syvolin.yicamerasdk.R.string.profile_feebback_shake;

        public static final int profile_feebback_title = com.syvolin.yicamerasdk.R.string.profile_feebback_title;

        public static final int profile_feedback_contactUs = com.syvolin.yicamerasdk.R.string.profile_feedback_contactUs;

        public static final int profile_feedback_user_name = com.syvolin.yicamerasdk.R.string.profile_feedback_user_name;
        public static final int profile_feedback_require_advice =
            com.syvolin.yicamerasdk.R.string.profile_feedback_require_advice;
        public static final int profile_feedback_require_contact =
            com.syvolin.yicamerasdk.R.string.profile_feedback_require_contact;


        public static final int profile_feedback_shakeDailog_close =
            com.syvolin.yicamerasdk.R.string.profile_feedback_shakeDailog_close;


        public static final int profile_feedback_shakeDailog_context =
            com.syvolin.yicamerasdk.R.string.profile_feedback_shakeDailog_context;


        public static final int profile_feedback_shakeDailog_send =
            com.syvolin.yicamerasdk.R.string.profile_feedback_shakeDailog_send;


        public static final int profile_feedback_shakeDailog_cancel =
            com.syvolin.yicamerasdk.R.string.profile_feedback_shakeDailog_cancel;


        public static final int profile_feedback_upload_success =
            com.syvolin.yicamerasdk.R.string.profile_feedback_upload_success;


        public static final int profile_feedback_upload_failure =
            com.syvolin.yicamerasdk.R.string.profile_feedback_upload_failure;

        public static final int profile_awards = com.syvolin.yicamerasdk.R.string.profile_awards;

        public static final int profile_awards_des_coupon = com.syvolin.yicamerasdk.R.string.profile_awards_des_coupon;

        public static final int profile_awards_des_delivery_info =
            com.syvolin.yicamerasdk.R.string.profile_awards_des_delivery_info;

        public static final int profile_awards_des_delivery_info_empty =
            com.syvolin.yicamerasdk.R.string.profile_awards_des_delivery_info_empty;

        public static final int profile_award_des_service_code =
            com.syvolin.yicamerasdk.R.string.profile_award_des_service_code;

        public static final int profile_award_des_service_deadline =
            com.syvolin.yicamerasdk.R.string.profile_award_des_service_deadline;

        public static final int profile_awards_action_fill_in =
            com.syvolin.yicamerasdk.R.string.profile_awards_action_fill_in;

        public static final int profile_awards_action_see_now =
            com.syvolin.yicamerasdk.R.string.profile_awards_action_see_now;

        public static final int profile_awards_action_service_code =
            com.syvolin.yicamerasdk.R.string.profile_awards_action_service_code;

        public static final int profile_awards_action_activity_finished =
            com.syvolin.yicamerasdk.R.string.profile_awards_action_activity_finished;

        public static final int profile_awards_empty_view_text =
            com.syvolin.yicamerasdk.R.string.profile_awards_empty_view_text;

        public static final int profile_awards_copy_success =
            com.syvolin.yicamerasdk.R.string.profile_awards_copy_success;

        public static final int profile_hint_flowStatisticsDelete =
            com.syvolin.yicamerasdk.R.string.profile_hint_flowStatisticsDelete;

        public static final int profile_hint_QR = com.syvolin.yicamerasdk.R.string.profile_hint_QR;

        public static final int profile_hint_updateApp = com.syvolin.yicamerasdk.R.string.profile_hint_updateApp;
        public static final int profile_hint1 = com.syvolin.yicamerasdk.R.string.profile_hint1;
        public static final int profile_hint2 = com.syvolin.yicamerasdk.R.string.profile_hint2;
        public static final int profile_hint3 = com.syvolin.yicamerasdk.R.string.profile_hint3;
        public static final int profile_hint4 = com.syvolin.yicamerasdk.R.string.profile_hint4;
        public static final int profile_hint5 = com.syvolin.yicamerasdk.R.string.profile_hint5;
        public static final int profile_hint6 = com.syvolin.yicamerasdk.R.string.profile_hint6;
        public static final int profile_hint7 = com.syvolin.yicamerasdk.R.string.profile_hint7;
        public static final int profile_hint8 = com.syvolin.yicamerasdk.R.string.profile_hint8;
        public static final int profile_hint9 = com.syvolin.yicamerasdk.R.string.profile_hint9;

        public static final int profile_order = com.syvolin.yicamerasdk.R.string.profile_order;

        public static final int profile_coupons = com.syvolin.yicamerasdk.R.string.profile_coupons;

        public static final int profile_statisticsTime = com.syvolin.yicamerasdk.R.string.profile_statisticsTime;

        public static final int profile_customerservive_search_enter =
            com.syvolin.yicamerasdk.R.string.profile_customerservive_search_enter;

        public static final int profile_customerservive_search_hint =
            com.syvolin.yicamerasdk.R.string.profile_customerservive_search_hint;


        public static final int profile_customerservive_search_hint_null =
            com.syvolin.yicamerasdk.R.string.profile_customerservive_search_hint_null;


        public static final int profile_connectService = com.syvolin.yicamerasdk.R.string.profile_connectService;

        
        public static final int profile_faq_description = com.syvolin.yicamerasdk.R.string.profile_faq_description;

        
        public static final int profile_faq_shop_service = com.syvolin.yicamerasdk.R.string.profile_faq_shop_service;

        
        public static final int profile_faq_robot_service = com.syvolin.yicamerasdk.R.string.profile_faq_robot_service;

        
        public static final int profile_faq_customer_service =
            com.syvolin.yicamerasdk.R.string.profile_faq_customer_service;

        
        public static final int profile_faq_issues = com.syvolin.yicamerasdk.R.string.profile_faq_issues;

        
        public static final int profile_faq_select_device = com.syvolin.yicamerasdk.R.string.profile_faq_select_device;

        
        public static final int profile_faq_select_device_1 =
            com.syvolin.yicamerasdk.R.string.profile_faq_select_device_1;

        
        public static final int profile_faq_enter_contact_info =
            com.syvolin.yicamerasdk.R.string.profile_faq_enter_contact_info;

        
        public static final int profile_faq_enter_contact_info_1 =
            com.syvolin.yicamerasdk.R.string.profile_faq_enter_contact_info_1;

        
        public static final int profile_faq_describe_brief =
            com.syvolin.yicamerasdk.R.string.profile_faq_describe_brief;

        
        public static final int profile_faq_guess_issues = com.syvolin.yicamerasdk.R.string.profile_faq_guess_issues;

        
        public static final int profile_faq_solved_service =
            com.syvolin.yicamerasdk.R.string.profile_faq_solved_service;

        
        public static final int profile_faq_unsolved_service =
            com.syvolin.yicamerasdk.R.string.profile_faq_unsolved_service;

        
        public static final int profile_faq_other_issues = com.syvolin.yicamerasdk.R.string.profile_faq_other_issues;

        
        public static final int profile_faq_continue_ask = com.syvolin.yicamerasdk.R.string.profile_faq_continue_ask;

        
        public static final int profile_faq_continue_service =
            com.syvolin.yicamerasdk.R.string.profile_faq_continue_service;

        
        public static final int profile_faq_finished_service =
            com.syvolin.yicamerasdk.R.string.profile_faq_finished_service;

        
        public static final int profile_faq_contact_info = com.syvolin.yicamerasdk.R.string.profile_faq_contact_info;

        
        public static final int profile_faq_feedback_success =
            com.syvolin.yicamerasdk.R.string.profile_faq_feedback_success;

        
        public static final int profile_faq_select_issues_device =
            com.syvolin.yicamerasdk.R.string.profile_faq_select_issues_device;

        public static final int profile_user_title =
            com.syvolin.yicamerasdk.R.string.profile_user_title;

        public static final int profile_user_privacyPolicy_agree_recall =
            com.syvolin.yicamerasdk.R.string.profile_user_privacyPolicy_agree_recall;

        public static final int profile_user_termofUse = com.syvolin.yicamerasdk.R.string.profile_user_termofUse;

        public static final int profile_user_privacyPolicy =
            com.syvolin.yicamerasdk.R.string.profile_user_privacyPolicy;

        public static final int profile_editProfile_picture_selectFromAlbum =
            com.syvolin.yicamerasdk.R.string.profile_editProfile_picture_selectFromAlbum;

        public static final int profile_editProfile_userIcon =
            com.syvolin.yicamerasdk.R.string.profile_editProfile_userIcon;

        public static final int profile_user_birth = com.syvolin.yicamerasdk.R.string.profile_user_birth;

        public static final int profile_user_birthSelect = com.syvolin.yicamerasdk.R.string.profile_user_birthSelect;

        public static final int profile_editProfile_userBirthday =
            com.syvolin.yicamerasdk.R.string.profile_editProfile_userBirthday;

        public static final int profile_userInfo_hint01 =
            com.syvolin.yicamerasdk.R.string.profile_userInfo_hint01;

        public static final int profile_userInfo_hint02 =
            com.syvolin.yicamerasdk.R.string.profile_userInfo_hint02;

        public static final int profile_cloud_buy_cloud = com.syvolin.yicamerasdk.R.string.profile_cloud_buy_cloud;

        public static final int profile_cloud_buy_subtitle = com.syvolin.yicamerasdk.R.string.profile_cloud_buy_subtitle;

        
        public static final int profile_face_management = com.syvolin.yicamerasdk.R.string.profile_face_management;

        public static final int sensors_detectMotion = com.syvolin.yicamerasdk.R.string.sensors_detectMotion;

        public static final int sensors_detect_doorClose = com.syvolin.yicamerasdk.R.string.sensors_detect_doorClose;

        public static final int sensors_detect_doorOpen = com.syvolin.yicamerasdk.R.string.sensors_detect_doorOpen;

        public static final int sensors_doorOpen = com.syvolin.yicamerasdk.R.string.sensors_doorOpen;

        public static final int sensors_doorClose = com.syvolin.yicamerasdk.R.string.sensors_doorClose;

        public static final int sensors_gsensor1 = com.syvolin.yicamerasdk.R.string.sensors_gsensor1;


        public static final int profile_my_exchange_cloud = com.syvolin.yicamerasdk.R.string.profile_my_exchange_cloud;

        public static final int profile_my_exchange_redeem = com.syvolin.yicamerasdk.R.string.profile_my_exchange_redeem;

        public static final int profile_my_exchange_get_code = com.syvolin.yicamerasdk.R.string.profile_my_exchange_get_code;

        public static final int profile_my_exchange_order = com.syvolin.yicamerasdk.R.string.profile_my_exchange_order;

        public static final int profile_delete_account = com.syvolin.yicamerasdk.R.string.profile_delete_account;

        public static final int profile_delete_account_show_account =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_show_account;

        
        public static final int profile_delete_account_confirm_title =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_title;

        
        public static final int profile_delete_account_confirm_content1_title =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content1_title;

        
        public static final int profile_delete_account_confirm_content1_content =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content1_content;

        
        public static final int profile_delete_account_confirm_content2_title =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content2_title;

        
        public static final int profile_delete_account_confirm_content2_content =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content2_content;

        
        public static final int profile_delete_account_confirm_button =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_button;

        
        public static final int profile_delete_account_pop_unbind_SMS_sent =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_SMS_sent;

        
        public static final int profile_delete_account_pop_unbind_device =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_device;

        
        public static final int profile_delete_account_pop_unbind_SMS_resend =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_SMS_resend;

        
        public static final int profile_delete_account_pop_unbind_account_confirm =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_account_confirm;

        
        public static final int profile_delete_account_LogoutSucceeded =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded;

        
        public static final int profile_delete_account_LogoutSucceeded_tip1 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip1;

        
        public static final int profile_delete_account_LogoutSucceeded_tip2 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip2;

        
        public static final int profile_delete_account_LogoutSucceeded_tip3 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip3;

        public static final int profile_delete_account_confirm_reason1 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason1;

        public static final int profile_delete_account_confirm_reason2 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason2;

        public static final int profile_delete_account_confirm_reason3 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason3;

        public static final int profile_delete_account_confirm_reason4 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason4;

        public static final int profile_delete_account_confirm_reason5 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason5;

        public static final int profile_delete_account_confirm_reason6 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason6;

        public static final int profile_delete_account_confirm_reason7 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason7;

        public static final int profile_delete_account_confirm_reason8 =
            com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason8;


        public static final int profile_apple_bind = com.syvolin.yicamerasdk.R.string.profile_apple_bind;

        public static final int profile_wechat_bind = com.syvolin.yicamerasdk.R.string.profile_wechat_bind;

        public static final int profile_email_bind = com.syvolin.yicamerasdk.R.string.profile_email_bind;

        public static final int profile_address = com.syvolin.yicamerasdk.R.string.profile_address;

        public static final int profile_addressWarning = com.syvolin.yicamerasdk.R.string.profile_addressWarning;

        public static final int profile_addressUK = com.syvolin.yicamerasdk.R.string.profile_addressUK;


        public static final int profile_pop_confirm_unbind = com.syvolin.yicamerasdk.R.string.profile_pop_confirm_unbind;

        public static final int profile_pop_confirm_unbind_content =
            com.syvolin.yicamerasdk.R.string.profile_pop_confirm_unbind_content;

        public static final int profile_pop_confirm_unbind_content_apple =
            com.syvolin.yicamerasdk.R.string.profile_pop_confirm_unbind_content_apple;

        public static final int profile_album_none1 = com.syvolin.yicamerasdk.R.string.profile_album_none1;

        public static final int profile_album_none2 = com.syvolin.yicamerasdk.R.string.profile_album_none2;

        public static final int profile_album_none = com.syvolin.yicamerasdk.R.string.profile_album_none;

        public static final int profile_album_subtitle = com.syvolin.yicamerasdk.R.string.profile_album_subtitle;

        public static final int profile_album_download = com.syvolin.yicamerasdk.R.string.profile_album_download;
        public static final int profile_album_saved_already =
            com.syvolin.yicamerasdk.R.string.profile_album_saved_already;

        public static final int profile_album_hint_save_capture =
            com.syvolin.yicamerasdk.R.string.profile_album_hint_save_capture;

        public static final int profile_album_save_picture =
            com.syvolin.yicamerasdk.R.string.profile_album_save_picture;

        public static final int profile_album_save_video =
            com.syvolin.yicamerasdk.R.string.profile_album_save_video;

        public static final int profile_album_video_generate =
            com.syvolin.yicamerasdk.R.string.profile_album_video_generate;

        public static final int profile_album_video_generate_ios =
            com.syvolin.yicamerasdk.R.string.profile_album_video_generate_ios;

        public static final int profile_album_save_success =
            com.syvolin.yicamerasdk.R.string.profile_album_save_success;

        public static final int profile_nickname = com.syvolin.yicamerasdk.R.string.profile_nickname;

        public static final int profile_receiveCampaignEmail =
            com.syvolin.yicamerasdk.R.string.profile_receiveCampaignEmail;

        public static final int profile_user_firstName = com.syvolin.yicamerasdk.R.string.profile_user_firstName;

        public static final int profile_user_lastName = com.syvolin.yicamerasdk.R.string.profile_user_lastName;

        public static final int profile_delete_account_confirm_wx1 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_wx1;

        public static final int profile_delete_account_confirm_wx2 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_wx2;
    }
}
