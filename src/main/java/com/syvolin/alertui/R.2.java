package com.syvolin.alertui;

public final class R {

  public static final class string {
    // ---------------------------------------------------------------------------
    // B. 提醒设置 alert
    // ---------------------------------------------------------------------------
    public static final int alert_hint_loadFailed = com.syvolin.yicamerasdk.R.string.alert_hint_loadFailed;
    public static final int alert_hint_noalert = com.syvolin.yicamerasdk.R.string.alert_hint_noalert;
    /**
     * 没有Trigger Type时
     */
    public static final int alert_hint_noPairing = com.syvolin.yicamerasdk.R.string.alert_hint_noPairing;
    /**
     * 已上传云的message
     */
    public static final int alert_hint_noMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noMessage;
    /**
     * 没有应用的时候
     */
    public static final int alert_hint_noSavedMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage;
    /**
     * 没有应用的时候的文案
     */
    public static final int alert_hint_noSavedMessage_hint = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage_hint;
    /**
     * 没有图片和视频的时候
     */
    public static final int alert_hint_noPicVideo = com.syvolin.yicamerasdk.R.string.alert_hint_noPicVideo;
    /**
     * 微延时时没有图片
     */
    public static final int alert_hint_timelapsedNothing = com.syvolin.yicamerasdk.R.string.alert_hint_timelapsedNothing;
    /**
     * 删除图片视频
     */
    public static final int alert_hint_deleteVideo = com.syvolin.yicamerasdk.R.string.alert_hint_deleteVideo;
    /**
     * 删除盒子message
     */
    public static final int alert_hint_deleteMessage = com.syvolin.yicamerasdk.R.string.alert_hint_deleteMessage;
    /**
     * 等待盒子图片时间
     */
    public static final int alert_hint_panoramic_hint_wait = com.syvolin.yicamerasdk.R.string.alert_hint_panoramic_hint_wait;
    /**
     * 下拉刷新
     *
     */
    public static final int alert_hint_refreshDown02 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown02; // 下拉刷新
    /**
     * 释放刷新
     */
    public static final int alert_hint_refreshUp02 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshUp02; // 释放刷新
    /**
     * 放开刷新数据
     */
    public static final int alert_hint_refreshRelease = com.syvolin.yicamerasdk.R.string.alert_hint_refreshRelease; // 放开刷新数据
    /**
     * 提示没有购买云服务
     */
    public static final int alert_hint_purchaseCloud = com.syvolin.yicamerasdk.R.string.alert_hint_purchaseCloud;
    public static final int alert_hint_transmissionRate = com.syvolin.yicamerasdk.R.string.alert_hint_transmissionRate;
    /**
     * 下拉刷新-2.0
     */
    public static final int alert_hint_refreshDown01 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown01; // 下滑时候
    /**
     * 释放刷新2.0
     */
    public static final int alert_hint_refreshUp01 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshUp01;  // 释放刷新
    public static final int alert_history_all_message = com.syvolin.yicamerasdk.R.string.alert_history_all_message; // 全部消息

    public static final int alert_detected_doorbell = com.syvolin.yicamerasdk.R.string.alert_detected_doorbell; // 门铃触发
    public static final int alert_detected_babyCrying = com.syvolin.yicamerasdk.R.string.alert_detected_babyCrying; // 婴儿哭
    public static final int alert_detected_face = com.syvolin.yicamerasdk.R.string.alert_detected_face; // 检测到人脸
    public static final int alert_detected_motionPir = com.syvolin.yicamerasdk.R.string.alert_detected_motionPir; // motionPir
    public static final int alert_detected_human = com.syvolin.yicamerasdk.R.string.alert_detected_human; // 人体移动侦测通知
    public static final int alert_detected_yiphoto = com.syvolin.yicamerasdk.R.string.alert_detected_yiphoto;// 拍照
    public static final int alert_detected_yishoot = com.syvolin.yicamerasdk.R.string.alert_detected_yishoot; // 录像
    public static final int alert_detected_trackMotion = com.syvolin.yicamerasdk.R.string.alert_detected_trackMotion; // 追踪检测到动体
    public static final int alert_detected_trackHuman = com.syvolin.yicamerasdk.R.string.alert_detected_trackHuman; // 追踪检测到人体
    public static final int alert_detected_motion = com.syvolin.yicamerasdk.R.string.alert_detected_motion; // 运动
    public static final int alert_detected_pir = com.syvolin.yicamerasdk.R.string.alert_detected_pir; // 检测到人体
    public static final int alert_detected_gsensor = com.syvolin.yicamerasdk.R.string.alert_detected_gsensor; // 静止
    public static final int alert_detected_gesture = com.syvolin.yicamerasdk.R.string.alert_detected_gesture; // 手势检测
    public static final int alert_detected_sensor = com.syvolin.yicamerasdk.R.string.alert_detected_sensor; // Magnet
    public static final int alert_detected_sensorOpen = com.syvolin.yicamerasdk.R.string.alert_detected_sensorOpen;
    public static final int alert_detected_sensorClose = com.syvolin.yicamerasdk.R.string.alert_detected_sensorClose;
    public static final int alert_camera_hint_loading1 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading1;  // loading
    public static final int alert_camera_hint_loading2 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading2;  // mico暂停
    public static final int alert_camera_replay = com.syvolin.yicamerasdk.R.string.alert_camera_replay;   // Re-play
    public static final int alert_camera_fullVideo = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo;   // 有空间删除时turn on autosave
    public static final int alert_camera_fullVideo_sub = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_sub;   // 有空间删除时turn on autosave
    public static final int alert_camera_fullVideo_2 = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_2;
    public static final int alert_list_detial_picvideooff = com.syvolin.yicamerasdk.R.string.alert_list_detial_picvideooff; // picandvideooff
    public static final int alert_list_detial_picvideooff_2 = com.syvolin.yicamerasdk.R.string.alert_list_detial_picvideooff_2;
    public static final int alert_mark_success = com.syvolin.yicamerasdk.R.string.alert_mark_success;
    public static final int alert_mark_readed = com.syvolin.yicamerasdk.R.string.alert_mark_readed;
    public static final int alert_mark_all_readed = com.syvolin.yicamerasdk.R.string.alert_mark_all_readed;
    public static final int alert_detetcted_sound = com.syvolin.yicamerasdk.R.string.alert_detetcted_sound;
    //baby alert
    public static final int alert_baby_temperature_a = com.syvolin.yicamerasdk.R.string.alert_baby_temperature_a;
    public static final int alert_baby_humidity_a = com.syvolin.yicamerasdk.R.string.alert_baby_humidity_a;
    public static final int alarts_humanReport = com.syvolin.yicamerasdk.R.string.alarts_humanReport;
    public static final int alarts_humanReport_Discribe = com.syvolin.yicamerasdk.R.string.alarts_humanReport_Discribe;
    public static final int alarts_humanReport_success = com.syvolin.yicamerasdk.R.string.alarts_humanReport_success;
    public static final int alarts_nosubscribe_Ad = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad;
    public static final int alarts_nosubscribe_Ad_back = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad_back;
    public static final int alarts_nosubscribe_unlock = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_unlock;
    public static final int alarts_reportLearnmore = com.syvolin.yicamerasdk.R.string.alarts_reportLearnmore;
    public static final int album_local_files_delete = com.syvolin.yicamerasdk.R.string.album_local_files_delete;

    // ---------------------------------------------------------------------------
    // L. 登录注册
    // ---------------------------------------------------------------------------
    public static final int account_login_enterAccount = com.syvolin.yicamerasdk.R.string.account_login_enterAccount;
    public static final int account_login_enterVerificationCode = com.syvolin.yicamerasdk.R.string.account_login_enterVerificationCode;
    /**
     * Enter SMS code
     */
    public static final int account_login_enter_smscode = com.syvolin.yicamerasdk.R.string.account_login_enter_smscode;
    public static final int account_regist_phonrCode = com.syvolin.yicamerasdk.R.string.account_regist_phonrCode;
    public static final int account_login_bind_phone = com.syvolin.yicamerasdk.R.string.account_login_bind_phone;
    public static final int account_login_agreement_hint1 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint1;
    /**
     * Send to
     */
    public static final int account_login_enter_tip1 = com.syvolin.yicamerasdk.R.string.account_login_enter_tip1;
    public static final int account_login_enter_tip2 = com.syvolin.yicamerasdk.R.string.account_login_enter_tip2;
    public static final int account_login_bindingphone_reset_input = com.syvolin.yicamerasdk.R.string.account_login_bindingphone_reset_input;
    /**
     * the phone number %s is already associated to another YI account.
     */
    public static final int account_login_register_phone_used = com.syvolin.yicamerasdk.R.string.account_login_register_phone_used;
    public static final int account_login_enter_phone = com.syvolin.yicamerasdk.R.string.account_login_enter_phone;
    public static final int account_login_passwordChanged = com.syvolin.yicamerasdk.R.string.account_login_passwordChanged;
    public static final int account_login_password = com.syvolin.yicamerasdk.R.string.account_login_password;
    public static final int account_regist_pictureVerifyCode = com.syvolin.yicamerasdk.R.string.account_regist_pictureVerifyCode;
    public static final int account_login_code_android = com.syvolin.yicamerasdk.R.string.account_login_code_android;
    public static final int account_login_refreshCode = com.syvolin.yicamerasdk.R.string.account_login_refreshCode;
    public static final int account_login_failed_hint1 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint1;
    public static final int account_login_failed_hint2 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint2;
    public static final int account_third_part_account_login_error = com.syvolin.yicamerasdk.R.string.account_third_part_account_login_error;
    public static final int account_verificationCode_login = com.syvolin.yicamerasdk.R.string.account_verificationCode_login;
    public static final int account_login_code = com.syvolin.yicamerasdk.R.string.account_login_code;// Verification code
    public static final int account_login_pairingCode = com.syvolin.yicamerasdk.R.string.account_login_pairingCode;
    public static final int account_phone_mail_login = com.syvolin.yicamerasdk.R.string.account_phone_mail_login; // Alternatively can log in through your phone number or the email address you registered.
    public static final int account_regist = com.syvolin.yicamerasdk.R.string.account_regist;// Registered
    public static final int account_logout = com.syvolin.yicamerasdk.R.string.account_logout;
    public static final int account_regist_emailAddress = com.syvolin.yicamerasdk.R.string.account_regist_emailAddress;
    public static final int account_login_refreshCode1 = com.syvolin.yicamerasdk.R.string.account_login_refreshCode1;
    public static final int account_saved = com.syvolin.yicamerasdk.R.string.account_saved;
    public static final int account_privacyPolicy = com.syvolin.yicamerasdk.R.string.account_privacyPolicy;
    public static final int account_privacyPolicyios = com.syvolin.yicamerasdk.R.string.account_privacyPolicyios;
    public static final int account_login_agreement_hint2 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2;
    public static final int account_login_agreement_hint2_1 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2_1;
    public static final int account_login_agreement_hint2_2 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2_2;
    public static final int account_login_agreementPolicy_hint1 = com.syvolin.yicamerasdk.R.string.account_login_agreementPolicy_hint1;
    /**
     * New or changed agreement
     */
    public static final int account_login_agreementUpdate = com.syvolin.yicamerasdk.R.string.account_login_agreementUpdate;
    /**
     * I disagree
     */
    public static final int account_login_disagreement = com.syvolin.yicamerasdk.R.string.account_login_disagreement;
    /**
     * I do not agree to any part of these agreements. After I leave this page, the app closes automatically.
     */
    public static final int account_login_disagreementConfirm = com.syvolin.yicamerasdk.R.string.account_login_disagreementConfirm;
    /**
     * Facebook
     */
    public static final int account_login_facebook = com.syvolin.yicamerasdk.R.string.account_login_facebook;
    /**
     * Kakao
     */
    public static final int account_login_kakao = com.syvolin.yicamerasdk.R.string.account_login_kakao;
    /**
     * WeChat
     */
    public static final int account_wechat_login = com.syvolin.yicamerasdk.R.string.account_wechat_login;
    public static final int account_region_selection = com.syvolin.yicamerasdk.R.string.account_region_selection;
    public static final int account_region_aisa = com.syvolin.yicamerasdk.R.string.account_region_aisa;
    public static final int account_region_eu = com.syvolin.yicamerasdk.R.string.account_region_eu;
    public static final int account_region_us = com.syvolin.yicamerasdk.R.string.account_region_us;
    public static final int account_saveFailed = com.syvolin.yicamerasdk.R.string.account_saveFailed;
    public static final int account_save = com.syvolin.yicamerasdk.R.string.account_save;
    public static final int account_passwordType_weak = com.syvolin.yicamerasdk.R.string.account_passwordType_weak;
    public static final int account_passwordType_medium = com.syvolin.yicamerasdk.R.string.account_passwordType_medium;
    public static final int account_passwordType_strong = com.syvolin.yicamerasdk.R.string.account_passwordType_strong;
    //----- Log out -----//
    public static final int account_logout_hint = com.syvolin.yicamerasdk.R.string.account_logout_hint;
    public static final int account_login_deleteAccount = com.syvolin.yicamerasdk.R.string.account_login_deleteAccount;
    /**
     * What will happen if you delete the current account
     */
    public static final int account_yi_user_current_account_delete_prompt2 = com.syvolin.yicamerasdk.R.string.account_yi_user_current_account_delete_prompt2;
    public static final int account_yi_user_phone_num_hint = com.syvolin.yicamerasdk.R.string.account_yi_user_phone_num_hint;
    /**
     * Delete account by phone
     */
    public static final int account_logoutHint = com.syvolin.yicamerasdk.R.string.account_logoutHint;
    public static final int account_regist_ValidationEmailResend = com.syvolin.yicamerasdk.R.string.account_regist_ValidationEmailResend;
    public static final int account_regist_notReceivedValidationEmail02 = com.syvolin.yicamerasdk.R.string.account_regist_notReceivedValidationEmail02;
    public static final int account_regist_succeed = com.syvolin.yicamerasdk.R.string.account_regist_succeed;
    public static final int account_phone_login_sms_limit = com.syvolin.yicamerasdk.R.string.account_phone_login_sms_limit;
    public static final int account_login_logoutAccount_faq1 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq1;
    public static final int account_login_logoutAccount_faq2 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq2;
    public static final int account_login_logoutAccount_faq3 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq3;
    public static final int account_login_logoutAccount_faq4 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq4;
    public static final int account_login_logoutAccount_faq5 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq5;
    public static final int account_login_logoutAccount_faq6 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq6;
    public static final int account_login_logoutAccount_reason = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_reason;
    /**
     * Deleting account can not be retrieved, are you sure to  to unbind and remove device?
     */
    public static final int account_login_logoutAccount_reason1 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_reason1;
    public static final int account_regist_YI = com.syvolin.yicamerasdk.R.string.account_regist_YI;// To complete your YI registration
    public static final int account_resendCode = com.syvolin.yicamerasdk.R.string.account_resendCode;// Resend SMS code
    public static final int account_sendCode = com.syvolin.yicamerasdk.R.string.account_sendCode;// Send SMS code
    public static final int account_retrieve_verifyEmail = com.syvolin.yicamerasdk.R.string.account_retrieve_verifyEmail;
    public static final int account_retrieve_password = com.syvolin.yicamerasdk.R.string.account_retrieve_password;
    public static final int account_retrieve_email = com.syvolin.yicamerasdk.R.string.account_retrieve_email;
    public static final int account_retrieve_phone = com.syvolin.yicamerasdk.R.string.account_retrieve_phone;
    public static final int account_phone_login_sms_new_account_notice = com.syvolin.yicamerasdk.R.string.account_phone_login_sms_new_account_notice;
    public static final int account_retrieve_submit = com.syvolin.yicamerasdk.R.string.account_retrieve_submit;
    public static final int account_retrieve_newPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_newPassword;
    public static final int account_retrieve_confiemNewPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_confiemNewPassword;
    public static final int account_reenterPassword = com.syvolin.yicamerasdk.R.string.account_reenterPassword;
    /**
     * Password can only be 6-32 characters in length
     */
    public static final int account_regist_passwordFormat = com.syvolin.yicamerasdk.R.string.account_regist_passwordFormat;
    public static final int account_login_confirmpassword = com.syvolin.yicamerasdk.R.string.account_login_confirmpassword;
    public static final int account_regist_unreceivedValidationEmail = com.syvolin.yicamerasdk.R.string.account_regist_unreceivedValidationEmail;
    public static final int account_regist_now = com.syvolin.yicamerasdk.R.string.account_regist_now;
    public static final int account_regist_confirmPassword = com.syvolin.yicamerasdk.R.string.account_regist_confirmPassword;
    public static final int account_regist_passwordFormat1 = com.syvolin.yicamerasdk.R.string.account_regist_passwordFormat1;
    public static final int account_regist_password = com.syvolin.yicamerasdk.R.string.account_regist_password;
    public static final int account_login_failed = com.syvolin.yicamerasdk.R.string.account_login_failed;
    public static final int account_login_method = com.syvolin.yicamerasdk.R.string.account_login_method;
    public static final int account_portrait_save = com.syvolin.yicamerasdk.R.string.account_portrait_save;// save
    public static final int account_portrait_photo = com.syvolin.yicamerasdk.R.string.account_portrait_photo;
    public static final int account_portrait_ablum = com.syvolin.yicamerasdk.R.string.account_portrait_ablum;
    public static final int account_portrait_cancel = com.syvolin.yicamerasdk.R.string.account_portrait_cancel;
    public static final int account_portrait_use = com.syvolin.yicamerasdk.R.string.account_portrait_use;
    public static final int account_portrait_reselect = com.syvolin.yicamerasdk.R.string.account_portrait_reselect;
    public static final int account_portrait_setSucceeful = com.syvolin.yicamerasdk.R.string.account_portrait_setSucceeful;
    public static final int account_portrait_setFailed = com.syvolin.yicamerasdk.R.string.account_portrait_setFailed;
    /**
     * Verification code has expired, retrieve the password again,
     */
    public static final int account_regist_verificationCodeOverdue = com.syvolin.yicamerasdk.R.string.account_regist_verificationCodeOverdue;
    /**
     * Verification code required
     */
    public static final int account_regist_verificationCode = com.syvolin.yicamerasdk.R.string.account_regist_verificationCode;
    public static final int account_regist_regionHint = com.syvolin.yicamerasdk.R.string.account_regist_regionHint; // Select the region for your YI account please
    public static final int account_password_reset = com.syvolin.yicamerasdk.R.string.account_password_reset;// Reset password
    public static final int account_reset_password = com.syvolin.yicamerasdk.R.string.account_reset_password;//提交，请输入
    public static final int account_password_strengthHint = com.syvolin.yicamerasdk.R.string.account_password_strengthHint; // password
    public static final int account_reset_currentPassword = com.syvolin.yicamerasdk.R.string.account_reset_currentPassword; // password
    public static final int account_password_resetSuccessful = com.syvolin.yicamerasdk.R.string.account_password_resetSuccessful;
    public static final int account_userName = com.syvolin.yicamerasdk.R.string.account_userName;
    public static final int account_login_failed_hint3 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint3;
    public static final int account_login_failed_hint4 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint4;
    public static final int account_login_failed_hint5 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint5;
    public static final int account_login_failed_hint6 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint6;
    public static final int account_login_failed_hint7 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint7;
    public static final int account_login_failed_hint8 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint8;
    public static final int account_login_failed_hint9 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint9;
    public static final int account_login_failed_hint10 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint10;
    public static final int account_login_failed_hint11 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint11;
    public static final int account_login_failed_hint12 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint12;
    public static final int account_login_failed_hint13 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint13;
    public static final int account_login_failed_hint14 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint14;
    /**
     * Password can only be 6-32 characters in length
     */
    public static final int account_yi_user_password_format = com.syvolin.yicamerasdk.R.string.account_yi_user_password_format;
    /**
     * Password is too weak. Please try another.
     */
    public static final int account_yi_user_password_weak = com.syvolin.yicamerasdk.R.string.account_yi_user_password_weak;
    /**
     * Invalid verification code
     */
    public static final int account_login_failed_hint15 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint15;
    /**
     * This phone number has not been registered. Please register before login.
     */
    public static final int account_login_failed_hint16 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint16;
    /**
     * Failed to send code
     */
    public static final int account_login_failed_hint17 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint17;

    /**
     * The phone number is not available. Consider binding your phone number with another:
     */
    public static final int account_login_enter_NumberNotAvailable = com.syvolin.yicamerasdk.R.string.account_login_enter_NumberNotAvailable;
    public static final int account_login_enter_UnableToAssociate = com.syvolin.yicamerasdk.R.string.account_login_enter_UnableToAssociate;
    /**
     * How to rebind a phone number
     */
    public static final int account_login_enter_HowToRebind = com.syvolin.yicamerasdk.R.string.account_login_enter_HowToRebind;
    /**
     * How to delete your YI account
     */
    public static final int account_login_enter_HowToResign = com.syvolin.yicamerasdk.R.string.account_login_enter_HowToResign;

    /**
     * Expire now
     */
    public static final int account_login_expire = com.syvolin.yicamerasdk.R.string.account_login_expire;
    public static final int account_login_failed_pop = com.syvolin.yicamerasdk.R.string.account_login_failed_pop;
    public static final int account_login_failed_hint18 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint18;
    public static final int account_login_failed_hint19 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint19;

    public static final int account_otherMethods_login = com.syvolin.yicamerasdk.R.string.account_otherMethods_login;
    public static final int account_yi_user_email_code_prompt = com.syvolin.yicamerasdk.R.string.account_yi_user_email_code_prompt;
    public static final int activity_detection_zome_subtitle = com.syvolin.yicamerasdk.R.string.activity_detection_zome_subtitle;
}
}
