package com.syvolin.alertui;

public final class R {

	public static final class string {

		public static final int cloud_to_subscribe_hint = com.syvolin.yicamerasdk.R.string.cloud_to_subscribe_hint;
		public static final int cloud_shopview_smartalert_title3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title3;

		public static final int cloud_videoUploaded_hour = com.syvolin.yicamerasdk.R.string.cloud_videoUploaded_hour;

		public static final int cloud_video_upload_content = com.syvolin.yicamerasdk.R.string.cloud_video_upload_content;

		public static final int cloud_videoUpload_switch_hint2 = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch_hint2;
		public static final int cloud_videoUpload_totalHour = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_totalHour;
		public static final int cloud_unableDeleteVideo = com.syvolin.yicamerasdk.R.string.cloud_unableDeleteVideo;
		public static final int cloud_title_servicedetail = com.syvolin.yicamerasdk.R.string.cloud_title_servicedetail;

		public static final int cloud_subscription_in = com.syvolin.yicamerasdk.R.string.cloud_subscription_in;
		public static final int cloud_shopview_smartalert_plan_button0 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_button0;
		public static final int cloud_shopview_entrance_head1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head1;
		public static final int cloud_shopview_cloudmanage = com.syvolin.yicamerasdk.R.string.cloud_shopview_cloudmanage;
		public static final int cloud_shopview_devicelist_head1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_head1;
		public static final int cloud_service_CardCode = com.syvolin.yicamerasdk.R.string.cloud_service_CardCode;
		public static final int cloud_serviceUsing = com.syvolin.yicamerasdk.R.string.cloud_serviceUsing;
		public static final int cloud_serviceHelpFAQ = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ;
		public static final int cloud_selected_camera_in_service_num_title = com.syvolin.yicamerasdk.R.string.cloud_selected_camera_in_service_num_title;
		public static final int cloud_servicechange_remain = com.syvolin.yicamerasdk.R.string.cloud_servicechange_remain;

		public static final int cloud_serviceContract01 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract01;
		public static final int cloud_service_useConfirm = com.syvolin.yicamerasdk.R.string.cloud_service_useConfirm;
		public static final int cloud_service_uploadCoud = com.syvolin.yicamerasdk.R.string.cloud_service_uploadCoud;
		public static final int cloud_service_timeLength = com.syvolin.yicamerasdk.R.string.cloud_service_timeLength;
		public static final int cloud_service_left = com.syvolin.yicamerasdk.R.string.cloud_service_left;
		public static final int cloud_service_expiredHint = com.syvolin.yicamerasdk.R.string.cloud_service_expiredHint;
		public static final int cloud_service_expirationReminder = com.syvolin.yicamerasdk.R.string.cloud_service_expirationReminder;
		public static final int cloud_service_des = com.syvolin.yicamerasdk.R.string.cloud_service_des;
		public static final int cloud_service_cvr_manage_pop_w101_title = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_title;
		public static final int cloud_selectTime = com.syvolin.yicamerasdk.R.string.cloud_selectTime;
		public static final int cloud_repurchase = com.syvolin.yicamerasdk.R.string.cloud_repurchase;
		public static final int cloud_refreshPullUp = com.syvolin.yicamerasdk.R.string.cloud_refreshPullUp;
		public static final int cloud_rechargePasswordWrong = com.syvolin.yicamerasdk.R.string.cloud_rechargePasswordWrong;
		public static final int cloud_to_experience = com.syvolin.yicamerasdk.R.string.cloud_to_experience;
		public static final int cloud_storageService = com.syvolin.yicamerasdk.R.string.cloud_storageService;
		public static final int cloud_state_subcribed = com.syvolin.yicamerasdk.R.string.cloud_state_subcribed;
		public static final int cloud_unsupported = com.syvolin.yicamerasdk.R.string.cloud_unsupported;
		public static final int cloud_title_cloud_management = com.syvolin.yicamerasdk.R.string.cloud_title_cloud_management;
		public static final int cloud_stripe_card_management = com.syvolin.yicamerasdk.R.string.cloud_stripe_card_management;

		public static final int cloud_subscribedService = com.syvolin.yicamerasdk.R.string.cloud_subscribedService;
		public static final int cloud_spaceHint = com.syvolin.yicamerasdk.R.string.cloud_spaceHint;
		public static final int cloud_shopview_smartalert_title2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title2;
		public static final int cloud_shopview_smartalert_title1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_title1;

		public static final int cloud_setTimePeriod = com.syvolin.yicamerasdk.R.string.cloud_setTimePeriod;
		public static final int cloud_selectedDevice = com.syvolin.yicamerasdk.R.string.cloud_selectedDevice;
		public static final int cloud_servicechange_status = com.syvolin.yicamerasdk.R.string.cloud_servicechange_status;
		public static final int cloud_to_buy_remind = com.syvolin.yicamerasdk.R.string.cloud_to_buy_remind;

		public static final int cloud_service_period = com.syvolin.yicamerasdk.R.string.cloud_service_period;
		public static final int cloud_serviceStatus = com.syvolin.yicamerasdk.R.string.cloud_serviceStatus;
		public static final int cloud_serviceCodeEmpty = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeEmpty;
		public static final int cloud_servicechange_title = com.syvolin.yicamerasdk.R.string.cloud_servicechange_title;
		public static final int cloud_subscriptionSuccessful = com.syvolin.yicamerasdk.R.string.cloud_subscriptionSuccessful;

		public static final int cloud_refreshPullDown = com.syvolin.yicamerasdk.R.string.cloud_refreshPullDown;
		public static final int cloud_rechargeSuccessful = com.syvolin.yicamerasdk.R.string.cloud_rechargeSuccessful;
		public static final int cloud_shopview_smartalert_addplan_title1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title1;
		public static final int cloud_service_cvr_manage_pop_w101_content = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_pop_w101_content;
		public static final int cloud_shopview_devicelist_content = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_content;

		public static final int cloud_shopview_smartalert_addplan_content5 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_content5;
		public static final int cloud_shopview_smartalert_addplan_content = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_content;
		public static final int cloud_showAllData = com.syvolin.yicamerasdk.R.string.cloud_showAllData;
		public static final int cloud_serviceUnused = com.syvolin.yicamerasdk.R.string.cloud_serviceUnused;

		public static final int cloud_subscription = com.syvolin.yicamerasdk.R.string.cloud_subscription;

		public static final int cloud_upgrade = com.syvolin.yicamerasdk.R.string.cloud_upgrade;
		public static final int cloud_videoTransmission = com.syvolin.yicamerasdk.R.string.cloud_videoTransmission;
		public static final int cloud_videoUpload_off = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_off;


		public static final int cloud_to_firstbuy_hint = com.syvolin.yicamerasdk.R.string.cloud_to_firstbuy_hint;
		public static final int cloud_to_renew = com.syvolin.yicamerasdk.R.string.cloud_to_renew;

		public static final int cloud_subscriptionStatus = com.syvolin.yicamerasdk.R.string.cloud_subscriptionStatus;

		public static final int cloud_videoUploaded_minute = com.syvolin.yicamerasdk.R.string.cloud_videoUploaded_minute;
		public static final int cloud_videoUpload_switch = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch;

		public static final int cloud_videoUpload_switch_hint = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch_hint;

		public static final int cloud_videoUpload_totalMinute = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_totalMinute;

		public static final int cloud_videoUpload_on = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_on;
		public static final int cloud_viewStorage = com.syvolin.yicamerasdk.R.string.cloud_viewStorage;

		public static final int cloud_rechargeFailed = com.syvolin.yicamerasdk.R.string.cloud_rechargeFailed;
		public static final int cloud_revokeOk = com.syvolin.yicamerasdk.R.string.cloud_revokeOk;
		public static final int cloud_subscriptionConfirm = com.syvolin.yicamerasdk.R.string.cloud_subscriptionConfirm;

		public static final int cloud_subscriptionDevice = com.syvolin.yicamerasdk.R.string.cloud_subscriptionDevice;
		public static final int cloud_subscriptionRecord = com.syvolin.yicamerasdk.R.string.cloud_subscriptionRecord;

		public static final int cloud_videoDeleteConfirm = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteConfirm;
		public static final int cloud_videoDeleteSelect = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteSelect;
		public static final int cloud_videoDeleted = com.syvolin.yicamerasdk.R.string.cloud_videoDeleted;

		public static final int cloud_videoDownloadSelect = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadSelect;
		public static final int cloud_videoDownloadinig = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadinig;

		public static final int cloud_videoDownloadSuccessful = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadSuccessful;
		public static final int cloud_videoDownloading_tryLater = com.syvolin.yicamerasdk.R.string.cloud_videoDownloading_tryLater;

		public static final int cloud_unableDeleteVideo_inHour = com.syvolin.yicamerasdk.R.string.cloud_unableDeleteVideo_inHour;
		public static final int cloud_subscription_managementLater = com.syvolin.yicamerasdk.R.string.cloud_subscription_managementLater;

		public static final int cloud_subscription_reorder = com.syvolin.yicamerasdk.R.string.cloud_subscription_reorder;
		public static final int cloud_shopview_smartalert_addplan_button = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_button;
		public static final int cloud_shopview_entrance_head0 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head0;
		public static final int cloud_shopview_entrance_content2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content2;
		public static final int cloud_servicechange_detail = com.syvolin.yicamerasdk.R.string.cloud_servicechange_detail;
		public static final int cloud_servicechange_device = com.syvolin.yicamerasdk.R.string.cloud_servicechange_device;

		public static final int cloud_shopview_devicelist_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_devicelist_content1;

		public static final int cloud_state_data_not_avaliable = com.syvolin.yicamerasdk.R.string.cloud_state_data_not_avaliable;

		public static final int cloud_serviceNotPurchased = com.syvolin.yicamerasdk.R.string.cloud_serviceNotPurchased;

		public static final int cloud_renewNow = com.syvolin.yicamerasdk.R.string.cloud_renewNow;
		public static final int cloud_save_cloud_management_change_dialog_warn = com.syvolin.yicamerasdk.R.string.cloud_save_cloud_management_change_dialog_warn;
		public static final int cloud_serviceCodeChannel = com.syvolin.yicamerasdk.R.string.cloud_serviceCodeChannel;
		public static final int cloud_serviceContract02 = com.syvolin.yicamerasdk.R.string.cloud_serviceContract02;
		public static final int cloud_serviceDelete_confirm = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_confirm;
		public static final int cloud_serviceDelete_remain = com.syvolin.yicamerasdk.R.string.cloud_serviceDelete_remain;
		public static final int cloud_serviceExpired = com.syvolin.yicamerasdk.R.string.cloud_serviceExpired;
		public static final int cloud_serviceHelpFAQ1 = com.syvolin.yicamerasdk.R.string.cloud_serviceHelpFAQ1;
		public static final int cloud_serviceHint = com.syvolin.yicamerasdk.R.string.cloud_serviceHint;
		public static final int cloud_servicePassword = com.syvolin.yicamerasdk.R.string.cloud_servicePassword;
		public static final int cloud_serviceValidity = com.syvolin.yicamerasdk.R.string.cloud_serviceValidity;
		public static final int cloud_service_cvr_manage_sub_battery_cam = com.syvolin.yicamerasdk.R.string.cloud_service_cvr_manage_sub_battery_cam;
		public static final int cloud_service_expiring_hint = com.syvolin.yicamerasdk.R.string.cloud_service_expiring_hint;
		public static final int cloud_service_hint_expired_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_expired_domestic;
		public static final int cloud_service_hint_expired_oversea = com.syvolin.yicamerasdk.R.string.cloud_service_hint_expired_oversea;
		public static final int cloud_service_hint_guarantee_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_guarantee_domestic;
		public static final int cloud_service_hint_renew_domestic = com.syvolin.yicamerasdk.R.string.cloud_service_hint_renew_domestic;
		public static final int cloud_service_hint_renew_oversea = com.syvolin.yicamerasdk.R.string.cloud_service_hint_renew_oversea;
		public static final int cloud_service_recordTime = com.syvolin.yicamerasdk.R.string.cloud_service_recordTime;
		public static final int cloud_service_trail_notice = com.syvolin.yicamerasdk.R.string.cloud_service_trail_notice;
		public static final int cloud_service_trail_notice_tips = com.syvolin.yicamerasdk.R.string.cloud_service_trail_notice_tips;
		public static final int cloud_service_trial = com.syvolin.yicamerasdk.R.string.cloud_service_trial;
		public static final int cloud_service_trial_sub = com.syvolin.yicamerasdk.R.string.cloud_service_trial_sub;
		public static final int cloud_service_trial_sub_free_trial = com.syvolin.yicamerasdk.R.string.cloud_service_trial_sub_free_trial;
		public static final int cloud_service_trial_unlock = com.syvolin.yicamerasdk.R.string.cloud_service_trial_unlock;
		public static final int cloud_setting_hint = com.syvolin.yicamerasdk.R.string.cloud_setting_hint;
		public static final int cloud_shopview_entrance_bar = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_bar;
		public static final int cloud_shopview_entrance_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content1;
		public static final int cloud_shopview_entrance_content3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content3;
		public static final int cloud_shopview_entrance_content4 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_content4;
		public static final int cloud_shopview_entrance_head2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_head2;
		public static final int cloud_shopview_entrance_prompt = com.syvolin.yicamerasdk.R.string.cloud_shopview_entrance_prompt;
		public static final int cloud_shopview_fastloading = com.syvolin.yicamerasdk.R.string.cloud_shopview_fastloading;
		public static final int cloud_shopview_smartalert_addplan_textbt = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_textbt;
		public static final int cloud_shopview_smartalert_addplan_textbt2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_textbt2;
		public static final int cloud_shopview_smartalert_addplan_title2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title2;
		public static final int cloud_shopview_smartalert_addplan_title3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title3;
		public static final int cloud_shopview_smartalert_addplan_title4 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title4;
		public static final int cloud_shopview_smartalert_addplan_title5 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_addplan_title5;
		public static final int cloud_shopview_smartalert_data1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data1;
		public static final int cloud_shopview_smartalert_data2 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data2;
		public static final int cloud_shopview_smartalert_data3 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_data3;
		public static final int cloud_shopview_smartalert_date = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_date;
		public static final int cloud_shopview_smartalert_head = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_head;
		public static final int cloud_shopview_smartalert_plan_content0 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_content0;
		public static final int cloud_shopview_smartalert_plan_content1 = com.syvolin.yicamerasdk.R.string.cloud_shopview_smartalert_plan_content1;
		public static final int cloud_single_pay = com.syvolin.yicamerasdk.R.string.cloud_single_pay;
		public static final int cloud_startFreeTrial = com.syvolin.yicamerasdk.R.string.cloud_startFreeTrial;
		public static final int cloud_storage_day = com.syvolin.yicamerasdk.R.string.cloud_storage_day;
		public static final int cloud_subscriptionApple = com.syvolin.yicamerasdk.R.string.cloud_subscriptionApple;
		public static final int cloud_subscriptionCancelled = com.syvolin.yicamerasdk.R.string.cloud_subscriptionCancelled;
		public static final int cloud_subscription_addDevice = com.syvolin.yicamerasdk.R.string.cloud_subscription_addDevice;
		public static final int cloud_subscription_alipay_repeat = com.syvolin.yicamerasdk.R.string.cloud_subscription_alipay_repeat;
		public static final int cloud_subscription_cancel = com.syvolin.yicamerasdk.R.string.cloud_subscription_cancel;
		public static final int cloud_subscription_deviceUnpaired = com.syvolin.yicamerasdk.R.string.cloud_subscription_deviceUnpaired;
		public static final int cloud_subscription_inService = com.syvolin.yicamerasdk.R.string.cloud_subscription_inService;
		public static final int cloud_subscription_managementNow = com.syvolin.yicamerasdk.R.string.cloud_subscription_managementNow;
		public static final int cloud_subscription_manager_modify_device_fail = com.syvolin.yicamerasdk.R.string.cloud_subscription_manager_modify_device_fail;
		public static final int cloud_subscription_manager_modify_device_success = com.syvolin.yicamerasdk.R.string.cloud_subscription_manager_modify_device_success;
		public static final int cloud_subscription_record_loop_fuction = com.syvolin.yicamerasdk.R.string.cloud_subscription_record_loop_fuction;
		public static final int cloud_subscription_start_select_device = com.syvolin.yicamerasdk.R.string.cloud_subscription_start_select_device;
		public static final int cloud_subscription_supportAnnualPackage = com.syvolin.yicamerasdk.R.string.cloud_subscription_supportAnnualPackage;
		public static final int cloud_subscription_unsupported4G = com.syvolin.yicamerasdk.R.string.cloud_subscription_unsupported4G;
		public static final int cloud_subscription_wechat_repeat = com.syvolin.yicamerasdk.R.string.cloud_subscription_wechat_repeat;
		public static final int cloud_to_buy = com.syvolin.yicamerasdk.R.string.cloud_to_buy;
		public static final int cloud_to_experience_hint = com.syvolin.yicamerasdk.R.string.cloud_to_experience_hint;
		public static final int cloud_to_renew_hint = com.syvolin.yicamerasdk.R.string.cloud_to_renew_hint;
		public static final int cloud_update = com.syvolin.yicamerasdk.R.string.cloud_update;
		public static final int cloud_videoDeleteHint = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteHint;
		public static final int cloud_videoDeletePeriod = com.syvolin.yicamerasdk.R.string.cloud_videoDeletePeriod;
		public static final int cloud_videoDeletePeriod_err = com.syvolin.yicamerasdk.R.string.cloud_videoDeletePeriod_err;
		public static final int cloud_videoDownload = com.syvolin.yicamerasdk.R.string.cloud_videoDownload;
		public static final int cloud_videoDownloadFailed = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadFailed;
		public static final int cloud_videoDownloadPeriod = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadPeriod;
		public static final int cloud_videoDownloadPeriod_err = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadPeriod_err;
		public static final int cloud_videoUpload_motion = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_motion;
		public static final int cloud_videoUpload_stop = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_stop;
	}
}
