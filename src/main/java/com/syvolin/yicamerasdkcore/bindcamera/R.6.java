package com.syvolin.yicamerasdkcore.bindcamera;

// String resource ids that point to the matching constants in the main SDK's R class.
public final class R {

    public final static class string {
        /*云存*/
        public final static int cloud_state_data_not_avaliable = com.syvolin.yicamerasdk.R.string.cloud_state_data_not_avaliable;
        public final static int cloud_no_device_warning = com.syvolin.yicamerasdk.R.string.cloud_no_device_warning;
        public final static int cloud_state_subcribed = com.syvolin.yicamerasdk.R.string.cloud_state_subcribed;
        public final static int cloud_service_expiredHint = com.syvolin.yicamerasdk.R.string.cloud_service_expiredHint;
        public final static int cloud_renewNow = com.syvolin.yicamerasdk.R.string.cloud_renewNow;
        public final static int cloud_no_cloud_state_warn = com.syvolin.yicamerasdk.R.string.cloud_no_cloud_state_warn;
        public final static int cloud_noData = com.syvolin.yicamerasdk.R.string.cloud_noData;
        public final static int cloud_showAllData = com.syvolin.yicamerasdk.R.string.cloud_showAllData;
        public final static int cloud_priceHint = com.syvolin.yicamerasdk.R.string.cloud_priceHint;
        public final static int cloud_motionDetected_day = com.syvolin.yicamerasdk.R.string.cloud_motionDetected_day;
        public final static int cloud_noSubscription_current = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_current;
        public final static int cloud_storage_day = com.syvolin.yicamerasdk.R.string.cloud_storage_day;
        public final static int cloud_startFreeTrial = com.syvolin.yicamerasdk.R.string.cloud_startFreeTrial;

        public final static int cloud_noSelectDevice = com.syvolin.yicamerasdk.R.string.cloud_noSelectDevice;

        public final static int cloud_noSubscription = com.syvolin.yicamerasdk.R.string.cloud_noSubscription;

        public final static int cloud_noSubscription_hint = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_hint;
        public final static int cloud_openCloudStorage = com.syvolin.yicamerasdk.R.string.cloud_openCloudStorage;
        public final static int cloud_spaceHint = com.syvolin.yicamerasdk.R.string.cloud_spaceHint;
        public final static int cloud_pricePlans = com.syvolin.yicamerasdk.R.string.cloud_pricePlans;
        public final static int cloud_noSubscription_current1 = com.syvolin.yicamerasdk.R.string.cloud_noSubscription_current1;

        public final static int cloud_newcustomer_playback_hint = com.syvolin.yicamerasdk.R.string.cloud_newcustomer_playback_hint;
        public final static int cloud_newcustomer_playback_hint2 = com.syvolin.yicamerasdk.R.string.cloud_newcustomer_playback_hint2;
        public final static int cloud_message_cloud_service = com.syvolin.yicamerasdk.R.string.cloud_message_cloud_service;
        public final static int cloud_message_banner2 = com.syvolin.yicamerasdk.R.string.cloud_message_banner2;
        public final static int cloud_message_banner3 = com.syvolin.yicamerasdk.R.string.cloud_message_banner3;
        public final static int cloud_message_tips1 = com.syvolin.yicamerasdk.R.string.cloud_message_tips1;
        public final static int cloud_message_tips2 = com.syvolin.yicamerasdk.R.string.cloud_message_tips2;
        public final static int cloud_message_tips3 = com.syvolin.yicamerasdk.R.string.cloud_message_tips3;
        public final static int cloud_message_button = com.syvolin.yicamerasdk.R.string.cloud_message_button;
        public final static int cloud_message_outdated = com.syvolin.yicamerasdk.R.string.cloud_message_outdated;
        public final static int cloud_message_outdated2 = com.syvolin.yicamerasdk.R.string.cloud_message_outdated2;
        public final static int cloud_mi_home_invalid = com.syvolin.yicamerasdk.R.string.cloud_mi_home_invalid;
        public final static int cloud_servicechange_title= com.syvolin.yicamerasdk.R.string.cloud_servicechange_title;
        public final static int cloud_servicechange_detail= com.syvolin.yicamerasdk.R.string.cloud_servicechange_detail;
        public final static int cloud_servicechange_device= com.syvolin.yicamerasdk.R.string.cloud_servicechange_device;
        public final static int cloud_servicechange_remain= com.syvolin.yicamerasdk.R.string.cloud_servicechange_remain;
        public final static int cloud_servicechange_status= com.syvolin.yicamerasdk.R.string.cloud_servicechange_status;
        public final static int cloud_purchase_saveMoney = com.syvolin.yicamerasdk.R.string.cloud_purchase_saveMoney;
        public final static int cloud_purchase_unlimitedSpace = com.syvolin.yicamerasdk.R.string.cloud_purchase_unlimitedSpace;
        public final static int cloud_purchase_motionDetected = com.syvolin.yicamerasdk.R.string.cloud_purchase_motionDetected;
        public final static int cloud_purchase_encryption = com.syvolin.yicamerasdk.R.string.cloud_purchase_encryption;
        public final static int cloud_repurchase = com.syvolin.yicamerasdk.R.string.cloud_repurchase;
        public final static int cloud_purchase = com.syvolin.yicamerasdk.R.string.cloud_purchase;


        //people Count Statistics
        public final static int cloud_peopleCountStatistics = com.syvolin.yicamerasdk.R.string.cloud_peopleCountStatistics;
        public final static int cloud_people_statistics_day_description1 = com.syvolin.yicamerasdk.R.string.cloud_people_statistics_day_description1;
        public static final int cloud_purchase_title = com.syvolin.yicamerasdk.R.string.cloud_purchase_title;
        public static final int cloud_purchase_unlimitedCloudStorage = com.syvolin.yicamerasdk.R.string.cloud_purchase_unlimitedCloudStorage;

        public static final int cloud_serviceCodeEmpty = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeEmpty;
        public static final int cloud_servicePassword = com.syvolin.yicamerasdk.R.string.cloud_servicePassword;
        public static final int cloud_serviceCodeChannel = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeChannel;

        public static final int cloud_selected_camera_in_service_num_title = com.syvolin.yicamerasdk.R.string.cloud_selected_camera_in_service_num_title;

        public static final int cloud_noMoreVideo = com.syvolin.yicamerasdk.R.string.cloud_noMoreVideo;


        public static final int cloud_myCloud = com.syvolin.yicamerasdk.R.string.cloud_myCloud;

        public final static int cloud_setting_hint = com.syvolin.yicamerasdk.R.string.cloud_setting_hint;

        public final static int  cloud_serviceStatus = com.syvolin.yicamerasdk.R.string.cloud_serviceStatus;
        public final static int cloud_serviceUsing = com.syvolin.yicamerasdk.R.string.cloud_serviceUsing;
        public final static int cloud_serviceNotPurchased = com.syvolin.yicamerasdk.R.string.cloud_serviceNotPurchased;
        public final static int cloud_serviceExpired = com.syvolin.yicamerasdk.R.string.cloud_serviceExpired;
        public final static int cloud_serviceUnused = com.syvolin.yicamerasdk.R.string.cloud_serviceUnused;

        // cloud AIfacedetection
        public final static int cloud_myCloud_AIfacedetection = com.syvolin.yicamerasdk.R.string.cloud_myCloud_AIfacedetection;
        public final static int cloud_myCloud_AIfacedetectionCloud = com.syvolin.yicamerasdk.R.string.cloud_myCloud_AIfacedetectionCloud;
        public final static int cloud_my_cloud_upload_CVR = com.syvolin.yicamerasdk.R.string.cloud_my_cloud_upload_CVR;

        public final static int cloud_service_timeLength = com.syvolin.yicamerasdk.R.string.cloud_service_timeLength;
        public final static int cloud_serviceValidity = com.syvolin.yicamerasdk.R.string.cloud_serviceValidity;
        public final static int cloud_service_des = com.syvolin.yicamerasdk.R.string.cloud_service_des;
        public final static int cloud_service_expirationReminder = com.syvolin.yicamerasdk.R.string.cloud_service_expirationReminder;
        public final static int cloud_service_period = com.syvolin.yicamerasdk.R.string.cloud_service_period;

        public final static int cloud_service_trail_notice_tips = com.syvolin.yicamerasdk.R.string.cloud_service_trail_notice_tips;
        public final static int cloud_service_hint_expired_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_expired_domestic;
        public final static int cloud_service_hint_expired_oversea = com.syvolin.yicamerasdk.R.string.cloud_service_hint_expired_oversea;
        public final static int cloud_service_hint_renew_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_renew_domestic;
        public final static int cloud_service_hint_renew_oversea = com.syvolin.yicamerasdk.R.string.cloud_service_hint_renew_oversea;

        public final static int cloud_refreshPullDown = com.syvolin.yicamerasdk.R.string.cloud_refreshPullDown;
        public final static int cloud_refreshPullUp = com.syvolin.yicamerasdk.R.string.cloud_refreshPullUp;
        public final static int cloud_service_trial = com.syvolin.yicamerasdk.R.string.cloud_service_trial;

        public final static int cloud_revokeOk = com.syvolin.yicamerasdk.R.string.cloud_revokeOk;
        public final static int cloud_service_useConfirm = com.syvolin.yicamerasdk.R.string.cloud_service_useConfirm;
        public final static int cloud_serviceDelete_confirm = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_confirm;
        public final static int cloud_serviceDelete_remain = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_remain;
        public final static int cloud_service_recordTime = com.syvolin.yicamerasdk.R.string.cloud_service_recordTime;
        public final static int cloud_service_left = com.syvolin.yicamerasdk.R.string.cloud_service_left;
        public final static int cloud_serviceContract01 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract01;
        public final static int cloud_serviceContract02 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract02;


        public final static int  cloud_service_trial_sub = com.syvolin.yicamerasdk.R.string.cloud_service_trial_sub;
        public final static int  cloud_service_trial_sub_free_trial = com.syvolin.yicamerasdk.R.string.cloud_service_trial_sub_free_trial;
        public final static int  cloud_service_trial_unlock = com.syvolin.yicamerasdk.R.string.cloud_service_trial_unlock;
        public final static int  cloud_service_uploadCoud = com.syvolin.yicamerasdk.R.string.cloud_service_uploadCoud;
        public final static int cloud_service_trail_notice = com.syvolin.yicamerasdk.R.string.cloud_service_trail_notice;

        public final static int cloud_shopview_cloudmanage = com.syvolin.yicamerasdk.R.string.cloud_shopview_cloudmanage;
        public final static int cloud_shopview_entrance_bar = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_bar;
        public final static int cloud_shopview_entrance_head0  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head0;
        public final static int cloud_shopview_entrance_head1  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head1;
        public final static int cloud_shopview_entrance_head2  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head2;
        public final static int cloud_shopview_entrance_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content1;
        public final static int cloud_shopview_entrance_content2  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content2;
        public final static int cloud_shopview_entrance_content3  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content3;
        public final static int cloud_shopview_entrance_content4  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content4;
        public final static int cloud_shopview_entrance_prompt  = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_prompt;
        public final static int cloud_shopview_fastloading = com.syvolin.yicamerasdk.R.string.cloud_shopview_fastloading;

        public final static int cloud_shopview_smartalert_addplan_button = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_button;
        public final static int cloud_shopview_smartalert_addplan_content = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_content;
        public final static int cloud_shopview_smartalert_addplan_content5 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_content5;
        public final static int cloud_shopview_smartalert_addplan_title1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title1;
        public final static int cloud_shopview_smartalert_addplan_title2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title2;
        public final static int cloud_shopview_smartalert_addplan_title3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title3;
        public final static int cloud_shopview_smartalert_addplan_title4 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title4;
        public final static int cloud_shopview_smartalert_addplan_title5 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title5;
        public final static int cloud_shopview_smartalert_addplan_textbt = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_textbt;
        public final static int cloud_shopview_smartalert_addplan_textbt2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_textbt2;
        public final static int cloud_shopview_smartalert_head = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_head;
        public final static int cloud_shopview_smartalert_title1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title1;
        public final static int cloud_shopview_smartalert_title2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title2;
        public final static int cloud_shopview_smartalert_title3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title3;
        public final static int cloud_shopview_smartalert_data1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data1;
        public final static int cloud_shopview_smartalert_data2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data2;
        public final static int cloud_shopview_smartalert_data3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data3;
        public final static int cloud_shopview_smartalert_plan_button0 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_button0;
        public final static int cloud_shopview_smartalert_plan_content0 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_content0;
        public final static int cloud_shopview_smartalert_plan_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_content1;
        public final static int cloud_shopview_smartalert_date = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_date;
        public final static int cloud_shopview_devicelist_head1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_head1;
        public final static int cloud_shopview_devicelist_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_content1;
        public final static int cloud_shopview_devicelist_content = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_content;
        public final static int cloud_order_failed = com.syvolin.yicamerasdk.R.string.cloud_order_failed;

        public final static int cloud_notShare = com.syvolin.yicamerasdk.R.string.cloud_notShare;
        public final static int cloud_save_cloud_management_change_dialog_warn = com.syvolin.yicamerasdk.R.string.cloud_save_cloud_management_change_dialog_warn;
        public final static int cloud_order_pay = com.syvolin.yicamerasdk.R.string.cloud_order_pay;
        public final static int cloud_product_price = com.syvolin.yicamerasdk.R.string.cloud_product_price;
        public final static int cloud_product_price_original = com.syvolin.yicamerasdk.R.string.cloud_product_price_original;
        public final static int cloud_order_timeout = com.syvolin.yicamerasdk.R.string.cloud_order_timeout;
        public final static int cloud_order_price_discount_rate = com.syvolin.yicamerasdk.R.string.cloud_order_price_discount_rate;

        public static final int cloud_service_hint_guarantee_domestic= com.syvolin.yicamerasdk.R.string.cloud_service_hint_guarantee_domestic;



        public static final int cloud_single_pay = com.syvolin.yicamerasdk.R.string.cloud_single_pay;
        public static final int cloud_order_camera_count = com.syvolin.yicamerasdk.R.string.cloud_order_camera_count;
        public static final int cloud_order_processing = com.syvolin.yicamerasdk.R.string.cloud_order_processing;


        public static final int cloud_order_time = com.syvolin.yicamerasdk.R.string.cloud_order_time;
        public static final int cloud_order_uncleared = com.syvolin.yicamerasdk.R.string.cloud_order_uncleared;
        public static final int cloud_order_processed = com.syvolin.yicamerasdk.R.string.cloud_order_processed;

        public static final int cloud_order_info_title = com.syvolin.yicamerasdk.R.string.cloud_order_info_title;
        public static final int cloud_order_info_time = com.syvolin.yicamerasdk.R.string.cloud_order_info_time;
        public static final int cloud_order_info_number = com.syvolin.yicamerasdk.R.string.cloud_order_info_number;
        public static final int cloud_order_info_amount = com.syvolin.yicamerasdk.R.string.cloud_order_info_amount;
        public static final int cloud_order_info_deduction = com.syvolin.yicamerasdk.R.string.cloud_order_info_deduction;

        //回看时间设置
        public static final int cloud_playbacktime_setting = com.syvolin.yicamerasdk.R.string.cloud_playbacktime_setting;
        public static final int cloud_service_cvr_manage_sub_battery_cam = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_sub_battery_cam;
        public static final int cloud_service_cvr_manage_pop_w101_title = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_title;
        public static final int cloud_service_cvr_manage_pop_w101_content = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_content;
        public static final int cloud_myCloud_kami = com.syvolin.yicamerasdk.R.string.cloud_myCloud_kami;

        public static final int cloud_service_CardCode = com.syvolin.yicamerasdk.R.string.cloud_service_CardCode;
        public static final int cloud_noVideoDownload = com.syvolin.yicamerasdk.R.string.cloud_noVideoDownload;
        public static final int cloud_noVideo_Upload_kami = com.syvolin.yicamerasdk.R.string.cloud_noVideo_Upload_kami;

        public final static int cloud_my_cloud_upload_motion = com.syvolin.yicamerasdk.R.string.cloud_my_cloud_upload_motion;
        public final static int cloud_noIndexes = com.syvolin.yicamerasdk.R.string.cloud_noIndexes;
        public final static int cloud_noVideo_Upload = com.syvolin.yicamerasdk.R.string.cloud_noVideo_Upload;
        public final static int cloud_noWifiHint = com.syvolin.yicamerasdk.R.string.cloud_noWifiHint;
        public final static int cloud_noWifi_continue = com.syvolin.yicamerasdk.R.string.cloud_noWifi_continue;
        public final static int cloud_order_completed = com.syvolin.yicamerasdk.R.string.cloud_order_completed;
        public final static int cloud_playFailed = com.syvolin.yicamerasdk.R.string.cloud_playFailed;
        public final static int cloud_playPC = com.syvolin.yicamerasdk.R.string.cloud_playPC;
        public final static int cloud_rechargeCardExpired = com.syvolin.yicamerasdk.R.string.cloud_rechargeCardExpired;
        public final static int cloud_rechargeCardUsed = com.syvolin.yicamerasdk.R.string.cloud_rechargeCardUsed;
        public final static int cloud_rechargeFailed = com.syvolin.yicamerasdk.R.string.cloud_rechargeFailed;
        public final static int cloud_rechargePasswordWrong = com.syvolin.yicamerasdk.R.string.cloud_rechargePasswordWrong;
        public final static int cloud_rechargeSuccessful = com.syvolin.yicamerasdk.R.string.cloud_rechargeSuccessful;
        public final static int cloud_selectTime = com.syvolin.yicamerasdk.R.string.cloud_selectTime;
        public final static int cloud_selectedDevice = com.syvolin.yicamerasdk.R.string.cloud_selectedDevice;
        public final static int cloud_serviceHelpFAQ = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ;
        public final static int cloud_serviceHelpFAQ1 = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ1;
        public final static int cloud_serviceHint = com.syvolin.yicamerasdk.R.string.cloud_serviceHint;
        public final static int cloud_service_expiring_hint = com.syvolin.yicamerasdk.R.string.cloud_service_expiring_hint;
        public final static int cloud_setTimePeriod = com.syvolin.yicamerasdk.R.string.cloud_setTimePeriod;
        public final static int cloud_storageService = com.syvolin.yicamerasdk.R.string.cloud_storageService;

    }

}
