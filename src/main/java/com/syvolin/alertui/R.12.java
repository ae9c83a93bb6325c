package com.syvolin.alertui;

public final class R {
    public static final class string {
        public static final int pairing_success_ad_5 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_5;
        public static final int pairing_success_ad_6 = com.syvolin.yicamerasdk.R.string.pairing_success_ad_6;
        public static final int pairing_success_ad_seeMore = com.syvolin.yicamerasdk.R.string.pairing_success_ad_seeMore;
        public static final int pairing_update_manual = com.syvolin.yicamerasdk.R.string.pairing_update_manual;
        public static final int pairing_video_page_h2 = com.syvolin.yicamerasdk.R.string.pairing_video_page_h2;
        public static final int pairing_woohoo_page_benefit_1 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_1;
        public static final int pairing_woohoo_page_benefit_2 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_2;
        public static final int pairing_woohoo_page_benefit_3 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_benefit_3;
        public static final int pairing_woohoo_page_h2 = com.syvolin.yicamerasdk.R.string.pairing_woohoo_page_h2;
        public static final int pairting_step_bindingResults = com.syvolin.yicamerasdk.R.string.pairting_step_bindingResults;
        public static final int pairting_step_camera = com.syvolin.yicamerasdk.R.string.pairting_step_camera;
        public static final int pairting_step_cameraBarcode = com.syvolin.yicamerasdk.R.string.pairting_step_cameraBarcode;
        public static final int pairting_step_cameraRouter = com.syvolin.yicamerasdk.R.string.pairting_step_cameraRouter;
        public static final int paring_bind_diagnosis_description_not_above_china = com.syvolin.yicamerasdk.R.string.paring_bind_diagnosis_description_not_above_china;
        public static final int paring_connectWiFi_changewifi = com.syvolin.yicamerasdk.R.string.paring_connectWiFi_changewifi;
        public static final int paring_connect_app_version_scan_device_choose_m10_yi = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_choose_m10_yi;
        public static final int paring_connect_app_version_scan_device_choose_success_international_prompt = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_choose_success_international_prompt;
        public static final int paring_connect_app_version_scan_device_login_select_error_title = com.syvolin.yicamerasdk.R.string.paring_connect_app_version_scan_device_login_select_error_title;
        public static final int paring_connectwifi_use_2_4GHz = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz;
        public static final int paring_connectwifi_use_2_4GHz_add = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_add;
        public static final int paring_connectwifi_use_2_4GHz_hint = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint;
        public static final int paring_connectwifi_use_2_4GHz_hint1 = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint1;
        public static final int paring_connectwifi_use_2_4GHz_hint2 = com.syvolin.yicamerasdk.R.string.paring_connectwifi_use_2_4GHz_hint2;
        public static final int paring_diagnosis_error_wifi_more = com.syvolin.yicamerasdk.R.string.paring_diagnosis_error_wifi_more;
        public static final int paring_failed_signal = com.syvolin.yicamerasdk.R.string.paring_failed_signal;
        public static final int paring_n10_bind_device_fail_detail = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_fail_detail;
        public static final int paring_n10_bind_device_offline = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_offline;
        public static final int paring_n10_bind_device_online = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_online;
        public static final int paring_n10_bind_device_sn = com.syvolin.yicamerasdk.R.string.paring_n10_bind_device_sn;
        public static final int paring_n10_title = com.syvolin.yicamerasdk.R.string.paring_n10_title;
        public static final int paring_title_camera_config_scan = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan;
        public static final int paring_title_camera_config_scan_tips1 = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan_tips1;
        public static final int paring_title_camera_config_scan_tips2 = com.syvolin.yicamerasdk.R.string.paring_title_camera_config_scan_tips2;
        public static final int paring_use_barcode_close_to_wifi = com.syvolin.yicamerasdk.R.string.paring_use_barcode_close_to_wifi;
        public static final int paring_use_barcode_close_to_wifi_hint = com.syvolin.yicamerasdk.R.string.paring_use_barcode_close_to_wifi_hint;
        public static final int pay_result_bind_device_setting_text = com.syvolin.yicamerasdk.R.string.pay_result_bind_device_setting_text;
        public static final int pay_result_open_service = com.syvolin.yicamerasdk.R.string.pay_result_open_service;
        public static final int pay_result_over_the_limit = com.syvolin.yicamerasdk.R.string.pay_result_over_the_limit;
        public static final int pay_result_select_device_setting_text = com.syvolin.yicamerasdk.R.string.pay_result_select_device_setting_text;
        public static final int pay_result_title = com.syvolin.yicamerasdk.R.string.pay_result_title;
        public static final int payment_autoCancel_hour = com.syvolin.yicamerasdk.R.string.payment_autoCancel_hour;
        public static final int payment_autoCancel_minute = com.syvolin.yicamerasdk.R.string.payment_autoCancel_minute;
        public static final int payment_buy_no_alipay = com.syvolin.yicamerasdk.R.string.payment_buy_no_alipay;
        public static final int payment_buy_no_wechat = com.syvolin.yicamerasdk.R.string.payment_buy_no_wechat;
        public static final int payment_cancel = com.syvolin.yicamerasdk.R.string.payment_cancel;
        public static final int payment_cancelConfirm = com.syvolin.yicamerasdk.R.string.payment_cancelConfirm;
        public static final int payment_cancelFailed = com.syvolin.yicamerasdk.R.string.payment_cancelFailed;
        public static final int payment_cancelSucceddful = com.syvolin.yicamerasdk.R.string.payment_cancelSucceddful;
        public static final int payment_cancel_order = com.syvolin.yicamerasdk.R.string.payment_cancel_order;
        public static final int payment_canceled = com.syvolin.yicamerasdk.R.string.payment_canceled;

        public static final int payment_confirm = com.syvolin.yicamerasdk.R.string.payment_confirm;
        public static final int payment_deduct_method = com.syvolin.yicamerasdk.R.string.payment_deduct_method;
        public static final int payment_deduct_noRecord = com.syvolin.yicamerasdk.R.string.payment_deduct_noRecord;
        public static final int payment_deduct_price = com.syvolin.yicamerasdk.R.string.payment_deduct_price;
        public static final int payment_deduct_record = com.syvolin.yicamerasdk.R.string.payment_deduct_record;
        public static final int payment_endTime = com.syvolin.yicamerasdk.R.string.payment_endTime;
        public static final int payment_hint_deductionTime = com.syvolin.yicamerasdk.R.string.payment_hint_deductionTime;
        public static final int payment_method_alipay = com.syvolin.yicamerasdk.R.string.payment_method_alipay;
        public static final int payment_method_creditCard = com.syvolin.yicamerasdk.R.string.payment_method_creditCard;
        public static final int payment_method_paypal = com.syvolin.yicamerasdk.R.string.payment_method_paypal;
        public static final int payment_method_weichat = com.syvolin.yicamerasdk.R.string.payment_method_weichat;
        public static final int payment_myOrder = com.syvolin.yicamerasdk.R.string.payment_myOrder;
        public static final int payment_noOrder = com.syvolin.yicamerasdk.R.string.payment_noOrder;
        public static final int payment_obligation = com.syvolin.yicamerasdk.R.string.payment_obligation;
        public static final int payment_orderDetail = com.syvolin.yicamerasdk.R.string.payment_orderDetail;
        public static final int payment_orderStatus = com.syvolin.yicamerasdk.R.string.payment_orderStatus;
        public static final int payment_order_checkout = com.syvolin.yicamerasdk.R.string.payment_order_checkout;
        public static final int payment_order_end_time = com.syvolin.yicamerasdk.R.string.payment_order_end_time;
        public static final int payment_order_free_trail = com.syvolin.yicamerasdk.R.string.payment_order_free_trail;
        public static final int payment_order_history_title = com.syvolin.yicamerasdk.R.string.payment_order_history_title;
        public static final int payment_order_no = com.syvolin.yicamerasdk.R.string.payment_order_no;
        public static final int payment_paid_money = com.syvolin.yicamerasdk.R.string.payment_paid_money;
        public static final int payment_pay = com.syvolin.yicamerasdk.R.string.payment_pay;
        public static final int payment_pay_failed = com.syvolin.yicamerasdk.R.string.payment_pay_failed;
        public static final int payment_pay_now = com.syvolin.yicamerasdk.R.string.payment_pay_now;
        public static final int payment_pay_paid = com.syvolin.yicamerasdk.R.string.payment_pay_paid;
        public static final int payment_pay_success = com.syvolin.yicamerasdk.R.string.payment_pay_success;
        public static final int payment_priceSaved = com.syvolin.yicamerasdk.R.string.payment_priceSaved;
        public static final int payment_record = com.syvolin.yicamerasdk.R.string.payment_record;
        public static final int payment_resultConfirm = com.syvolin.yicamerasdk.R.string.payment_resultConfirm;
        public static final int payment_startTime = com.syvolin.yicamerasdk.R.string.payment_startTime;


        public static final int player_no_message = com.syvolin.yicamerasdk.R.string.player_no_message;
        public static final int profile_Account = com.syvolin.yicamerasdk.R.string.profile_Account;
        public static final int profile_Coupons_title = com.syvolin.yicamerasdk.R.string.profile_Coupons_title;
        public static final int profile_Integral_tips = com.syvolin.yicamerasdk.R.string.profile_Integral_tips;
        public static final int profile_Integral_tips1 = com.syvolin.yicamerasdk.R.string.profile_Integral_tips1;
        public static final int profile_QRcodeScanTitle = com.syvolin.yicamerasdk.R.string.profile_QRcodeScanTitle;
        public static final int profile_about = com.syvolin.yicamerasdk.R.string.profile_about;
        public static final int profile_about_subtitle = com.syvolin.yicamerasdk.R.string.profile_about_subtitle;
        public static final int profile_about_version_check = com.syvolin.yicamerasdk.R.string.profile_about_version_check;
        public static final int profile_about_version_check_lastest = com.syvolin.yicamerasdk.R.string.profile_about_version_check_lastest;
        public static final int profile_about_version_check_new = com.syvolin.yicamerasdk.R.string.profile_about_version_check_new;
        public static final int profile_about_version_check_pop_downloading = com.syvolin.yicamerasdk.R.string.profile_about_version_check_pop_downloading;
        public static final int profile_about_version_check_pop_title = com.syvolin.yicamerasdk.R.string.profile_about_version_check_pop_title;

        public static final int profile_address = com.syvolin.yicamerasdk.R.string.profile_address;

        public static final int profile_addressUK = com.syvolin.yicamerasdk.R.string.profile_addressUK;
        public static final int profile_addressWarning = com.syvolin.yicamerasdk.R.string.profile_addressWarning;
        public static final int profile_album = com.syvolin.yicamerasdk.R.string.profile_album;
        public static final int profile_album_download = com.syvolin.yicamerasdk.R.string.profile_album_download;
        public static final int profile_album_hint_save_capture = com.syvolin.yicamerasdk.R.string.profile_album_hint_save_capture;
        public static final int profile_album_none = com.syvolin.yicamerasdk.R.string.profile_album_none;
        public static final int profile_album_none1 = com.syvolin.yicamerasdk.R.string.profile_album_none1;
        public static final int profile_album_none2 = com.syvolin.yicamerasdk.R.string.profile_album_none2;
        public static final int profile_album_save_picture = com.syvolin.yicamerasdk.R.string.profile_album_save_picture;
        public static final int profile_album_save_success = com.syvolin.yicamerasdk.R.string.profile_album_save_success;
        public static final int profile_album_save_video = com.syvolin.yicamerasdk.R.string.profile_album_save_video;
        public static final int profile_album_saved_already = com.syvolin.yicamerasdk.R.string.profile_album_saved_already;
        public static final int profile_album_subtitle = com.syvolin.yicamerasdk.R.string.profile_album_subtitle;
        public static final int profile_album_video_generate = com.syvolin.yicamerasdk.R.string.profile_album_video_generate;
        public static final int profile_album_video_generate_ios = com.syvolin.yicamerasdk.R.string.profile_album_video_generate_ios;

        public static final int profile_apple_bind = com.syvolin.yicamerasdk.R.string.profile_apple_bind;

        public static final int profile_awards = com.syvolin.yicamerasdk.R.string.profile_awards;
        public static final int profile_awards_action_activity_finished = com.syvolin.yicamerasdk.R.string.profile_awards_action_activity_finished;
        public static final int profile_awards_action_fill_in = com.syvolin.yicamerasdk.R.string.profile_awards_action_fill_in;
        public static final int profile_awards_action_see_now = com.syvolin.yicamerasdk.R.string.profile_awards_action_see_now;
        public static final int profile_awards_action_service_code = com.syvolin.yicamerasdk.R.string.profile_awards_action_service_code;
        public static final int profile_awards_copy_success = com.syvolin.yicamerasdk.R.string.profile_awards_copy_success;
        public static final int profile_awards_des_coupon = com.syvolin.yicamerasdk.R.string.profile_awards_des_coupon;
        public static final int profile_awards_des_delivery_info = com.syvolin.yicamerasdk.R.string.profile_awards_des_delivery_info;
        public static final int profile_awards_des_delivery_info_empty = com.syvolin.yicamerasdk.R.string.profile_awards_des_delivery_info_empty;
        public static final int profile_award_des_service_code = com.syvolin.yicamerasdk.R.string.profile_award_des_service_code;
        public static final int profile_award_des_service_deadline = com.syvolin.yicamerasdk.R.string.profile_award_des_service_deadline;
        public static final int profile_awards_empty_view_text = com.syvolin.yicamerasdk.R.string.profile_awards_empty_view_text;


        public static final int profile_cloud_buy_cloud = com.syvolin.yicamerasdk.R.string.profile_cloud_buy_cloud;
        public static final int profile_cloud_buy_subtitle = com.syvolin.yicamerasdk.R.string.profile_cloud_buy_subtitle;
        public static final int profile_cloud_settings = com.syvolin.yicamerasdk.R.string.profile_cloud_settings;
        public static final int profile_connectService = com.syvolin.yicamerasdk.R.string.profile_connectService;

        public static final int profile_coupons = com.syvolin.yicamerasdk.R.string.profile_coupons;

        public static final int profile_customerservive_search_enter = com.syvolin.yicamerasdk.R.string.profile_customerservive_search_enter;
        public static final int profile_customerservive_search_hint = com.syvolin.yicamerasdk.R.string.profile_customerservive_search_hint;
        public static final int profile_customerservive_search_hint_null = com.syvolin.yicamerasdk.R.string.profile_customerservive_search_hint_null;

        public static final int profile_decode_hardwareDecode = com.syvolin.yicamerasdk.R.string.profile_decode_hardwareDecode;
        public static final int profile_decode_hint = com.syvolin.yicamerasdk.R.string.profile_decode_hint;

        public static final int profile_delete_account = com.syvolin.yicamerasdk.R.string.profile_delete_account;
        public static final int profile_delete_account_LogoutSucceeded = com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded;
        public static final int profile_delete_account_LogoutSucceeded_tip1 = com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip1;
        public static final int profile_delete_account_LogoutSucceeded_tip2 = com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip2;
        public static final int profile_delete_account_LogoutSucceeded_tip3 = com.syvolin.yicamerasdk.R.string.profile_delete_account_LogoutSucceeded_tip3;

        public static final int profile_delete_account_confirm_button = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_button;
        public static final int profile_delete_account_confirm_content1_content = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content1_content;
        public static final int profile_delete_account_confirm_content1_title = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content1_title;
        public static final int profile_delete_account_confirm_content2_content = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content2_content;
        public static final int profile_delete_account_confirm_content2_title = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_content2_title;
        public static final int profile_delete_account_confirm_reason1 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason1;
        public static final int profile_delete_account_confirm_reason2 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason2;
        public static final int profile_delete_account_confirm_reason3 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason3;
        public static final int profile_delete_account_confirm_reason4 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason4;
        public static final int profile_delete_account_confirm_reason5 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason5;
        public static final int profile_delete_account_confirm_reason6 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason6;
        public static final int profile_delete_account_confirm_reason7 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason7;
        public static final int profile_delete_account_confirm_reason8 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_reason8;
        public static final int profile_delete_account_confirm_title = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_title;
        public static final int profile_delete_account_confirm_wx1 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_wx1;
        public static final int profile_delete_account_confirm_wx2 = com.syvolin.yicamerasdk.R.string.profile_delete_account_confirm_wx2;
        public static final int profile_delete_account_pop_unbind_SMS_resend = com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_SMS_resend;
        public static final int profile_delete_account_pop_unbind_SMS_sent = com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_SMS_sent;
        public static final int profile_delete_account_pop_unbind_account_confirm = com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_account_confirm;
        public static final int profile_delete_account_pop_unbind_device = com.syvolin.yicamerasdk.R.string.profile_delete_account_pop_unbind_device;
        public static final int profile_delete_account_show_account = com.syvolin.yicamerasdk.R.string.profile_delete_account_show_account;
        public static final int profile_editProfile_picture_selectFromAlbum = com.syvolin.yicamerasdk.R.string.profile_editProfile_picture_selectFromAlbum;
        public static final int profile_editProfile_userBirthday = com.syvolin.yicamerasdk.R.string.profile_editProfile_userBirthday;
        public static final int profile_editProfile_userIcon = com.syvolin.yicamerasdk.R.string.profile_editProfile_userIcon;
        public static final int profile_email_bind = com.syvolin.yicamerasdk.R.string.profile_email_bind;


        public static final int profile_face_management = com.syvolin.yicamerasdk.R.string.profile_face_management;
        public static final int profile_facealbum = com.syvolin.yicamerasdk.R.string.profile_facealbum;

        public static final int profile_faq = com.syvolin.yicamerasdk.R.string.profile_faq;
        public static final int profile_faq_contact_info = com.syvolin.yicamerasdk.R.string.profile_faq_contact_info;

        public static final int profile_faq_continue_ask = com.syvolin.yicamerasdk.R.string.profile_faq_continue_ask;
        public static final int profile_faq_continue_service = com.syvolin.yicamerasdk.R.string.profile_faq_continue_service;
        public static final int profile_faq_customer_service = com.syvolin.yicamerasdk.R.string.profile_faq_customer_service;
        public static final int profile_faq_describe_brief = com.syvolin.yicamerasdk.R.string.profile_faq_describe_brief;
        public static final int profile_faq_description = com.syvolin.yicamerasdk.R.string.profile_faq_description;
        public static final int profile_faq_enter_contact_info = com.syvolin.yicamerasdk.R.string.profile_faq_enter_contact_info;
        public static final int profile_faq_enter_contact_info_1 = com.syvolin.yicamerasdk.R.string.profile_faq_enter_contact_info_1;

        public static final int profile_faq_feedback_success = com.syvolin.yicamerasdk.R.string.profile_faq_feedback_success;

        public static final int profile_faq_finished_service = com.syvolin.yicamerasdk.R.string.profile_faq_finished_service;
        public static final int profile_faq_guess_issues = com.syvolin.yicamerasdk.R.string.profile_faq_guess_issues;
        public static final int profile_faq_issues = com.syvolin.yicamerasdk.R.string.profile_faq_issues;
        public static final int profile_faq_other_issues = com.syvolin.yicamerasdk.R.string.profile_faq_other_issues;

        public static final int profile_faq_robot_service = com.syvolin.yicamerasdk.R.string.profile_faq_robot_service;
        public static final int profile_faq_select_device = com.syvolin.yicamerasdk.R.string.profile_faq_select_device;
        public static final int profile_faq_select_device_1 = com.syvolin.yicamerasdk.R.string.profile_faq_select_device_1;

    }
}
