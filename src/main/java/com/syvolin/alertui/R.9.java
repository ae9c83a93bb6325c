package com.syvolin.alertui;

/**
 * Maps string resource ids from the yicamerasdk resources onto this package's
 * own string constants.
 */
public final class R {
    public static final class string {
        public static final int face_limited_time_free_trial = com.syvolin.yicamerasdk.R.string.face_limited_time_free_trial;
        public static final int face_recognition_subtitle = com.syvolin.yicamerasdk.R.string.face_recognition_subtitle;
        public static final int face_schedule_time = com.syvolin.yicamerasdk.R.string.face_schedule_time;

        public static final int face_edit_title = com.syvolin.yicamerasdk.R.string.face_edit_title;
        public static final int face_select_which_areas = com.syvolin.yicamerasdk.R.string.face_select_which_areas;
        public static final int face_smart_schedule_subtitle = com.syvolin.yicamerasdk.R.string.face_smart_schedule_subtitle;

        public static final int face_faces_captured = com.syvolin.yicamerasdk.R.string.face_faces_captured;

        public static final int fps = com.syvolin.yicamerasdk.R.string.fps;

        public static final int guide_title1 = com.syvolin.yicamerasdk.R.string.guide_title1;
        public static final int guide_title2 = com.syvolin.yicamerasdk.R.string.guide_title2;
        public static final int guide_videoCourse = com.syvolin.yicamerasdk.R.string.guide_videoCourse;
        public static final int guide_international_title1 = com.syvolin.yicamerasdk.R.string.guide_international_title1;
        public static final int guide_international_title2 = com.syvolin.yicamerasdk.R.string.guide_international_title2;
        public static final int guide_international_title3 = com.syvolin.yicamerasdk.R.string.guide_international_title3;
        public static final int guide_international_title4 = com.syvolin.yicamerasdk.R.string.guide_international_title4;
        public static final int guide_sub_title1 = com.syvolin.yicamerasdk.R.string.guide_sub_title1;
        public static final int guide_sub_title2 = com.syvolin.yicamerasdk.R.string.guide_sub_title2;
        public static final int guide_sub_title3 = com.syvolin.yicamerasdk.R.string.guide_sub_title3;
        public static final int guide_sub_title4 = com.syvolin.yicamerasdk.R.string.guide_sub_title4;
        public static final int guide_clickStart = com.syvolin.yicamerasdk.R.string.guide_clickStart;
        public static final int guide_alertVideo = com.syvolin.yicamerasdk.R.string.guide_alertVideo;
        public static final int guide_getmessage = com.syvolin.yicamerasdk.R.string.guide_getmessage;
        public static final int guide_mode_settings = com.syvolin.yicamerasdk.R.string.guide_mode_settings;
        public static final int guide_tap_changeMode = com.syvolin.yicamerasdk.R.string.guide_tap_changeMode;
        public static final int guide_tapCloud = com.syvolin.yicamerasdk.R.string.guide_tapCloud;
        public static final int guide_timeline_zoome = com.syvolin.yicamerasdk.R.string.guide_timeline_zoome;
        public static final int guide_tapLive = com.syvolin.yicamerasdk.R.string.guide_tapLive;
        public static final int guide_newDevice = com.syvolin.yicamerasdk.R.string.guide_newDevice;
        public static final int guide_tapAddDevice = com.syvolin.yicamerasdk.R.string.guide_tapAddDevice;
        public static final int guide_demoVideo_title = com.syvolin.yicamerasdk.R.string.guide_demoVideo_title;
        public static final int guide_demoVideo = com.syvolin.yicamerasdk.R.string.guide_demoVideo;

        public static final int h5_cloudService_myPlans = com.syvolin.yicamerasdk.R.string.h5_cloudService_myPlans;
        public static final int h5_cloudService_expired = com.syvolin.yicamerasdk.R.string.h5_cloudService_expired;
        public static final int h5_cloudService_autoStatus_off = com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_off;
        public static final int h5_cloudService_autoStatus_on = com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_on;
        public static final int h5_cloudService_autoStatus_cancelled = com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_cancelled;
        public static final int h5_cloudService_motionPlan = com.syvolin.yicamerasdk.R.string.h5_cloudService_motionPlan;
        public static final int h5_cloudService_expires = com.syvolin.yicamerasdk.R.string.h5_cloudService_expires;
        public static final int h5_cloudService_managePlans = com.syvolin.yicamerasdk.R.string.h5_cloudService_managePlans;
        public static final int h5_cloudService_additionalService = com.syvolin.yicamerasdk.R.string.h5_cloudService_additionalService;
        public static final int h5_cloudService_kamiBaby = com.syvolin.yicamerasdk.R.string.h5_cloudService_kamiBaby;
        public static final int h5_cloudService_kamiBaby_update = com.syvolin.yicamerasdk.R.string.h5_cloudService_kamiBaby_update;
        public static final int h5_cloudService_circle = com.syvolin.yicamerasdk.R.string.h5_cloudService_circle;
        public static final int h5_cloudService_order_1 = com.syvolin.yicamerasdk.R.string.h5_cloudService_order_1;
        public static final int h5_cloudService_cvrPlan = com.syvolin.yicamerasdk.R.string.h5_cloudService_cvrPlan;
        public static final int h5_cloudService_cancel_1 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_1;
        public static final int h5_cloudService_cancel_2 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_2;
        public static final int h5_cloudService_cancel_3 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_3;
        public static final int h5_cloudService_cancel_4 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_4;
        public static final int h5_cloudService_cancel_5 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_5;
        public static final int h5_cloudService_cancel_6 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_6;
        public static final int h5_cloudService_cancel_7 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_7;
        public static final int h5_cloudService_cancel_8 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_8;
        public static final int h5_cloudService_cancel_9 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_9;
        public static final int h5_cloudService_cancel_10 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_10;
        public static final int h5_cloudService_cancel_11 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_11;
        public static final int h5_cloudService_cancel_12 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_12;
        public static final int h5_cloudService_cancelReason_1 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_1;
        public static final int h5_cloudService_cancelReason_2 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_2;
        public static final int h5_cloudService_cancelReason_3 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_3;
        public static final int h5_cloudService_cancelReason_4 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_4;
        public static final int h5_cloudService_cancelReason_5 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_5;
        public static final int h5_cloudService_cancelReason_6 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_6;
        public static final int h5_cloudService_cancelReason_7 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_7;
        public static final int h5_cloudService_cancelReason_8 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_8;
        public static final int h5_cloudService_cancelReason_9 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_9;
        public static final int h5_cloudService_cancelReason_10 = com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_10;

        public static final int h5_cloudService_emergencyResponse_1 = com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_1;
        public static final int h5_cloudService_emergencyResponse_2 = com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_2;
        public static final int h5_cloudService_emergencyResponse_3 = com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_3;
        public static final int h5_cloudService_orderHistory = com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory;
        public static final int h5_cloudService_orderHistory_freeTrial1 = com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory_freeTrial1;
        public static final int h5_cloudService_orderHistory_freeTrial2 = com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory_freeTrial2;
        public static final int h5_cloudService_nextInvoice = com.syvolin.yicamerasdk.R.string.h5_cloudService_nextInvoice;
        public static final int h5_cloudService_nextInvoiceNA = com.syvolin.yicamerasdk.R.string.h5_cloudService_nextInvoiceNA;

        public static final int feedback_contact_title = com.syvolin.yicamerasdk.R.string.feedback_contact_title;

        public static final int feedback_content_title = com.syvolin.yicamerasdk.R.string.feedback_content_title;
        public static final int feedback_content = com.syvolin.yicamerasdk.R.string.feedback_content;


        public static final int h5_buy_cloud_single_plan = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_single_plan;
        public static final int h5_buy_cloud_buy_cloud_button_trial_yiiot = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_buy_cloud_button_trial_yiiot;
        public static final int h5_buy_cloud_page_name = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_page_name;

        public static final int h5_buy_cloud_type_cvr_info_t1 = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_type_cvr_info_t1;
        public static final int h5_buy_cloud_type_motion_info_t1 = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_type_motion_info_t1;
        public static final int h5_buy_cloud_3year = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_3year;
        public static final int h5_buy_cloud_restore = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_restore;
        public static final int h5_buy_cloud_limited = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_limited;
        public static final int h5_buy_cloud_page_select = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_page_select;


        public static final int h5_April_Plan_history = com.syvolin.yicamerasdk.R.string.h5_April_Plan_history;
        public static final int h5_April_Plan_countdown_1 = com.syvolin.yicamerasdk.R.string.h5_April_Plan_countdown_1;
        public static final int h5_April_Plan_countdown_2 = com.syvolin.yicamerasdk.R.string.h5_April_Plan_countdown_2;
        public static final int h5_April_Plan_oneweek = com.syvolin.yicamerasdk.R.string.h5_April_Plan_oneweek;
        public static final int h5_April_Plan_buynow = com.syvolin.yicamerasdk.R.string.h5_April_Plan_buynow;
        public static final int h5_April_Plan_camera = com.syvolin.yicamerasdk.R.string.h5_April_Plan_camera;
        public static final int h5_April_Plan_moreplans = com.syvolin.yicamerasdk.R.string.h5_April_Plan_moreplans;

        public static final int h5_YihomeBuyPage_e911 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_e911;
        public static final int h5_YihomeBuyPage_freeTrail = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_freeTrail;
        public static final int h5_YihomeBuyPage_Intro = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_Intro;
        public static final int h5_YihomeBuyPage_LimitedOffer = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_LimitedOffer;
        public static final int h5_YihomeBuyPage_serviceCard_1 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_1;
        public static final int h5_YihomeBuyPage_serviceCard_2 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_2;
        public static final int h5_YihomeBuyPage_serviceCard_3 = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_serviceCard_3;
        public static final int h5_YihomeBuyPage_ok = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_ok;
        public static final int h5_YihomeBuyPage_cancel = com.syvolin.yicamerasdk.R.string.h5_YihomeBuyPage_cancel;


        public static final int h5__cloud_buy_Plan_New_1 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_1;
        public static final int h5__cloud_buy_Plan_New_2 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_2;
        public static final int h5__cloud_buy_Plan_New_3 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_3;
        public static final int h5__cloud_buy_Plan_New_4 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_4;
        public static final int h5__cloud_buy_Plan_New_5 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_5;
        public static final int h5__cloud_buy_Plan_New_6 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_6;
        public static final int h5__cloud_buy_Plan_New_7 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_7;
        public static final int h5__cloud_buy_Plan_New_8 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_8;
        public static final int h5__cloud_buy_Plan_New_9 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_9;

        public static final int h5__cloud_buy_Plan_New_10 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_10;
        public static final int h5__cloud_buy_Plan_New_11 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_11;
        public static final int h5__cloud_buy_Plan_New_12 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_12;
        public static final int h5__cloud_buy_Plan_New_13 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_13;

        public static final int h5__cloud_buy_Plan_New_14 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_14;
        public static final int h5__cloud_buy_Plan_New_15 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_15;
        public static final int h5__cloud_buy_Plan_New_16 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_16;
        public static final int h5__cloud_buy_Plan_New_17 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_17;
        public static final int h5__cloud_buy_Plan_New_18 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_18;
        public static final int h5__cloud_buy_Plan_New_19 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_19;
        public static final int h5__cloud_buy_Plan_New_20 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_20;
        public static final int h5__cloud_buy_Plan_New_21 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_21;
        public static final int h5__cloud_buy_Plan_New_22 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_22;
        public static final int h5__cloud_buy_Plan_New_23 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_23;
        public static final int h5__cloud_buy_Plan_New_24 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_24;

        public static final int h5__cloud_buy_Plan_New_25 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_25;
        public static final int h5__cloud_buy_Plan_New_26 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_26;
        public static final int h5__cloud_buy_Plan_New_27 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_27;
        public static final int h5__cloud_buy_Plan_New_28 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_28;
        public static final int h5__cloud_buy_Plan_New_29 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_29;


        public static final int h5_YilifeSwitch_1 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_1;
        public static final int h5_YilifeSwitch_2 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_2;
        public static final int h5_YilifeSwitch_3 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_3;
        public static final int h5_YilifeSwitch_4 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_4;
        public static final int h5_YilifeSwitch_5 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_5;
        public static final int h5_YilifeSwitch_6 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_6;
        public static final int h5_YilifeSwitch_7 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_7;
        public static final int h5_YilifeSwitch_8 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_8;
        public static final int h5_YilifeSwitch_9 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_9;
        public static final int h5_YilifeSwitch_10 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_10;
        public static final int h5_YilifeSwitch_11 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_11;
        public static final int h5_YilifeSwitch_12 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_12;

        public static final int h5_YilifeSwitch_14 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_14;
        public static final int h5_YilifeSwitch_15 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_15;
        public static final int h5_YilifeSwitch_16 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_16;
        public static final int h5_YilifeSwitch_17 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_17;
        public static final int h5_YilifeSwitch_18 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_18;
        public static final int h5_YilifeSwitch_19 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_19;
        public static final int h5_YilifeSwitch_20 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_20;
        public static final int h5_YilifeSwitch_21 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_21;
        public static final int h5_YilifeSwitch_22 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_22;
        public static final int h5_YilifeSwitch_23 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_23;
        public static final int h5_YilifeSwitch_24 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_24;

        public static final int h5_YilifeSwitch_26 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_26;
        public static final int h5_YilifeSwitch_27 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_27;
        public static final int h5_YilifeSwitch_28 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_28;
        public static final int h5_YilifeSwitch_29 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_29;
        public static final int h5_YilifeSwitch_30 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_30;
        public static final int h5_YilifeSwitch_31 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_31;
        public static final int h5_YilifeSwitch_32 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_32;
        public static final int h5_YilifeSwitch_33 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_33;

        public static final int h5_apm_promt_1 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_1;
        public static final int h5_apm_promt_2 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_2;
        public static final int h5_apm_promt_3 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_3;
        public static final int h5_apm_promt_4 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_4;
    }
}
