package com.syvolin.cloud;

//==========================================================
// Maps the cloud and cove string resource identifiers to the matching entries
// in the yicamerasdk R class.
public final class R {

    public static final class string {

        public static final int cloud_storage_title2 = com.syvolin.yicamerasdk.R.string.cloud_storage_title2;

        public static final int cloud_storage_upgrade = com.syvolin.yicamerasdk.R.string.cloud_storage_upgrade;

        public static final int cloud_storage_learn_more = com.syvolin.yicamerasdk.R.string.cloud_storage_learn_more;

        public static final int cloud_upgrade = com.syvolin.yicamerasdk.R.string.cloud_upgrade;

        public static final int cloud_to_buy = com.syvolin.yicamerasdk.R.string.cloud_to_buy;

        public static final int cloud_to_buy_remind = com.syvolin.yicamerasdk.R.string.cloud_to_buy_remind;

        public static final int cloud_to_firstbuy_hint = com.syvolin.yicamerasdk.R.string.cloud_to_firstbuy_hint;

        public static final int cloud_to_renew = com.syvolin.yicamerasdk.R.string.cloud_to_renew;

        public static final int cloud_to_renew_hint = com.syvolin.yicamerasdk.R.string.cloud_to_renew_hint;

        public static final int cloud_to_experience = com.syvolin.yicamerasdk.R.string.cloud_to_experience;

        public static final int cloud_to_experience_hint = com.syvolin.yicamerasdk.R.string.cloud_to_experience_hint;

        public static final int cloud_to_subscribe = com.syvolin.yicamerasdk.R.string.cloud_to_subscribe;

        public static final int cloud_to_subscribe_hint = com.syvolin.yicamerasdk.R.string.cloud_to_subscribe_hint;

        public static final int cloud_yi_cloud_status = com.syvolin.yicamerasdk.R.string.cloud_yi_cloud_status;

        public static final int cloud_videoUpload_switch = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch;

        public static final int cloud_videoUpload_on = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_on;

        public static final int cloud_videoUpload_off = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_off;

        public static final int cloud_unsupported = com.syvolin.yicamerasdk.R.string.cloud_unsupported;

        public static final int cloud_viewStorage = com.syvolin.yicamerasdk.R.string.cloud_viewStorage;

        public static final int cloud_subscription = com.syvolin.yicamerasdk.R.string.cloud_subscription;

        public static final int cloud_subscribedService = com.syvolin.yicamerasdk.R.string.cloud_subscribedService;

        public static final int cloud_subscriptionDevice = com.syvolin.yicamerasdk.R.string.cloud_subscriptionDevice;

        public static final int cloud_subscriptionCancelled = com.syvolin.yicamerasdk.R.string.cloud_subscriptionCancelled;

        public static final int cloud_subscriptionStatus = com.syvolin.yicamerasdk.R.string.cloud_subscriptionStatus;

        public static final int cloud_subscriptionRecord = com.syvolin.yicamerasdk.R.string.cloud_subscriptionRecord;

        public static final int cloud_videoUpload_totalHour = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_totalHour;

        public static final int cloud_videoUpload_totalMinute = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_totalMinute;

        public static final int cloud_videoUploaded_hour = com.syvolin.yicamerasdk.R.string.cloud_videoUploaded_hour;

        public static final int cloud_videoUploaded_minute = com.syvolin.yicamerasdk.R.string.cloud_videoUploaded_minute;

        public static final int cloud_videoDownload = com.syvolin.yicamerasdk.R.string.cloud_videoDownload;

        public static final int cloud_videoTransmission = com.syvolin.yicamerasdk.R.string.cloud_videoTransmission;

        public static final int cloud_videoDownloading_tryLater = com.syvolin.yicamerasdk.R.string.cloud_videoDownloading_tryLater;

        public static final int cloud_stripe_card_management = com.syvolin.yicamerasdk.R.string.cloud_stripe_card_management;

        public static final int cloud_videoDeleteSelect = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteSelect;

        public static final int cloud_videoDownloadSelect = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadSelect;

        public static final int cloud_videoDownloadinig = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadinig;

        public static final int cloud_videoDownloadSuccessful = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadSuccessful;

        public static final int cloud_videoDownloadFailed = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadFailed;

        public static final int cloud_videoDeleteConfirm = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteConfirm;

        public static final int cloud_videoDeleteHint = com.syvolin.yicamerasdk.R.string.cloud_videoDeleteHint;

        public static final int cloud_videoDeleted = com.syvolin.yicamerasdk.R.string.cloud_videoDeleted;

        public static final int cloud_video_upload_content = com.syvolin.yicamerasdk.R.string.cloud_video_upload_content;

        public static final int cloud_unableDeleteVideo = com.syvolin.yicamerasdk.R.string.cloud_unableDeleteVideo;

        public static final int cloud_videoUpload_stop = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_stop;

        public static final int cloud_videoUpload_motion = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_motion;

        public static final int cloud_videoDownloadPeriod = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadPeriod;

        public static final int cloud_videoDeletePeriod = com.syvolin.yicamerasdk.R.string.cloud_videoDeletePeriod;

        public static final int cloud_videoDeletePeriod_err = com.syvolin.yicamerasdk.R.string.cloud_videoDeletePeriod_err;

        public static final int cloud_videoDownloadPeriod_err = com.syvolin.yicamerasdk.R.string.cloud_videoDownloadPeriod_err;

        public static final int cloud_subscriptionConfirm = com.syvolin.yicamerasdk.R.string.cloud_subscriptionConfirm;

        public static final int cloud_subscriptionSuccessful = com.syvolin.yicamerasdk.R.string.cloud_subscriptionSuccessful;

        public static final int cloud_subscriptionApple = com.syvolin.yicamerasdk.R.string.cloud_subscriptionApple;

        public static final int cloud_title_servicedetail = com.syvolin.yicamerasdk.R.string.cloud_title_servicedetail;

        public static final int cloud_storage_title = com.syvolin.yicamerasdk.R.string.cloud_storage_title;

        public static final int cloud_storage_get_failed = com.syvolin.yicamerasdk.R.string.cloud_storage_get_failed;

        public static final int cloud_storage_guide = com.syvolin.yicamerasdk.R.string.cloud_storage_guide;

        public static final int cloud_storage_note = com.syvolin.yicamerasdk.R.string.cloud_storage_note;
        public static final int cloud_storage_note2 = com.syvolin.yicamerasdk.R.string.cloud_storage_note2;

        public static final int cloud_storage_note1 = com.syvolin.yicamerasdk.R.string.cloud_storage_note1;

        public static final int cloud_title_cloud_management = com.syvolin.yicamerasdk.R.string.cloud_title_cloud_management;
        public static final int cloud_unableDeleteVideo_inHour = com.syvolin.yicamerasdk.R.string.cloud_unableDeleteVideo_inHour;

        public static final int cloud_update = com.syvolin.yicamerasdk.R.string.cloud_update;

        public static final int cloud_videoUpload_switch_hint = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch_hint;

        public static final int cloud_videoUpload_switch_hint2 = com.syvolin.yicamerasdk.R.string.cloud_videoUpload_switch_hint2;

        public static final int cloud_subscription_addDevice = com.syvolin.yicamerasdk.R.string.cloud_subscription_addDevice;

        public static final int cloud_subscription_unsupported4G = com.syvolin.yicamerasdk.R.string.cloud_subscription_unsupported4G;

        public static final int cloud_subscription_inService = com.syvolin.yicamerasdk.R.string.cloud_subscription_inService;

        public static final int cloud_subscription_in = com.syvolin.yicamerasdk.R.string.cloud_subscription_in;

        public static final int cloud_subscription_managementNow = com.syvolin.yicamerasdk.R.string.cloud_subscription_managementNow;

        public static final int cloud_subscription_managementLater = com.syvolin.yicamerasdk.R.string.cloud_subscription_managementLater;

        public static final int cloud_subscription_cancel = com.syvolin.yicamerasdk.R.string.cloud_subscription_cancel;

        public static final int cloud_subscription_reorder = com.syvolin.yicamerasdk.R.string.cloud_subscription_reorder;

        public static final int cloud_subscription_deviceUnpaired = com.syvolin.yicamerasdk.R.string.cloud_subscription_deviceUnpaired;

        public static final int cloud_subscription_supportAnnualPackage = com.syvolin.yicamerasdk.R.string.cloud_subscription_supportAnnualPackage;

        public static final int cloud_subscription_alipay_repeat = com.syvolin.yicamerasdk.R.string.cloud_subscription_alipay_repeat;

        public static final int cloud_subscription_wechat_repeat = com.syvolin.yicamerasdk.R.string.cloud_subscription_wechat_repeat;

        public static final int cloud_subscription_start_select_device = com.syvolin.yicamerasdk.R.string.cloud_subscription_start_select_device;

        public static final int cloud_subscription_record_loop_fuction = com.syvolin.yicamerasdk.R.string.cloud_subscription_record_loop_fuction;

        public static final int cloud_subscription_manager_modify_device_success = com.syvolin.yicamerasdk.R.string.cloud_subscription_manager_modify_device_success;

        public static final int cloud_subscription_manager_modify_device_fail = com.syvolin.yicamerasdk.R.string.cloud_subscription_manager_modify_device_fail;
        public static final int cove_turn_on_specific_camera = com.syvolin.yicamerasdk.R.string.cove_turn_on_specific_camera;

        public static final int cove_turn_off_specific_camera = com.syvolin.yicamerasdk.R.string.cove_turn_off_specific_camera;

        public static final int cove_arm_turn_on_off_camera = com.syvolin.yicamerasdk.R.string.cove_arm_turn_on_off_camera;

        public static final int cove_yihome_alert_page_view_cameras = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_page_view_cameras;

        public static final int cove_yihome_alert_page_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_page_disarm;

        public static final int cove_yihome_alert_cove_security_communication_link_to_central_monitoring_station_unavailable = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_communication_link_to_central_monitoring_station_unavailable;

        public static final int cove_yihome_alert_cove_security_panel_missing_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_missing_battery;

        public static final int cove_yihome_alert_cove_security_the_panel_battery_is_missing_please_check_the_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_panel_battery_is_missing_please_check_the_battery;

        public static final int cove_yihome_alert_cove_security_panel_loss_of_comms = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_loss_of_comms;

        public static final int cove_yihome_alert_cove_security_panel_is_experiencing_an_ac_power_failure_and_is_running_on_the_backup_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_is_experiencing_an_ac_power_failure_and_is_running_on_the_backup_battery;

        public static final int cove_yihome_alert_cove_security_panel_low_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_low_battery;

        public static final int cove_yihome_alert_cove_security_the_panel_has_a_low_battery = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_panel_has_a_low_battery;

        public static final int cove_yihome_alert_cove_security_panel_ac_power_fail = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_panel_ac_power_fail;

        public static final int cove_yihome_cove_account_alarm_settings_new = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_new;

        public static final int cove_yihome_cove_account_alarm_settings_Stay = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_Stay;

        public static final int cove_yihome_cove_account_alarm_settings_silent_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_silent_alarm;

        public static final int cove_yihome_cove_account_alarm_settings_confirm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_confirm;

        public static final int cove_yihome_cove_account_alarm_settings_introduction_skip = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_introduction_skip;

        public static final int cove_yihome_cove_account_alarm_settings_introduction_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_introduction_alarm_settings;

        public static final int cove_yihome_cove_account_alarm_settings_learn_more = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_learn_more;

        public static final int cove_yihome_cove_account_alarm_settings_Away = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_Away;

        public static final int cove_yihome_cove_account_alarm_settings_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings_description;

        public static final int cove_yihome_cove_account_alarm_settings = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alarm_settings;

        public static final int cove_yihome_cove_account_manage = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_manage;

        public static final int cove_yihome_cove_account_buy_cove_pop_up_phone_number = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_phone_number;

        public static final int cove_yihome_cove_account_buy_cove_pop_up_purchase_equipment = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_purchase_equipment;

        public static final int cove_yihome_cove_account_buy_cove_pop_up_call = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_call;

        public static final int cove_yihome_cove_account_buy_cove_pop_up_later = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pop_up_later;

        public static final int cove_yihome_cove_account_buy_cove_pro_monitoring = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_pro_monitoring;

        public static final int cove_yihome_cove_account_buy_cove_new = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove_new;

        public static final int cove_yihome_cove_account_buy_cloud_plans = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cloud_plans;

        public static final int cove_yihome_cove_account_buy_cloud_plans_texting = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cloud_plans_texting;

        public static final int cove_yihome_cove_account_buy_cove = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_buy_cove;

        public static final int cove_yihome_alert_cove_sensor_there_has_been_an_alarm_type_reported_on_sensor_name = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_there_has_been_an_alarm_type_reported_on_sensor_name;

        public static final int cove_yihome_alert_cove_sensor_sensor_alarm_sensor_triggered = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_alarm_sensor_triggered;

        public static final int cove_yihome_alert_cove_sensor_sensor_name_is_reporting_trouble = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_is_reporting_trouble;

        public static final int cove_yihome_alert_cove_sensor_sensor_trouble = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_trouble;

        public static final int cove_yihome_alert_cove_sensor_sensor_name_is_reporting_tamper_while_system_unarmed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_is_reporting_tamper_while_system_unarmed;

        public static final int cove_yihome_alert_cove_sensor_sensor_tamper = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_tamper;

        public static final int cove_yihome_alert_cove_sensor_sensor_name_was_opened = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_was_opened;

        public static final int cove_yihome_alert_cove_sensor_sensor_opened = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_opened;

        public static final int cove_yihome_alert_cove_sensor_sensor_name_was_closed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_name_was_closed;

        public static final int cove_yihome_alert_cove_sensor_sensor_closed = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_closed;

        public static final int cove_yihome_alert_cove_sensor_sensor_loss_of_supervision = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_sensor_loss_of_supervision;

        public static final int cove_yihome_alert_cove_sensor_there_is_a_possible_loss_of_connection_to_the_panel_on_sensor_name_test_sensorand_check_battery_to_resolve = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_sensor_there_is_a_possible_loss_of_connection_to_the_panel_on_sensor_name_test_sensorand_check_battery_to_resolve;

        public static final int cove_yihome_alert_cove_security_sensor_name_triggered_an_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_sensor_name_triggered_an_alarm;

        public static final int cove_yihome_alert_cove_security_in_alarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_in_alarm;

        public static final int cove_yihome_alert_cove_security_arm_stay = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_arm_stay;

        public static final int cove_yihome_alert_cove_security_the_system_has_been_armed_in_stay_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_armed_in_stay_mode;

        public static final int cove_yihome_alert_cove_security_arm_away = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_arm_away;

        public static final int cove_yihome_alert_cove_security_the_system_has_been_armed_in_away_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_armed_in_away_mode;

        public static final int cove_yihome_alert_cove_security_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_disarm;

        public static final int cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_away_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_away_mode;

        public static final int cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_stay_mode = com.syvolin.yicamerasdk.R.string.cove_yihome_alert_cove_security_the_system_has_been_disarmed_from_stay_mode;

        public static final int cove_yihome_cove_account_home_away_mode_home_away_control_button_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_control_button_description;

        public static final int cove_yihome_cove_account_home_away_mode_home_away_controls = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_controls;

        public static final int cove_yihome_cove_account_home_away_mode_home_away_description = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_home_away_description;

        public static final int cove_yihome_cove_account_home_away_mode_select_all = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_select_all;

        public static final int cove_yihome_cove_account_home_away_mode_learn_more = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_learn_more;

        public static final int cove_yihome_cove_account_home_away_mode_confirm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_home_away_mode_confirm;

        public static final int cove_yihome_cove_account_red_alert_alarm_triggered = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_red_alert_alarm_triggered;

        public static final int cove_yihome_cove_account_alert_clip_disarm = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alert_clip_disarm;

        public static final int cove_yihome_cove_account_alert_clip_pro_monitoring = com.syvolin.yicamerasdk.R.string.cove_yihome_cove_account_alert_clip_pro_monitoring;
    }
}
