package com.syvolin.baseresource;

public final class R {

    public static final class string {


        // cloud page
        public static final int h5_buy_cloud_page_name = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_page_name;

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

        public static final int h5_cloud_buy_Plan_1 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_1;

        public static final int h5_cloud_buy_Plan_2 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_2;

        public static final int h5_cloud_buy_Plan_3 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_3;

        public static final int h5_cloud_buy_Plan_4 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_4;

        public static final int h5_cloud_buy_Plan_5 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_5;

        public static final int h5_cloud_buy_Plan_6 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_6;

        public static final int h5_cloud_buy_Plan_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_7;

        public static final int h5_cloud_buy_Plan_8 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_8;

        public static final int h5_cloud_buy_Plan_9 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_9;

        public static final int h5_cloud_buy_Plan_10 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_10;

        public static final int h5_cloud_buy_Plan_11 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_11;

        public static final int h5_cloud_buy_Plan_12 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_12;

        public static final int h5_cloud_buy_Plan_13 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_13;

        public static final int h5_cloud_buy_Plan_14 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_14;

        public static final int h5_cloud_buy_Plan_15 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_15;

        public static final int h5_cloud_buy_Plan_16 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_16;

        public static final int h5_cloud_buy_Plan_17 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_17;

        public static final int h5_cloud_buy_Plan_18 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_18;

        public static final int h5_cloud_buy_Plan_19 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_19;

        public static final int h5_cloud_buy_Plan_20 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_20;

        public static final int h5_cloud_buy_Plan_21 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_21;

        public static final int h5_cloud_buy_Plan_22 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_22;

        public static final int h5_cloud_buy_Plan_23 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_23;

        public static final int h5_cloud_buy_Plan_24 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_24;

        // YiIot Cloud

        public static final int h5_buy_cloud_buy_cloud_button_trial_yiiot = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_buy_cloud_button_trial_yiiot ;

        public static final int h5_cloud_April_Plan_1 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_1;

        public static final int h5_cloud_April_Plan_2 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_2;

        public static final int h5_cloud_April_Plan_3 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_3;

        public static final int h5_cloud_April_Plan_4 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_4;

        public static final int h5_cloud_April_Plan_5 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_5;

        public static final int h5_cloud_April_Plan_6 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_6;

        public static final int h5_cloud_April_Plan_7 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_7;

        public static final int h5_cloud_April_Plan_8 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_8;

        public static final int h5_cloud_April_Plan_9 = com.syvolin.yicamerasdk.R.string.h5_cloud_April_Plan_9;


        public static final int h5_buy_cloud_limited = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_limited;

        public static final int h5__cloud_buy_Plan_New_25 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_25;

        public static final int h5__cloud_buy_Plan_New_26 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_26;

        public static final int h5__cloud_buy_Plan_New_27 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_27;

        public static final int h5__cloud_buy_Plan_New_28 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_28;

        public static final int h5__cloud_buy_Plan_New_29 = com.syvolin.yicamerasdk.R.string.h5__cloud_buy_Plan_New_29;

        public static final int h5_buy_cloud_type_motion_info_t1 = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_type_motion_info_t1;

        public static final int h5_buy_cloud_type_cvr_info_t1 = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_type_cvr_info_t1;

        public static final int h5_buy_cloud_page_select = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_page_select;


        public static final int h5_buy_cloud_restore = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_restore;

        public static final int h5_buy_cloud_3year = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_3year;

        public static final int h5_buy_cloud_single_plan = com.syvolin.yicamerasdk.R.string.h5_buy_cloud_single_plan;


        public static final int h5_cloud_buy_agreementAndroid_YIiot_no_trial = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementAndroid_YIiot_no_trial;

        // tips

        public static final int h5_apm_promt_1 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_1;

        public static final int h5_apm_promt_2 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_2;

        public static final int h5_apm_promt_3 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_3;

        public static final int h5_apm_promt_4 = com.syvolin.yicamerasdk.R.string.h5_apm_promt_4;

        public static final int h5_cloud_buy_Plan_term = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_term;

        public static final int h5_cloud_buy_agreementAndroid = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementAndroid;

        public static final int h5_cloud_buy_agreementIOS = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_agreementIOS;



        public static final int h5_cloud_buy_Plan_New_30 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_30;
        public static final int h5_cloud_buy_Plan_New_31 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_31;
        public static final int h5_cloud_buy_Plan_New_32 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_32;
        public static final int h5_cloud_buy_Plan_New_33 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_33;
        public static final int h5_cloud_buy_Plan_New_34 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_34;
        public static final int h5_cloud_buy_Plan_New_35 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_35;
        public static final int h5_cloud_buy_Plan_New_36 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_36;
        public static final int h5_cloud_buy_Plan_New_37 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_37;
        public static final int h5_cloud_buy_Plan_New_38 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_38;
        public static final int h5_cloud_buy_Plan_New_39 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_39;
        public static final int h5_cloud_buy_Plan_New_40 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_40;
        public static final int h5_cloud_buy_Plan_New_41 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_41;
        public static final int h5_cloud_buy_Plan_New_42 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_42;
        public static final int h5_cloud_buy_Plan_New_43 = com.syvolin.yicamerasdk.R.string.h5_cloud_buy_Plan_New_43;

        // YilifeSwitch
        public static final int h5_YilifeSwitch_6 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_6;
        public static final int h5_YilifeSwitch_7 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_7;
        public static final int h5_YilifeSwitch_8 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_8;
        public static final int h5_YilifeSwitch_9 = com.syvolin.yicamerasdk.R.string.h5_YilifeSwitch_9;

//CloudService
        public static final int h5_cloudService_additionalService= com.syvolin.yicamerasdk.R.string.h5_cloudService_additionalService;
        public static final int h5_cloudService_autoStatus_cancelled= com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_cancelled;
        public static final int h5_cloudService_autoStatus_off= com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_off;
        public static final int h5_cloudService_autoStatus_on= com.syvolin.yicamerasdk.R.string.h5_cloudService_autoStatus_on;
        public static final int h5_cloudService_cancelReason_1= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_1;
        public static final int h5_cloudService_cancelReason_10= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_10;
        public static final int h5_cloudService_cancelReason_2= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_2;
        public static final int h5_cloudService_cancelReason_3= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_3;
        public static final int h5_cloudService_cancelReason_4= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_4;
        public static final int h5_cloudService_cancelReason_5= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_5;
        public static final int h5_cloudService_cancelReason_6= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_6;
        public static final int h5_cloudService_cancelReason_7= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_7;
        public static final int h5_cloudService_cancelReason_8= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_8;
        public static final int h5_cloudService_cancelReason_9= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancelReason_9;
        public static final int h5_cloudService_cancel_1= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_1;
        public static final int h5_cloudService_cancel_10= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_10;
        public static final int h5_cloudService_cancel_11= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_11;
        public static final int h5_cloudService_cancel_12= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_12;
        public static final int h5_cloudService_cancel_2= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_2;
        public static final int h5_cloudService_cancel_3= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_3;
        public static final int h5_cloudService_cancel_4= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_4;
        public static final int h5_cloudService_cancel_5= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_5;
        public static final int h5_cloudService_cancel_6= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_6;
        public static final int h5_cloudService_cancel_7= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_7;
        public static final int h5_cloudService_cancel_8= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_8;
        public static final int h5_cloudService_cancel_9= com.syvolin.yicamerasdk.R.string.h5_cloudService_cancel_9;
        public static final int h5_cloudService_circle= com.syvolin.yicamerasdk.R.string.h5_cloudService_circle;
        public static final int h5_cloudService_cvrPlan= com.syvolin.yicamerasdk.R.string.h5_cloudService_cvrPlan;
        public static final int h5_cloudService_emergencyResponse_1= com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_1;
        public static final int h5_cloudService_emergencyResponse_2= com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_2;
        public static final int h5_cloudService_emergencyResponse_3= com.syvolin.yicamerasdk.R.string.h5_cloudService_emergencyResponse_3;
        public static final int h5_cloudService_expired= com.syvolin.yicamerasdk.R.string.h5_cloudService_expired;
        public static final int h5_cloudService_expires= com.syvolin.yicamerasdk.R.string.h5_cloudService_expires;
        public static final int h5_cloudService_kamiBaby= com.syvolin.yicamerasdk.R.string.h5_cloudService_kamiBaby;
        public static final int h5_cloudService_kamiBaby_update= com.syvolin.yicamerasdk.R.string.h5_cloudService_kamiBaby_update;
        public static final int h5_cloudService_managePlans= com.syvolin.yicamerasdk.R.string.h5_cloudService_managePlans;
        public static final int h5_cloudService_motionPlan= com.syvolin.yicamerasdk.R.string.h5_cloudService_motionPlan;
        public static final int h5_cloudService_myPlans= com.syvolin.yicamerasdk.R.string.h5_cloudService_myPlans;
        public static final int h5_cloudService_nextInvoice= com.syvolin.yicamerasdk.R.string.h5_cloudService_nextInvoice;
        public static final int h5_cloudService_nextInvoiceNA= com.syvolin.yicamerasdk.R.string.h5_cloudService_nextInvoiceNA;
        public static final int h5_cloudService_orderHistory= com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory;
        public static final int h5_cloudService_orderHistory_freeTrial1= com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory_freeTrial1;
        public static final int h5_cloudService_orderHistory_freeTrial2= com.syvolin.yicamerasdk.R.string.h5_cloudService_orderHistory_freeTrial2;
        public static final int h5_cloudService_order_1= com.syvolin.yicamerasdk.R.string.h5_cloudService_order_1;
        public static final int h5_cloudService_order_2= com.syvolin.yicamerasdk.R.string.h5_cloudService_order_2;
        public static final int h5_cloudService_order_3= com.syvolin.yicamerasdk.R.string.h5_cloudService_order_3;
        public static final int h5_cloudService_order_4= com.syvolin.yicamerasdk.R.string.h5_cloudService_order_4;
        public static final int h5_cloudService_pageName= com.syvolin.yicamerasdk.R.string.h5_cloudService_pageName;
        public static final int h5_cloudService_payment= com.syvolin.yicamerasdk.R.string.h5_cloudService_payment;
        public static final int h5_cloudService_payment_1= com.syvolin.yicamerasdk.R.string.h5_cloudService_payment_1;
        public static final int h5_cloudService_payment_2= com.syvolin.yicamerasdk.R.string.h5_cloudService_payment_2;
        public static final int h5_cloudService_planStatus_active= com.syvolin.yicamerasdk.R.string.h5_cloudService_planStatus_active;
        public static final int h5_cloudService_planStatus_cancelled= com.syvolin.yicamerasdk.R.string.h5_cloudService_planStatus_cancelled;
        public static final int h5_cloudService_planStatus_expired= com.syvolin.yicamerasdk.R.string.h5_cloudService_planStatus_expired;
        public static final int h5_cloudService_renewPlans= com.syvolin.yicamerasdk.R.string.h5_cloudService_renewPlans;
        public static final int h5_cloudService_resubscribe= com.syvolin.yicamerasdk.R.string.h5_cloudService_resubscribe;
        public static final int h5_cloudService_serviceFrom= com.syvolin.yicamerasdk.R.string.h5_cloudService_serviceFrom;
        public static final int h5_cloudService_serviceTill= com.syvolin.yicamerasdk.R.string.h5_cloudService_serviceTill;


    }
}
