package com.syvolin.yicamerasdkcore.bindcamera;

public final class R {

    public static final class string {

        public static final int cloud_card_confirm_select_serve = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve;
        public static final int cloud_card_confirm_select_serve_already = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve_already;
        public static final int cloud_card_confirm_select_serve_extend = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve_extend;
        public static final int cloud_card_confirm_select_serve_extend_date = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve_extend_date;
        public static final int cloud_card_confirm_select_serve_new = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve_new;
        public static final int cloud_card_confirm_select_serve_new_sub = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_select_serve_new_sub;
        public static final int cloud_card_confirm_title = com.syvolin.yicamerasdk.R.string.cloud_card_confirm_title;
        public static final int cloud_card_input_content = com.syvolin.yicamerasdk.R.string.cloud_card_input_content;
        public static final int cloud_card_input_sub_invalid_none = com.syvolin.yicamerasdk.R.string.cloud_card_input_sub_invalid_none;
        public static final int cloud_card_input_sub_invalid_outdate = com.syvolin.yicamerasdk.R.string.cloud_card_input_sub_invalid_outdate;
        public static final int cloud_card_input_sub_invalid_outrange = com.syvolin.yicamerasdk.R.string.cloud_card_input_sub_invalid_outrange;
        public static final int cloud_card_input_sub_invalid_used = com.syvolin.yicamerasdk.R.string.cloud_card_input_sub_invalid_used;
        public static final int cloud_card_input_sub_none = com.syvolin.yicamerasdk.R.string.cloud_card_input_sub_none;
        public static final int cloud_card_input_title = com.syvolin.yicamerasdk.R.string.cloud_card_input_title;
        public static final int cloud_freeUsing = com.syvolin.yicamerasdk.R.string.cloud_freeUsing;
        public static final int cloud_loading = com.syvolin.yicamerasdk.R.string.cloud_loading;
        public static final int cloud_cancelSubscription = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscription;
        public static final int cloud_cancelSubscriptionConfirm = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionConfirm;
        public static final int cloud_cancelSubscriptionSubmit = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionSubmit;
        public static final int cloud_cancelSubscriptionSuccessful = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionSuccessful;
        public static final int cloud_cancelSubscriptionFailed = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionFailed;
        public static final int cloud_expired = com.syvolin.yicamerasdk.R.string.cloud_expired;
        public static final int cloud_expiredHint = com.syvolin.yicamerasdk.R.string.cloud_expiredHint;
        public static final int cloud_liveHint = com.syvolin.yicamerasdk.R.string.cloud_liveHint;
        public static final int cloud_freeServiceExpired = com.syvolin.yicamerasdk.R.string.cloud_freeServiceExpired;
        public static final int cloud_freeServiceHint = com.syvolin.yicamerasdk.R.string.cloud_freeServiceHint;
        public static final int cloud_PCS_regionSet = com.syvolin.yicamerasdk.R.string.cloud_PCS_regionSet;
        public static final int cloud_PCS_regionSetSuccessful = com.syvolin.yicamerasdk.R.string.cloud_PCS_regionSetSuccessful;
        public static final int cloud_PCS_regionSetFailed = com.syvolin.yicamerasdk.R.string.cloud_PCS_regionSetFailed;
        public static final int cloud_PCS_setRegion = com.syvolin.yicamerasdk.R.string.cloud_PCS_setRegion;
        public static final int cloud_PCS_setPeriodFailed = com.syvolin.yicamerasdk.R.string.cloud_PCS_setPeriodFailed;

        public static final int cloud_cancelSubscriptionHint = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionHint;
        public static final int cloud_cancelSubscriptionAffect = com.syvolin.yicamerasdk.R.string.cloud_cancelSubscriptionAffect;

        public static final int cloud_goToOpen = com.syvolin.yicamerasdk.R.string.cloud_goToOpen;

        public static final int cloud_activate = com.syvolin.yicamerasdk.R.string.cloud_activate;
        public static final int cloud_activateDeadline = com.syvolin.yicamerasdk.R.string.cloud_activateDeadline;
        public static final int cloud_activateHint = com.syvolin.yicamerasdk.R.string.cloud_activateHint;
        public static final int cloud_activate_confirm = com.syvolin.yicamerasdk.R.string.cloud_activate_confirm;
        public static final int cloud_activate_go = com.syvolin.yicamerasdk.R.string.cloud_activate_go;
        public static final int cloud_activate_noNow = com.syvolin.yicamerasdk.R.string.cloud_activate_noNow;
        public static final int cloud_activate_not = com.syvolin.yicamerasdk.R.string.cloud_activate_not;

        public static final int cloud_ServiceExpired_NoDevicesInService = com.syvolin.yicamerasdk.R.string.cloud_ServiceExpired_NoDevicesInService;
        public static final int cloud_deleteDeviceHint = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceHint;
        public static final int cloud_deleteDeviceAffect = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceAffect;
        public static final int cloud_deleteDeviceConfirm = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceConfirm;
        public static final int cloud_enter = com.syvolin.yicamerasdk.R.string.cloud_enter;
        public static final int cloud_deleteDeviceOption = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceOption;
        public static final int cloud_deleteDevicePackages = com.syvolin.yicamerasdk.R.string.cloud_deleteDevicePackages;
        public static final int cloud_deleteAllVideo = com.syvolin.yicamerasdk.R.string.cloud_deleteAllVideo;
        public static final int cloud_deviceNotSupport = com.syvolin.yicamerasdk.R.string.cloud_deviceNotSupport;
        public static final int cloud_addDevice = com.syvolin.yicamerasdk.R.string.cloud_addDevice;
        public static final int cloud_deleteDeviceSuccessful = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceSuccessful;
        public static final int cloud_deleteDeviceFailed = com.syvolin.yicamerasdk.R.string.cloud_deleteDeviceFailed;
        public static final int cloud_addDeviceNumber = com.syvolin.yicamerasdk.R.string.cloud_addDeviceNumber;
        public static final int cloud_freeService_oneMonth = com.syvolin.yicamerasdk.R.string.cloud_freeService_oneMonth;
        public static final int cloud_goToBuy = com.syvolin.yicamerasdk.R.string.cloud_goToBuy;
        public static final int cloud_introduction_hint = com.syvolin.yicamerasdk.R.string.cloud_introduction_hint;
        public static final int cloud_autoRenew = com.syvolin.yicamerasdk.R.string.cloud_autoRenew;
        public static final int cloud_autoRenew_hint = com.syvolin.yicamerasdk.R.string.cloud_autoRenew_hint;
        public static final int cloud_expired_cloud_state_warn = com.syvolin.yicamerasdk.R.string.cloud_expired_cloud_state_warn;


        public static final int cloud_currentService = com.syvolin.yicamerasdk.R.string.cloud_currentService;
        public static final int cloud_currentStatus = com.syvolin.yicamerasdk.R.string.cloud_currentStatus;
        public static final int cloud_checkout = com.syvolin.yicamerasdk.R.string.cloud_checkout;
        public static final int cloud_freeService_firstDiscount = com.syvolin.yicamerasdk.R.string.cloud_freeService_firstDiscount;
        public static final int cloud_goToBuy_mode = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_mode;
        public static final int cloud_goToBuy_TimeLength = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_TimeLength;
        public static final int cloud_goToBuy_title = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_title;
        public static final int cloud_goToBuy_title_kami = com.syvolin.yicamerasdk.R.string.cloud_goToBuy_title_kami;
        public static final int cloud_changeService = com.syvolin.yicamerasdk.R.string.cloud_changeService;
        public static final int cloud_customTimePeriod = com.syvolin.yicamerasdk.R.string.cloud_customTimePeriod;
        public static final int cloud_compare_price_unit_month = com.syvolin.yicamerasdk.R.string.cloud_compare_price_unit_month;
        public static final int cloud_freeService_freeTrial = com.syvolin.yicamerasdk.R.string.cloud_freeService_freeTrial;
        public static final int cloud_freeService_start = com.syvolin.yicamerasdk.R.string.cloud_freeService_start;
        public static final int cloud_freeService_used = com.syvolin.yicamerasdk.R.string.cloud_freeService_used;
        public static final int cloud_enter_kami = com.syvolin.yicamerasdk.R.string.cloud_enter_kami;
        // 开通云服务介绍
        public static final int cloud_introduction01 = com.syvolin.yicamerasdk.R.string.cloud_introduction01;
        public static final int cloud_introduction02 = com.syvolin.yicamerasdk.R.string.cloud_introduction02;
        public static final int cloud_intro_desc_1 = com.syvolin.yicamerasdk.R.string.cloud_intro_desc_1;
        public static final int cloud_intro_desc_2 = com.syvolin.yicamerasdk.R.string.cloud_intro_desc_2;
        public static final int cloud_freeService_months = com.syvolin.yicamerasdk.R.string.cloud_freeService_months;
        public static final int cloud_introduction_KamiHint = com.syvolin.yicamerasdk.R.string.cloud_introduction_KamiHint;
        public static final int cloud_deleteVideoConfirm = com.syvolin.yicamerasdk.R.string.cloud_deleteVideoConfirm;
        public static final int cloud_deleteRecordConfirm = com.syvolin.yicamerasdk.R.string.cloud_deleteRecordConfirm;
        public static final int cloud_associate_remind = com.syvolin.yicamerasdk.R.string.cloud_associate_remind;
        public static final int cloud_associate_remind_button = com.syvolin.yicamerasdk.R.string.cloud_associate_remind_button;
        public static final int cloud_associate_remind2 = com.syvolin.yicamerasdk.R.string.cloud_associate_remind2;
        public static final int cloud_auto_pay = com.syvolin.yicamerasdk.R.string.cloud_auto_pay;

        public static final int cloud_aisearch_all = com.syvolin.yicamerasdk.R.string.cloud_aisearch_all;

        public static final int cloud_alert_free_title = com.syvolin.yicamerasdk.R.string.cloud_alert_free_title;
        public static final int cloud_alert_free_content = com.syvolin.yicamerasdk.R.string.cloud_alert_free_content;
        public static final int cloud_alert_subscribed_title = com.syvolin.yicamerasdk.R.string.cloud_alert_subscribed_title;
        public static final int cloud_alert_subscribed_content = com.syvolin.yicamerasdk.R.string.cloud_alert_subscribed_content;

        public static final int cloud_coupon_available_coupons = com.syvolin.yicamerasdk.R.string.cloud_coupon_available_coupons;
        public static final int cloud_coupon_unused = com.syvolin.yicamerasdk.R.string.cloud_coupon_unused;
        public static final int cloud_coupon_usable = com.syvolin.yicamerasdk.R.string.cloud_coupon_usable;
        public static final int cloud_coupon_validity = com.syvolin.yicamerasdk.R.string.cloud_coupon_validity;
        public static final int cloud_coupon_allPackages = com.syvolin.yicamerasdk.R.string.cloud_coupon_allPackages;
        public static final int cloud_coupon_disableReason = com.syvolin.yicamerasdk.R.string.cloud_coupon_disableReason;
        public static final int cloud_coupon_applyPurchased = com.syvolin.yicamerasdk.R.string.cloud_coupon_applyPurchased;
        public static final int cloud_coupon_seleced = com.syvolin.yicamerasdk.R.string.cloud_coupon_seleced;
        public static final int cloud_coupon_cash_purchase = com.syvolin.yicamerasdk.R.string.cloud_coupon_cash_purchase;
        public static final int cloud_coupon_not_use_coupons = com.syvolin.yicamerasdk.R.string.cloud_coupon_not_use_coupons;

        public static final int cloud_coupon_no_coupon = com.syvolin.yicamerasdk.R.string.cloud_coupon_no_coupon;
        public static final int cloud_coupon_no_used_coupon = com.syvolin.yicamerasdk.R.string.cloud_coupon_no_used_coupon;
        public static final int cloud_coupon_no_expired_coupon = com.syvolin.yicamerasdk.R.string.cloud_coupon_no_expired_coupon;
        public static final int cloud_couponExpired = com.syvolin.yicamerasdk.R.string.cloud_couponExpired;

        public static final int cloud_coupon_cloud_new_receive_prompt = com.syvolin.yicamerasdk.R.string.cloud_coupon_cloud_new_receive_prompt;
        public static final int cloud_coupon_cloud_check_prompt = com.syvolin.yicamerasdk.R.string.cloud_coupon_cloud_check_prompt;
        public static final int cloud_coupon_exchange_has_exchanged = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_has_exchanged;
        public static final int cloud_coupon_choose_preferential_way_title = com.syvolin.yicamerasdk.R.string.cloud_coupon_choose_preferential_way_title;
        public static final int cloud_coupon_exchange_cannot_be_null = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_cannot_be_null;

        public static final int cloud_coupon_exchange_invalid = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_invalid;
        public static final int cloud_coupon_exchange_activate_succeed = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_activate_succeed;
        public static final int cloud_coupon_exchange_activate_failed = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_activate_failed;
        public static final int cloud_coupon_exchange_activate_unmatch = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_activate_unmatch;
        public static final int cloud_coupon_exchange_expired = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_expired;
        public static final int cloud_coupon_not_cash_threshold = com.syvolin.yicamerasdk.R.string.cloud_coupon_not_cash_threshold;

        public static final int cloud_coupon_exchange_dialog_coupon_detail = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_dialog_coupon_detail;
        public static final int cloud_coupon_exchange_dialog_title = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_dialog_title;
        public static final int cloud_coupon_exchange_dialog_confirm_title = com.syvolin.yicamerasdk.R.string.cloud_coupon_exchange_dialog_confirm_title;

        public static final int cloud_gift_pack_has_drawn = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_has_drawn;
        public static final int cloud_gift_pack_only_new_user = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_only_new_user;
        public static final int cloud_gift_pack_watch_coupon = com.syvolin.yicamerasdk.R.string.cloud_gift_pack_watch_coupon;
        public static final int cloud_international_subscription_upload_all_day_subtitle = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_upload_all_day_subtitle;
        public static final int cloud_freeService_over = com.syvolin.yicamerasdk.R.string.cloud_freeService_over;
        public static final int cloud_freeService_rules = com.syvolin.yicamerasdk.R.string.cloud_freeService_rules;
        public static final int cloud_PCS_setGuide = com.syvolin.yicamerasdk.R.string.cloud_PCS_setGuide;

        public static final int cloud_freeService_endTime = com.syvolin.yicamerasdk.R.string.cloud_freeService_endTime;

        public static final int cloud_bought_bind_alert = com.syvolin.yicamerasdk.R.string.cloud_bought_bind_alert;
        public static final int cloud_bought_bind_head = com.syvolin.yicamerasdk.R.string.cloud_bought_bind_head;
        public static final int cloud_deleteSegment = com.syvolin.yicamerasdk.R.string.cloud_deleteSegment;
        public static final int cloud_management_service_using = com.syvolin.yicamerasdk.R.string.cloud_management_service_using;
        public static final int cloud_manage = com.syvolin.yicamerasdk.R.string.cloud_manage;
        public static final int cloud_function = com.syvolin.yicamerasdk.R.string.cloud_function;
        public static final int cloud_head = com.syvolin.yicamerasdk.R.string.cloud_head;
        public static final int cloud_insufficientSpace = com.syvolin.yicamerasdk.R.string.cloud_insufficientSpace;
        public static final int cloud_empty_text_cloud_service = com.syvolin.yicamerasdk.R.string.cloud_empty_text_cloud_service;
        public static final int cloud_empty_text_cloud_service_to_subscribe = com.syvolin.yicamerasdk.R.string.cloud_empty_text_cloud_service_to_subscribe;

        public static final int cloud_introducton_cyclicRecording = com.syvolin.yicamerasdk.R.string.cloud_introducton_cyclicRecording;
        public static final int cloud_introduction_cloudStorage = com.syvolin.yicamerasdk.R.string.cloud_introduction_cloudStorage;
        public static final int cloud_introduction_alwaysProtect = com.syvolin.yicamerasdk.R.string.cloud_introduction_alwaysProtect;
        public static final int cloud_introduction_multipleEncryption = com.syvolin.yicamerasdk.R.string.cloud_introduction_multipleEncryption;
        public static final int cloud_introduction_enter = com.syvolin.yicamerasdk.R.string.cloud_introduction_enter;
        //设备列表
        public static final int cloud_deviceList = com.syvolin.yicamerasdk.R.string.cloud_deviceList;
        public static final int cloud_loop_day = com.syvolin.yicamerasdk.R.string.cloud_loop_day;
        public static final int cloud_introduction_testAllDay = com.syvolin.yicamerasdk.R.string.cloud_introduction_testAllDay;

        /**
         * 支付成功弹窗
         */
        public static final int cloud_hint_PaidSuccess = com.syvolin.yicamerasdk.R.string.cloud_hint_PaidSuccess;
        public static final int cloud_hint_PaidSuccess_unconnected = com.syvolin.yicamerasdk.R.string.cloud_hint_PaidSuccess_unconnected;
        public static final int cloud_hint_activateFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_activateFailed;
        public static final int cloud_hint_activateSuccess = com.syvolin.yicamerasdk.R.string.cloud_hint_activateSuccess;
        public static final int cloud_hint_activeAlready = com.syvolin.yicamerasdk.R.string.cloud_hint_activeAlready;
        public static final int cloud_hint_activeFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_activeFailed;
        public static final int cloud_hint_activeNot = com.syvolin.yicamerasdk.R.string.cloud_hint_activeNot;
        public static final int cloud_hint_activeOnekey = com.syvolin.yicamerasdk.R.string.cloud_hint_activeOnekey;
        public static final int cloud_hint_addDevice = com.syvolin.yicamerasdk.R.string.cloud_hint_addDevice;
        public static final int cloud_hint_addDeviceFailed = com.syvolin.yicamerasdk.R.string.cloud_hint_addDeviceFailed;
        public static final int cloud_hint_overMax = com.syvolin.yicamerasdk.R.string.cloud_hint_overMax;
        public static final int cloud_hint_receiveOnekey = com.syvolin.yicamerasdk.R.string.cloud_hint_receiveOnekey;
        public static final int cloud_exchangeService = com.syvolin.yicamerasdk.R.string.cloud_exchangeService;
        public static final int cloud_exchangeSet = com.syvolin.yicamerasdk.R.string.cloud_exchangeSet;
        public static final int cloud_exchngeContinue = com.syvolin.yicamerasdk.R.string.cloud_exchngeContinue;

        public static final int cloud_international_subscription_cancel_subscription_prompt_subscribing = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_cancel_subscription_prompt_subscribing;
        public static final int cloud_international_subscription_cancel_subscription_prompt_unsubscribing = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_cancel_subscription_prompt_unsubscribing;
        public static final int cloud_international_subscription_order_next_payment_time = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_order_next_payment_time;
        public static final int cloud_international_subscription_view_subscription = com.syvolin.yicamerasdk.R.string.cloud_international_subscription_view_subscription;

        public static final int cloud_expire_date = com.syvolin.yicamerasdk.R.string.cloud_expire_date;
        public static final int cloud_cloud_use_date_temorrow = com.syvolin.yicamerasdk.R.string.cloud_cloud_use_date_temorrow;
        public static final int cloud_cloudRecord_day = com.syvolin.yicamerasdk.R.string.cloud_cloudRecord_day;
        public static final int cloud_message_banner1 = com.syvolin.yicamerasdk.R.string.cloud_message_banner1;
    }

}
