package com.syvolin.player;

/**
 * Generated resource class. The nested string identifiers forward to the
 * matching identifiers in the yicamerasdk resource class.
 */
public final class R {

    public static final class string {

        public static final int cloud_head = com.syvolin.yicamerasdk.R.string.cloud_head;

        public static final int cloud_expire_date = com.syvolin.yicamerasdk.R.string.cloud_expire_date;

        public static final int cloud_rechargeFailed = com.syvolin.yicamerasdk.R.string.cloud_rechargeFailed;

        public static final int cloud_rechargePasswordWrong = com.syvolin.yicamerasdk.R.string.cloud_rechargePasswordWrong;

        public static final int cloud_rechargeCardExpired = com.syvolin.yicamerasdk.R.string.cloud_rechargeCardExpired;

        public static final int cloud_rechargeCardUsed = com.syvolin.yicamerasdk.R.string.cloud_rechargeCardUsed;

        public static final int cloud_serviceValidity = com.syvolin.yicamerasdk.R.string.cloud_serviceValidity;

        public static final int cloud_serviceCodeEmpty = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeEmpty;

        public static final int cloud_notShare = com.syvolin.yicamerasdk.R.string.cloud_notShare;

        public static final int cloud_my_cloud_upload_CVR = com.syvolin.yicamerasdk.R.string.cloud_my_cloud_upload_CVR;

        public static final int cloud_my_cloud_upload_motion = com.syvolin.yicamerasdk.R.string.cloud_my_cloud_upload_motion;

        public static final int cloud_serviceCodeChannel = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeChannel;

        public static final int cloud_noSubscription = com.syvolin.yicamerasdk.R.string.cloud_noSubscription;

        public static final int cloud_noSubscription_current = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_current;

        public static final int cloud_noSubscription_current1 = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_current1;

        public static final int cloud_noSubscription_hint = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_hint;

        public static final int cloud_repurchase = com.syvolin.yicamerasdk.R.string.cloud_repurchase;

        public static final int cloud_serviceDelete_remain = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_remain;

        public static final int cloud_introduction_KamiHint = com.syvolin.yicamerasdk.R.string.cloud_introduction_KamiHint;

        public static final int cloud_renewNow = com.syvolin.yicamerasdk.R.string.cloud_renewNow;

        public static final int cloud_service_cvr_manage_pop_w101_title = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_title;

        public static final int cloud_service_cvr_manage_pop_w101_content = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_content;

        public static final int cloud_order_processing = com.syvolin.yicamerasdk.R.string.cloud_order_processing;

        public static final int cloud_order_time = com.syvolin.yicamerasdk.R.string.cloud_order_time;

        public static final int cloud_order_failed = com.syvolin.yicamerasdk.R.string.cloud_order_failed;

        public static final int cloud_order_completed = com.syvolin.yicamerasdk.R.string.cloud_order_completed;

        public static final int cloud_order_timeout = com.syvolin.yicamerasdk.R.string.cloud_order_timeout;

        public static final int cloud_order_uncleared = com.syvolin.yicamerasdk.R.string.cloud_order_uncleared;

        public static final int cloud_serviceStatus = com.syvolin.yicamerasdk.R.string.cloud_serviceStatus;

        public static final int cloud_loading = com.syvolin.yicamerasdk.R.string.cloud_loading;

        public static final int cloud_serviceUnused = com.syvolin.yicamerasdk.R.string.cloud_serviceUnused;

        public static final int cloud_serviceNotPurchased = com.syvolin.yicamerasdk.R.string.cloud_serviceNotPurchased;

        public static final int cloud_serviceUsing = com.syvolin.yicamerasdk.R.string.cloud_serviceUsing;

        public static final int cloud_serviceExpired = com.syvolin.yicamerasdk.R.string.cloud_serviceExpired;

        public static final int cloud_manage = com.syvolin.yicamerasdk.R.string.cloud_manage;

        public static final int cloud_selectedDevice = com.syvolin.yicamerasdk.R.string.cloud_selectedDevice;

        public static final int cloud_servicePassword = com.syvolin.yicamerasdk.R.string.cloud_servicePassword;

        public static final int cloud_service_CardCode = com.syvolin.yicamerasdk.R.string.cloud_service_CardCode;

        public static final int cloud_noIndexes = com.syvolin.yicamerasdk.R.string.cloud_noIndexes;

        public static final int cloud_playPC = com.syvolin.yicamerasdk.R.string.cloud_playPC;

        public static final int cloud_liveHint = com.syvolin.yicamerasdk.R.string.cloud_liveHint;

        public static final int cloud_myCloud = com.syvolin.yicamerasdk.R.string.cloud_myCloud;

        public static final int cloud_myCloud_AIfacedetection = com.syvolin.yicamerasdk.R.string.cloud_myCloud_AIfacedetection;

        public static final int cloud_myCloud_AIfacedetectionCloud = com.syvolin.yicamerasdk.R.string.cloud_myCloud_AIfacedetectionCloud;

        public static final int cloud_myCloud_kami = com.syvolin.yicamerasdk.R.string.cloud_myCloud_kami;

        public static final int cloud_motionDetected_day = com.syvolin.yicamerasdk.R.string.cloud_motionDetected_day;

        public static final int cloud_serviceContract01 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract01;

        public static final int cloud_serviceContract02 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract02;

        public static final int cloud_service_des = com.syvolin.yicamerasdk.R.string.cloud_service_des;

        public static final int cloud_expired = com.syvolin.yicamerasdk.R.string.cloud_expired;

        public static final int cloud_expired_cloud_state_warn = com.syvolin.yicamerasdk.R.string.cloud_expired_cloud_state_warn;

        public static final int cloud_freeUsing = com.syvolin.yicamerasdk.R.string.cloud_freeUsing;

        public static final int cloud_expiredHint = com.syvolin.yicamerasdk.R.string.cloud_expiredHint;

        public static final int cloud_enter_kami = com.syvolin.yicamerasdk.R.string.cloud_enter_kami;

        public static final int cloud_goToBuy_title = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_title;

        public static final int cloud_goToBuy_title_kami = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_title_kami;

        public static final int cloud_enter = com.syvolin.yicamerasdk.R.string.cloud_enter;

        public static final int cloud_goToOpen = com.syvolin.yicamerasdk.R.string.cloud_goToOpen;

        public static final int cloud_introduction_hint = com.syvolin.yicamerasdk.R.string.cloud_introduction_hint;

        public static final int cloud_introduction_enter = com.syvolin.yicamerasdk.R.string.cloud_introduction_enter;

        public static final int cloud_goToBuy = com.syvolin.yicamerasdk.R.string.cloud_goToBuy;

        public static final int cloud_goToBuy_TimeLength = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_TimeLength;

        public static final int cloud_goToBuy_mode = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_mode;

        public static final int cloud_noVideoDownload = com.syvolin.yicamerasdk.R.string.cloud_noVideoDownload;

        public static final int cloud_noVideo_Upload = com.syvolin.yicamerasdk.R.string.cloud_noVideo_Upload;

        public static final int cloud_noVideo_Upload_kami = com.syvolin.yicamerasdk.R.string.cloud_noVideo_Upload_kami;

        public static final int cloud_playFailed = com.syvolin.yicamerasdk.R.string.cloud_playFailed;

        public static final int cloud_refreshPullDown = com.syvolin.yicamerasdk.R.string.cloud_refreshPullDown;

        public static final int cloud_refreshPullUp = com.syvolin.yicamerasdk.R.string.cloud_refreshPullUp;

        public static final int cloud_noData = com.syvolin.yicamerasdk.R.string.cloud_noData;

        public static final int cloud_noMoreVideo = com.syvolin.yicamerasdk.R.string.cloud_noMoreVideo;

        public static final int cloud_hint_activeFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_activeFailed;

        public static final int cloud_hint_activeAlready = com.syvolin.yicamerasdk.R.string.cloud_hint_activeAlready;

        public static final int cloud_hint_overMax = com.syvolin.yicamerasdk.R.string.cloud_hint_overMax;

        public static final int cloud_hint_activeOnekey = com.syvolin.yicamerasdk.R.string.cloud_hint_activeOnekey;

        public static final int cloud_hint_activeNot = com.syvolin.yicamerasdk.R.string.cloud_hint_activeNot;

        public static final int cloud_hint_activateSuccess = com.syvolin.yicamerasdk.R.string.cloud_hint_activateSuccess;

        public static final int cloud_hint_activateFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_activateFailed;

        public static final int cloud_hint_receiveOnekey = com.syvolin.yicamerasdk.R.string.cloud_hint_receiveOnekey;

        public static final int cloud_no_device_warning = com.syvolin.yicamerasdk.R.string.cloud_no_device_warning;

        public static final int cloud_hint_addDevice = com.syvolin.yicamerasdk.R.string.cloud_hint_addDevice;

        public static final int cloud_hint_addDeviceFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_addDeviceFailed;

        public static final int cloud_priceHint = com.syvolin.yicamerasdk.R.string.cloud_priceHint;

        public static final int cloud_pricePlans = com.syvolin.yicamerasdk.R.string.cloud_pricePlans;

        public static final int cloud_serviceHelpFAQ = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ;

        public static final int cloud_purchase_title = com.syvolin.yicamerasdk.R.string.cloud_purchase_title;

        public static final int cloud_purchase_saveMoney = com.syvolin.yicamerasdk.R.string.cloud_purchase_saveMoney;

        public static final int cloud_purchase_unlimitedSpace = com.syvolin.yicamerasdk.R.string.cloud_purchase_unlimitedSpace;

        public static final int cloud_purchase_encryption = com.syvolin.yicamerasdk.R.string.cloud_purchase_encryption;

        public static final int cloud_purchase_unlimitedCloudStorage = com.syvolin.yicamerasdk.R.string.cloud_purchase_unlimitedCloudStorage;

        public static final int cloud_purchase_motionDetected = com.syvolin.yicamerasdk.R.string.cloud_purchase_motionDetected;

        public static final int cloud_introduction_multipleEncryption = com.syvolin.yicamerasdk.R.string.cloud_introduction_multipleEncryption;

        public static final int cloud_introduction_cloudStorage = com.syvolin.yicamerasdk.R.string.cloud_introduction_cloudStorage;

        public static final int cloud_introduction_testAllDay = com.syvolin.yicamerasdk.R.string.cloud_introduction_testAllDay;

        public static final int cloud_introduction_alwaysProtect = com.syvolin.yicamerasdk.R.string.cloud_introduction_alwaysProtect;

        public static final int cloud_introducton_cyclicRecording = com.syvolin.yicamerasdk.R.string.cloud_introducton_cyclicRecording;

        public static final int cloud_rechargeSuccessful = com.syvolin.yicamerasdk.R.string.cloud_rechargeSuccessful;

        public static final int cloud_serviceDelete_confirm = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_confirm;

        public static final int cloud_introduction01 = com.syvolin.yicamerasdk.R.string.cloud_introduction01;

        public static final int cloud_introduction02 = com.syvolin.yicamerasdk.R.string.cloud_introduction02;

        public static final int cloud_serviceHelpFAQ1 = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ1;

        public static final int cloud_message_tips1 = com.syvolin.yicamerasdk.R.string.cloud_message_tips1;

        public static final int cloud_message_tips2 = com.syvolin.yicamerasdk.R.string.cloud_message_tips2;

        public static final int cloud_message_tips3 = com.syvolin.yicamerasdk.R.string.cloud_message_tips3;

        public static final int cloud_message_button = com.syvolin.yicamerasdk.R.string.cloud_message_button;

        public static final int cloud_message_banner1 = com.syvolin.yicamerasdk.R.string.cloud_message_banner1;

        public static final int cloud_message_banner2 = com.syvolin.yicamerasdk.R.string.cloud_message_banner2;

        public static final int cloud_message_banner3 = com.syvolin.yicamerasdk.R.string.cloud_message_banner3;

        public static final int cloud_message_cloud_service = com.syvolin.yicamerasdk.R.string.cloud_message_cloud_service;

        public static final int cloud_message_outdated = com.syvolin.yicamerasdk.R.string.cloud_message_outdated;

        public static final int cloud_message_outdated2 = com.syvolin.yicamerasdk.R.string.cloud_message_outdated2;

        public static final int cloud_openCloudStorage = com.syvolin.yicamerasdk.R.string.cloud_openCloudStorage;

        public static final int cloud_mi_home_invalid = com.syvolin.yicamerasdk.R.string.cloud_mi_home_invalid;

        public static final int cloud_newcustomer_playback_hint = com.syvolin.yicamerasdk.R.string.cloud_newcustomer_playback_hint;

        public static final int cloud_newcustomer_playback_hint2 = com.syvolin.yicamerasdk.R.string.cloud_newcustomer_playback_hint2;

        public static final int cloud_serviceHint = com.syvolin.yicamerasdk.R.string.cloud_serviceHint;

        public static final int cloud_freeServiceExpired = com.syvolin.yicamerasdk.R.string.cloud_freeServiceExpired;

        public static final int cloud_freeServiceHint = com.syvolin.yicamerasdk.R.string.cloud_freeServiceHint;

        public static final int cloud_freeService_used = com.syvolin.yicamerasdk.R.string.cloud_freeService_used;

        public static final int cloud_freeService_freeTrial = com.syvolin.yicamerasdk.R.string.cloud_freeService_freeTrial;

        public static final int cloud_freeService_over = com.syvolin.yicamerasdk.R.string.cloud_freeService_over;

        public static final int cloud_freeService_endTime = com.syvolin.yicamerasdk.R.string.cloud_freeService_endTime;

        public static final int cloud_freeService_firstDiscount = com.syvolin.yicamerasdk.R.string.cloud_freeService_firstDiscount;

        public static final int cloud_freeService_oneMonth = com.syvolin.yicamerasdk.R.string.cloud_freeService_oneMonth;

        public static final int cloud_freeService_rules = com.syvolin.yicamerasdk.R.string.cloud_freeService_rules;

        public static final int cloud_freeService_start = com.syvolin.yicamerasdk.R.string.cloud_freeService_start;

        public static final int cloud_freeService_months = com.syvolin.yicamerasdk.R.string.cloud_freeService_months;

        public static final int cloud_noSelectDevice = com.syvolin.yicamerasdk.R.string.cloud_noSelectDevice;

        public static final int cloud_selectTime = com.syvolin.yicamerasdk.R.string.cloud_selectTime;

        public static final int cloud_loop_day = com.syvolin.yicamerasdk.R.string.cloud_loop_day;

        public static final int cloud_no_cloud_state_warn = com.syvolin.yicamerasdk.R.string.cloud_no_cloud_state_warn;

        public static final int cloud_playbacktime_setting = com.syvolin.yicamerasdk.R.string.cloud_playbacktime_setting;

        public static final int cloud_people_statistics_day_description1 = com.syvolin.yicamerasdk.R.string.cloud_people_statistics_day_description1;

        public static final int cloud_noWifiHint = com.syvolin.yicamerasdk.R.string.cloud_noWifiHint;

        public static final int cloud_noWifi_continue = com.syvolin.yicamerasdk.R.string.cloud_noWifi_continue;

        public static final int cloud_service_expiredHint = com.syvolin.yicamerasdk.R.string.cloud_service_expiredHint;

        public static final int cloud_insufficientSpace = com.syvolin.yicamerasdk.R.string.cloud_insufficientSpace;

        public static final int cloud_service_expiring_hint = com.syvolin.yicamerasdk.R.string.cloud_service_expiring_hint;

        public static final int cloud_service_expirationReminder = com.syvolin.yicamerasdk.R.string.cloud_service_expirationReminder;

        public static final int cloud_selected_camera_in_service_num_title = com.syvolin.yicamerasdk.R.string.cloud_selected_camera_in_service_num_title;

        public static final int cloud_service_cvr_manage_sub_battery_cam = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_sub_battery_cam;

        public static final int cloud_save_cloud_management_change_dialog_warn = com.syvolin.yicamerasdk.R.string.cloud_save_cloud_management_change_dialog_warn;

        public static final int cloud_revokeOk = com.syvolin.yicamerasdk.R.string.cloud_revokeOk;

        public static final int cloud_exchngeContinue = com.syvolin.yicamerasdk.R.string.cloud_exchngeContinue;

        public static final int cloud_peopleCountStatistics = com.syvolin.yicamerasdk.R.string.cloud_peopleCountStatistics;

        public static final int cloud_function = com.syvolin.yicamerasdk.R.string.cloud_function;

        public static final int cloud_service_hint_expired_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_expired_domestic;

        public static final int cloud_international_subscription_order_next_payment_time = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_order_next_payment_time;

        public static final int cloud_international_subscription_view_subscription = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_view_subscription;

        public static final int cloud_international_subscription_cancel_subscription_prompt_subscribing = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_cancel_subscription_prompt_subscribing;

        public static final int cloud_international_subscription_cancel_subscription_prompt_unsubscribing = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_cancel_subscription_prompt_unsubscribing;

        public static final int cloud_international_subscription_upload_all_day_subtitle = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_upload_all_day_subtitle;

        public static final int cloud_order_info_title = com.syvolin.yicamerasdk.R.string.cloud_order_info_title;

        public static final int cloud_order_price_discount_rate = com.syvolin.yicamerasdk.R.string.cloud_order_price_discount_rate;

        public static final int cloud_order_info_amount = com.syvolin.yicamerasdk.R.string.cloud_order_info_amount;

        public static final int cloud_order_info_deduction = com.syvolin.yicamerasdk.R.string.cloud_order_info_deduction;

        public static final int cloud_order_info_number = com.syvolin.yicamerasdk.R.string.cloud_order_info_number;

        public static final int cloud_order_info_time = com.syvolin.yicamerasdk.R.string.cloud_order_info_time;

        public static final int cloud_order_pay = com.syvolin.yicamerasdk.R.string.cloud_order_pay;

        public static final int cloud_order_processed = com.syvolin.yicamerasdk.R.string.cloud_order_processed;

        public static final int cloud_order_camera_count = com.syvolin.yicamerasdk.R.string.cloud_order_camera_count;

        public static final int cloud_product_price = com.syvolin.yicamerasdk.R.string.cloud_product_price;

        public static final int cloud_product_price_original = com.syvolin.yicamerasdk.R.string.cloud_product_price_original;

        public static final int cloud_gift_pack_has_drawn = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_has_drawn;

        public static final int cloud_gift_pack_watch_coupon = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_watch_coupon;

        public static final int cloud_gift_pack_only_new_user = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_only_new_user;

        public static final int cloud_management_service_using = com.syvolin.yicamerasdk.R.string.cloud_management_service_using;

        public static final int cloud_empty_text_cloud_service_to_subscribe = com.syvolin.yicamerasdk.R.string.cloud_empty_text_cloud_service_to_subscribe;

        public static final int cloud_intro_desc_1 = com.syvolin.yicamerasdk.R.string.cloud_intro_desc_1;

        public static final int cloud_intro_desc_2 = com.syvolin.yicamerasdk.R.string.cloud_intro_desc_2;

        public static final int cloud_exchangeSet = com.syvolin.yicamerasdk.R.string.cloud_exchangeSet;

        public static final int cloud_exchangeService = com.syvolin.yicamerasdk.R.string.cloud_exchangeService;

        public static final int cloud_hint_PaidSuccess = com.syvolin.yicamerasdk.R.string.cloud_hint_PaidSuccess;

        public static final int cloud_hint_PaidSuccess_unconnected = com.syvolin.yicamerasdk.R.string.cloud_hint_PaidSuccess_unconnected;

        public static final int cloud_purchase = com.syvolin.yicamerasdk.R.string.cloud_purchase;

    }
}
