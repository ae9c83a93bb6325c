package com.syvolin.yicamerasdkcore.bindcamera;

// Its nested string class aliases the SDK's own string resource identifiers.
public final class R {

    public static final class string {
        public static final int camera_splitscreen_unadd_content = com.syvolin.yicamerasdk.R
                .string.camera_splitscreen_unadd_content;
        public static final int camera_splitscreen_unbind_bottom = com.syvolin.yicamerasdk.R
                .string.camera_splitscreen_unbind_bottom;
        public static final int camera_splitscreen_unbind_content = com.syvolin.yicamerasdk.R
                .string.camera_splitscreen_unbind_content;
        public static final int camera_splitscreen_unpaid = com.syvolin.yicamerasdk.R.string
                .camera_splitscreen_unpaid;
        public static final int camera_splitscreen_unpaid_1 = com.syvolin.yicamerasdk.R.string
                .camera_splitscreen_unpaid_1;
        public static final int camera_splitscreen_unpaid_overseas = com.syvolin.yicamerasdk.R
                .string.camera_splitscreen_unpaid_overseas;
        public static final int camera_talking = com.syvolin.yicamerasdk.R.string
                .camera_talking;
        public static final int camera_tapToAdd = com.syvolin.yicamerasdk.R.string
                .camera_tapToAdd;
        public static final int camera_track_hint_human = com.syvolin.yicamerasdk.R.string
                .camera_track_hint_human;
        public static final int camera_track_hint_humanTracking = com.syvolin.yicamerasdk.R
                .string.camera_track_hint_humanTracking;
        public static final int camera_track_hint_human_open = com.syvolin.yicamerasdk.R
                .string.camera_track_hint_human_open;
        public static final int camera_track_hint_human_tips = com.syvolin.yicamerasdk.R
                .string.camera_track_hint_human_tips;
        public static final int camera_track_hint_moving = com.syvolin.yicamerasdk.R.string
                .camera_track_hint_moving;
        public static final int camera_video_downloading = com.syvolin.yicamerasdk.R.string.camera_video_downloading;
        public static final int camera_video_transcoding = com.syvolin.yicamerasdk.R.string.camera_video_transcoding;
        public static final int camera_w10_PIROff = com.syvolin.yicamerasdk.R.string.camera_w10_PIROff;
        public static final int camera_w10_PIROn = com.syvolin.yicamerasdk.R.string.camera_w10_PIROn;
        public static final int camera_w10_PIR_schedule = com.syvolin.yicamerasdk.R.string
                .camera_w10_PIR_schedule;
        public static final int camera_w10_PIR_scheduleCustom = com.syvolin.yicamerasdk.R.string
                .camera_w10_PIR_scheduleCustom;
        public static final int camera_w10_PIR_scheduleCustom_3max = com.syvolin.yicamerasdk.R.string.camera_w10_PIR_scheduleCustom_3max;
        public static final int camera_w10_PIR_schedule_multiPeriod = com.syvolin.yicamerasdk.R.string.camera_w10_PIR_schedule_multiPeriod;
        public static final int camera_w10_PIRmotion_close = com.syvolin.yicamerasdk.R.string.camera_w10_PIRmotion_close;
        public static final int camera_w10_PIRmotion_open = com.syvolin.yicamerasdk.R.string.camera_w10_PIRmotion_open;
        public static final int camera_w10_condition_followTwo = com.syvolin.yicamerasdk.R.string.camera_w10_condition_followTwo;
        public static final int camera_w10_condition_keepMonitoring = com.syvolin.yicamerasdk.R.string.camera_w10_condition_keepMonitoring;
        public static final int camera_w10_hintCVR = com.syvolin.yicamerasdk.R.string.camera_w10_hintCVR;
        public static final int camera_w10_hint_applyIndoor = com.syvolin.yicamerasdk.R.string.camera_w10_hint_applyIndoor;
        public static final int camera_w10_hint_condition_CVR01 = com.syvolin.yicamerasdk.R.string.camera_w10_hint_condition_CVR01;
        public static final int camera_w10_hint_condition_CVR02 = com.syvolin.yicamerasdk.R.string.camera_w10_hint_condition_CVR02;
        public static final int camera_w10_hint_connectMax = com.syvolin.yicamerasdk.R.string.camera_w10_hint_connectMax;
        public static final int camera_w10_hint_selectScenery = com.syvolin.yicamerasdk.R.string.camera_w10_hint_selectScenery;
        public static final int camera_w10_hint_storageSetting = com.syvolin.yicamerasdk.R.string.camera_w10_hint_storageSetting;
        public static final int camera_w10_keepRecording = com.syvolin.yicamerasdk.R.string.camera_w10_keepRecording;
        public static final int camera_w10_plugUsing = com.syvolin.yicamerasdk.R.string.camera_w10_plugUsing;
        public static final int camera_w10_powerSavinig = com.syvolin.yicamerasdk.R.string.camera_w10_powerSavinig;
        public static final int camera_w10_setPeriod = com.syvolin.yicamerasdk.R.string.camera_w10_setPeriod;
        public static final int camerasetting_4Gdata_check_available = com.syvolin.yicamerasdk.R.string.camerasetting_4Gdata_check_available;
        public static final int camerasetting_4G_Pick_up1 = com.syvolin.yicamerasdk.R.string.camerasetting_4G_Pick_up1;
        public static final int camerasetting_4G_Pick_up2 = com.syvolin.yicamerasdk.R.string.camerasetting_4G_Pick_up2;
        public static final int camerasetting_4G_Pick_up3 = com.syvolin.yicamerasdk.R.string.camerasetting_4G_Pick_up3;
        public static final int camerasetting_4G_popup1 = com.syvolin.yicamerasdk.R.string.camerasetting_4G_popup1;
        public static final int camerasetting_4G_popup2 = com.syvolin.yicamerasdk.R.string.camerasetting_4G_popup2;
        public static final int camerasetting_cycle_onlyonce = com.syvolin.yicamerasdk.R.string.camerasetting_cycle_onlyonce;
        public static final int camerasetting_duration_selection = com.syvolin.yicamerasdk.R.string.camerasetting_duration_selection;
        public static final int camerasetting_light_set = com.syvolin.yicamerasdk.R.string.camerasetting_light_set;
        public static final int camerasetting_light_setting_plan = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan;
        public static final int camerasetting_light_setting_plan_add = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan_add;
        public static final int camerasetting_light_setting_plan_add1 = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan_add1;
        public static final int camerasetting_light_setting_plan_hint = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan_hint;
        public static final int camerasetting_light_setting_plan_select = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan_select;
        public static final int camerasetting_light_setting_plan_set = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_plan_set;
        public static final int camerasetting_light_setting_time = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_time;
        public static final int camerasetting_light_setting_time_hint = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_time_hint;
        public static final int camerasetting_light_setting_time_select = com.syvolin.yicamerasdk.R.string.camerasetting_light_setting_time_select;
        public static final int camerasetting_light_set_pir_induction_hint = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_hint;
        public static final int camerasetting_light_set_pir_induction_sensitivity_hint1 = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_sensitivity_hint1;
        public static final int camerasetting_light_set_pir_induction_sensitivity_hint2 = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_sensitivity_hint2;
        public static final int camerasetting_light_set_pir_induction_sensitivity_hint3 = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_sensitivity_hint3;
        public static final int camerasetting_light_set_pir_induction_sensitivity_hint4 = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_sensitivity_hint4;
        public static final int camerasetting_light_set_pir_induction_title = com.syvolin.yicamerasdk.R.string.camerasetting_light_set_pir_induction_title;
        public static final int camerasetting_siren_voice_package_error = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_error;
        public static final int camerasetting_siren_voice_package_hint1 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint1;
        public static final int camerasetting_siren_voice_package_hint10 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint10;
        public static final int camerasetting_siren_voice_package_hint11 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint11;
        public static final int camerasetting_siren_voice_package_hint12 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint12;
        public static final int camerasetting_siren_voice_package_hint13 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint13;
        public static final int camerasetting_siren_voice_package_hint14 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint14;
        public static final int camerasetting_siren_voice_package_hint15 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint15;
        public static final int camerasetting_siren_voice_package_hint16 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint16;
        public static final int camerasetting_siren_voice_package_hint2 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint2;
        public static final int camerasetting_siren_voice_package_hint3 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint3;
        public static final int camerasetting_siren_voice_package_hint4 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint4;
        public static final int camerasetting_siren_voice_package_hint5 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint5;
        public static final int camerasetting_siren_voice_package_hint6 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint6;
        public static final int camerasetting_siren_voice_package_hint7 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint7;
        public static final int camerasetting_siren_voice_package_hint8 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint8;
        public static final int camerasetting_siren_voice_package_hint9 = com.syvolin.yicamerasdk.R.string.camerasetting_siren_voice_package_hint9;
        public static final int camerasetting_voice_package_fail = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_fail;
        public static final int camerasetting_voice_package_hint1 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint1;
        public static final int camerasetting_voice_package_hint10 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint10;
        public static final int camerasetting_voice_package_hint11 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint11;
        public static final int camerasetting_voice_package_hint12 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint12;
        public static final int camerasetting_voice_package_hint13 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint13;
        public static final int camerasetting_voice_package_hint14 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint14;
        public static final int camerasetting_voice_package_hint15 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint15;
        public static final int camerasetting_voice_package_hint16 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint16;
        public static final int camerasetting_voice_package_hint17 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint17;
        public static final int camerasetting_voice_package_hint18 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint18;
        public static final int camerasetting_voice_package_hint19 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint19;
        public static final int camerasetting_voice_package_hint2 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint2;
        public static final int camerasetting_voice_package_hint20 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint20;
        public static final int camerasetting_voice_package_hint21 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint21;
        public static final int camerasetting_voice_package_hint22 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint22;
        public static final int camerasetting_voice_package_hint23 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint23;
        public static final int camerasetting_voice_package_hint24 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint24;
        public static final int camerasetting_voice_package_hint25 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint25;
        public static final int camerasetting_voice_package_hint26 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint26;
        public static final int camerasetting_voice_package_hint27 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint27;
        public static final int camerasetting_voice_package_hint28 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint28;
        public static final int camerasetting_voice_package_hint29 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint29;
        public static final int camerasetting_voice_package_hint3 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint3;
        public static final int camerasetting_voice_package_hint30 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint30;
        public static final int camerasetting_voice_package_hint31 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint31;
        public static final int camerasetting_voice_package_hint32 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint32;
        public static final int camerasetting_voice_package_hint33 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint33;
        public static final int camerasetting_voice_package_hint34 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint34;
        public static final int camerasetting_voice_package_hint35 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint35;
        public static final int camerasetting_voice_package_hint36 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint36;
        public static final int camerasetting_voice_package_hint37 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint37;
        public static final int camerasetting_voice_package_hint38 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint38;
        public static final int camerasetting_voice_package_hint39 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint39;
        public static final int camerasetting_voice_package_hint4 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint4;
        public static final int camerasetting_voice_package_hint40 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint40;
        public static final int camerasetting_voice_package_hint41 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint41;
        public static final int camerasetting_voice_package_hint42 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint42;
        public static final int camerasetting_voice_package_hint43 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint43;
        public static final int camerasetting_voice_package_hint44 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint44;
        public static final int camerasetting_voice_package_hint5 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint5;
        public static final int camerasetting_voice_package_hint6 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint6;
        public static final int camerasetting_voice_package_hint7 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint7;
        public static final int camerasetting_voice_package_hint8 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint8;
        public static final int camerasetting_voice_package_hint9 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_hint9;
        public static final int camerasetting_voice_package_other = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_other;
        public static final int camerasetting_voice_package_pop = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_pop;
        public static final int camerasetting_voice_package_pop2 = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_pop2;
        public static final int camerasetting_voice_package_success = com.syvolin.yicamerasdk.R.string.camerasetting_voice_package_success;
        public static final int cancel = com.syvolin.yicamerasdk.R.string.cancel;
        public static final int charge_full_battery = com.syvolin.yicamerasdk.R.string
                .charge_full_battery;
        public static final int close = com.syvolin.yicamerasdk.R.string.close;
        public static final int cloud = com.syvolin.yicamerasdk.R.string.cloud;
        public static final int cloud_ = com.syvolin.yicamerasdk.R.string.cloud_;
        public static final int cloud_AI = com.syvolin.yicamerasdk.R.string.cloud_AI;
        public static final int cloud_AutoRenew_Month_hint = com.syvolin.yicamerasdk.R.string
                .cloud_AutoRenew_Month_hint;
        public static final int cloud_AutoRenew_Year_hint = com.syvolin.yicamerasdk.R.string
                .cloud_AutoRenew_Year_hint;
        public static final int cloud_CardAutoRenew_Month = com.syvolin.yicamerasdk.R.string
                .cloud_CardAutoRenew_Month;
        public static final int cloud_CardAutoRenew_Month_hint = com.syvolin.yicamerasdk.R.string
                .cloud_CardAutoRenew_Month_hint;
        public static final int cloud_CardAutoRenew_Year = com.syvolin.yicamerasdk.R.string
                .cloud_CardAutoRenew_Year;
        public static final int cloud_PCS_Week = com.syvolin.yicamerasdk.R.string.cloud_PCS_Week;
        public static final int cloud_PCS_announcements = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_announcements;
        public static final int cloud_PCS_backupMIRouter = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_backupMIRouter;
        public static final int cloud_PCS_cameraAngle01 = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_cameraAngle01;
        public static final int cloud_PCS_cameraAngle02 = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_cameraAngle02;
        public static final int cloud_PCS_cameraDistance = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_cameraDistance;
        public static final int cloud_PCS_cameraLocation = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_cameraLocation;
        public static final int cloud_PCS_cameraLocationHint01 = com.syvolin.yicamerasdk.R.string.cloud_PCS_cameraLocationHint01;
        public static final int cloud_PCS_cameraLocationHint02 = com.syvolin.yicamerasdk.R.string.cloud_PCS_cameraLocationHint02;
        public static final int cloud_PCS_goToSet = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_goToSet;
        public static final int cloud_PCS_guide = com.syvolin.yicamerasdk.R.string.cloud_PCS_guide;
        public static final int cloud_PCS_installationGuide = com.syvolin.yicamerasdk.R.string
                .cloud_PCS_installationGuide;
        public static final int cloud_PCS_modify = com.syvolin.yicamerasdk.R.string.cloud_PCS_modify;
        public static final int cloud_PCS_month = com.syvolin.yicamerasdk.R.string.cloud_PCS_month;
        public static final int cloud_PCS_mostPeopleMonth = com.syvolin.yicamerasdk.R.string.cloud_PCS_mostPeopleMonth;
        public static final int cloud_PCS_mostPeopleToday = com.syvolin.yicamerasdk.R.string.cloud_PCS_mostPeopleToday;
        public static final int cloud_PCS_mostPeopleWeek = com.syvolin.yicamerasdk.R.string.cloud_PCS_mostPeopleWeek;
        public static final int cloud_PCS_noData = com.syvolin.yicamerasdk.R.string.cloud_PCS_noData;
        public static final int cloud_PCS_notRetrievedData = com.syvolin.yicamerasdk.R.string.cloud_PCS_notRetrievedData;
        public static final int cloud_PCS_open = com.syvolin.yicamerasdk.R.string.cloud_PCS_open;
        public static final int cloud_PCS_openFailed = com.syvolin.yicamerasdk.R.string.cloud_PCS_openFailed;
        public static final int cloud_PCS_openHint = com.syvolin.yicamerasdk.R.string.cloud_PCS_openHint;
        public static final int cloud_PCS_operate = com.syvolin.yicamerasdk.R.string.cloud_PCS_operate;
        public static final int cloud_PCS_period = com.syvolin.yicamerasdk.R.string.cloud_PCS_period;
        public static final int cloud_PCS_region = com.syvolin.yicamerasdk.R.string.cloud_PCS_region;
    }
}
