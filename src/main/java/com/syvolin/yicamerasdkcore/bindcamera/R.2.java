package com.syvolin.yicamerasdkcore.bindcamera;

// Holds the nested string resource constants that forward each value to the
// matching string in the base SDK resources.
public final class R {

	public static final class string {

		public static final int account_region_aisa = com.syvolin.yicamerasdk.R.string.account_region_aisa;

		public static final int account_region_eu = com.syvolin.yicamerasdk.R.string.account_region_eu;

		public static final int account_region_selection = com.syvolin.yicamerasdk.R.string.account_region_selection;

		public static final int account_region_us = com.syvolin.yicamerasdk.R.string.account_region_us;

		public static final int account_userName = com.syvolin.yicamerasdk.R.string.account_userName;
		public static final int account_login_password = com.syvolin.yicamerasdk.R.string.account_login_password;
		public static final int account_login_confirmpassword = com.syvolin.yicamerasdk.R.string.account_login_confirmpassword;
		public static final int account_login_enter_phone = com.syvolin.yicamerasdk.R.string.account_login_enter_phone;
		public static final int account_login_register_phone_used = com.syvolin.yicamerasdk.R.string.account_login_register_phone_used;
		public static final int account_save = com.syvolin.yicamerasdk.R.string.account_save;
		public static final int account_retrieve_phone = com.syvolin.yicamerasdk.R.string.account_retrieve_phone;
		public static final int account_retrieve_email = com.syvolin.yicamerasdk.R.string.account_retrieve_email;
		public static final int account_retrieve_password = com.syvolin.yicamerasdk.R.string.account_retrieve_password;
		public static final int account_retrieve_submit = com.syvolin.yicamerasdk.R.string.account_retrieve_submit;
		public static final int account_retrieve_verifyEmail = com.syvolin.yicamerasdk.R.string.account_retrieve_verifyEmail;
		public static final int account_regist = com.syvolin.yicamerasdk.R.string.account_regist;
		public static final int account_login_pairingCode = com.syvolin.yicamerasdk.R.string.account_login_pairingCode;
		public static final int account_login_failed = com.syvolin.yicamerasdk.R.string.account_login_failed;
		public static final int account_login_method = com.syvolin.yicamerasdk.R.string.account_login_method;
		public static final int account_login_kakao = com.syvolin.yicamerasdk.R.string.account_login_kakao;
		public static final int account_login_facebook = com.syvolin.yicamerasdk.R.string.account_login_facebook;
		public static final int account_phone_mail_login = com.syvolin.yicamerasdk.R.string.account_phone_mail_login;
		public static final int account_verificationCode_login = com.syvolin.yicamerasdk.R.string.account_verificationCode_login;
		public static final int account_wechat_login = com.syvolin.yicamerasdk.R.string.account_wechat_login;
		public static final int account_password_reset = com.syvolin.yicamerasdk.R.string.account_password_reset;
		public static final int account_login_enter_smscode = com.syvolin.yicamerasdk.R.string.account_login_enter_smscode;
		public static final int account_reset_password = com.syvolin.yicamerasdk.R.string.account_reset_password;
		public static final int account_saveFailed = com.syvolin.yicamerasdk.R.string.account_saveFailed;
		public static final int account_login_code = com.syvolin.yicamerasdk.R.string.account_login_code;
		public static final int account_login_code_android = com.syvolin.yicamerasdk.R.string.account_login_code_android;
		public static final int account_login_passwordChanged = com.syvolin.yicamerasdk.R.string.account_login_passwordChanged;
		public static final int account_login_bind_phone = com.syvolin.yicamerasdk.R.string.account_login_bind_phone;
		//手机号SMS短信登录
		public static final int account_phone_login_sms_limit = com.syvolin.yicamerasdk.R.string.account_phone_login_sms_limit;
		public static final int account_phone_login_sms_new_account_notice = com.syvolin.yicamerasdk.R.string.account_phone_login_sms_new_account_notice;
		public static final int account_yi_user_current_account_delete_prompt2 = com.syvolin.yicamerasdk.R.string.account_yi_user_current_account_delete_prompt2;
		public static final int account_yi_user_phone_num_hint = com.syvolin.yicamerasdk.R.string.account_yi_user_phone_num_hint;
		public static final int account_yi_user_email_code_prompt = com.syvolin.yicamerasdk.R.string.account_yi_user_email_code_prompt;
		public static final int account_yi_user_password_weak = com.syvolin.yicamerasdk.R.string.account_yi_user_password_weak;
		public static final int account_yi_user_password_format = com.syvolin.yicamerasdk.R.string.account_yi_user_password_format;

		public static final int account_login_enter_HowToResign = com.syvolin.yicamerasdk.R.string.account_login_enter_HowToResign;
		public static final int account_login_enter_HowToRebind = com.syvolin.yicamerasdk.R.string.account_login_enter_HowToRebind;
		public static final int account_login_enter_UnableToAssociate = com.syvolin.yicamerasdk.R.string.account_login_enter_UnableToAssociate;
		public static final int account_login_enter_NumberNotAvailable = com.syvolin.yicamerasdk.R.string.account_login_enter_NumberNotAvailable;
		public static final int account_third_part_account_login_error = com.syvolin.yicamerasdk.R.string.account_third_part_account_login_error;

		public static final int account_login_failed_hint1 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint1;
		public static final int account_login_failed_hint2 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint2;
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
		public static final int account_login_failed_hint15 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint15;
		public static final int account_login_failed_hint16 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint16;
		public static final int account_login_failed_hint17 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint17;
		public static final int account_login_failed_hint18 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint18;
		public static final int account_login_failed_hint19 = com.syvolin.yicamerasdk.R.string.account_login_failed_hint19;

		public static final int account_reenterPassword = com.syvolin.yicamerasdk.R.string.account_reenterPassword;
		public static final int account_saved = com.syvolin.yicamerasdk.R.string.account_saved;
		public static final int account_regist_now = com.syvolin.yicamerasdk.R.string.account_regist_now;
		public static final int account_login_expire = com.syvolin.yicamerasdk.R.string.account_login_expire;
		public static final int account_login_refreshCode = com.syvolin.yicamerasdk.R.string.account_login_refreshCode;
		public static final int account_login_refreshCode1 = com.syvolin.yicamerasdk.R.string.account_login_refreshCode1;
		public static final int account_login_failed_pop = com.syvolin.yicamerasdk.R.string.account_login_failed_pop;
		public static final int account_logout_hint = com.syvolin.yicamerasdk.R.string.account_logout_hint;
		public static final int account_logout = com.syvolin.yicamerasdk.R.string.account_logout;
		public static final int account_regist_succeed = com.syvolin.yicamerasdk.R.string.account_regist_succeed;
		public static final int account_regist_passwordFormat = com.syvolin.yicamerasdk.R.string.account_regist_passwordFormat;
		public static final int account_regist_passwordFormat1 = com.syvolin.yicamerasdk.R.string.account_regist_passwordFormat1;
		public static final int account_otherMethods_login = com.syvolin.yicamerasdk.R.string.account_otherMethods_login;

		public static final int account_regist_emailAddress = com.syvolin.yicamerasdk.R.string.account_regist_emailAddress;//邮箱
		public static final int account_regist_password = com.syvolin.yicamerasdk.R.string.account_regist_password;//密码
		public static final int account_regist_confirmPassword = com.syvolin.yicamerasdk.R.string.account_regist_confirmPassword;//确认密码
		public static final int account_regist_verificationCode = com.syvolin.yicamerasdk.R.string.account_regist_verificationCode;// 验证码
		public static final int account_regist_pictureVerifyCode = com.syvolin.yicamerasdk.R.string.account_regist_pictureVerifyCode;
		public static final int account_passwordType_medium = com.syvolin.yicamerasdk.R.string.account_passwordType_medium;
		public static final int account_passwordType_strong = com.syvolin.yicamerasdk.R.string.account_passwordType_strong;
		public static final int account_passwordType_weak = com.syvolin.yicamerasdk.R.string.account_passwordType_weak;

		public static final int account_password_resetSuccessful = com.syvolin.yicamerasdk.R.string.account_password_resetSuccessful;

		public static final int account_regist_unreceivedValidationEmail = com.syvolin.yicamerasdk.R.string.account_regist_unreceivedValidationEmail;
		public static final int account_logoutHint = com.syvolin.yicamerasdk.R.string.account_logoutHint;
		public static final int account_login_logoutAccount_faq1 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq1;
		public static final int account_login_logoutAccount_faq2 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq2;
		public static final int account_login_logoutAccount_faq3 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq3;
		public static final int account_login_logoutAccount_faq4 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq4;
		public static final int account_login_logoutAccount_faq5 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq5;
		public static final int account_login_logoutAccount_faq6 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_faq6;
		public static final int account_login_deleteAccount = com.syvolin.yicamerasdk.R.string.account_login_deleteAccount;
		public static final int account_login_logoutAccount_reason = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_reason;
		public static final int account_login_logoutAccount_reason1 = com.syvolin.yicamerasdk.R.string.account_login_logoutAccount_reason1;
		public static final int account_privacyPolicy = com.syvolin.yicamerasdk.R.string.account_privacyPolicy;
		public static final int account_privacyPolicyios = com.syvolin.yicamerasdk.R.string.account_privacyPolicyios;
		public static final int account_retrieve_newPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_newPassword;
		public static final int account_retrieve_confiemNewPassword = com.syvolin.yicamerasdk.R.string.account_retrieve_confiemNewPassword;
		public static final int account_password_strengthHint = com.syvolin.yicamerasdk.R.string.account_password_strengthHint;
		public static final int account_reset_currentPassword = com.syvolin.yicamerasdk.R.string.account_reset_currentPassword;

		public static final int account_portrait_photo = com.syvolin.yicamerasdk.R.string.account_portrait_photo;
		public static final int account_portrait_ablum = com.syvolin.yicamerasdk.R.string.account_portrait_ablum;
		public static final int account_portrait_cancel = com.syvolin.yicamerasdk.R.string.account_portrait_cancel;
		public static final int account_portrait_use = com.syvolin.yicamerasdk.R.string.account_portrait_use;
		public static final int account_portrait_reselect = com.syvolin.yicamerasdk.R.string.account_portrait_reselect;
		public static final int account_portrait_setSucceeful = com.syvolin.yicamerasdk.R.string.account_portrait_setSucceeful;
		public static final int account_portrait_setFailed = com.syvolin.yicamerasdk.R.string.account_portrait_setFailed;
		public static final int account_portrait_save = com.syvolin.yicamerasdk.R.string.account_portrait_save;

		public static final int account_login_agreement = com.syvolin.yicamerasdk.R.string.account_login_agreement;
		public static final int account_login_agreementPolicy = com.syvolin.yicamerasdk.R.string.account_login_agreementPolicy;
		public static final int account_login_agreementAgree = com.syvolin.yicamerasdk.R.string.account_login_agreementAgree;
		public static final int account_login_agreementDisagree = com.syvolin.yicamerasdk.R.string.account_login_agreementDisagree;
		public static final int account_login_agreementCancel = com.syvolin.yicamerasdk.R.string.account_login_agreementCancel;
		public static final int account_login_agreementUpdate = com.syvolin.yicamerasdk.R.string.account_login_agreementUpdate;
		public static final int account_login_agreementHint = com.syvolin.yicamerasdk.R.string.account_login_agreementHint;
		public static final int account_login_agreement_hint1 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint1;
		public static final int account_login_agreement_hint2 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2;
		public static final int account_login_agreement_hint2_1 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2_1;
		public static final int account_login_agreement_hint2_2 = com.syvolin.yicamerasdk.R.string.account_login_agreement_hint2_2;
		public static final int account_login_agreementPolicy_hint1 = com.syvolin.yicamerasdk.R.string.account_login_agreementPolicy_hint1;
		public static final int account_login_disagreement= com.syvolin.yicamerasdk.R.string.account_login_disagreement;
		public static final int account_login_disagreementConfirm= com.syvolin.yicamerasdk.R.string.account_login_disagreementConfirm;
		public static final int account_regist_ValidationEmailResend = com.syvolin.yicamerasdk.R.string.account_regist_ValidationEmailResend;
		public static final int account_resendCode= com.syvolin.yicamerasdk.R.string.account_resendCode;
		public static final int account_regist_notReceivedValidationEmail02 = com.syvolin.yicamerasdk.R.string.account_regist_notReceivedValidationEmail02;
		public static final int account_sendCode= com.syvolin.yicamerasdk.R.string.account_sendCode;
		public static final int account_login_enterAccount = com.syvolin.yicamerasdk.R.string.account_login_enterAccount;
		public static final int account_login_enterVerificationCode = com.syvolin.yicamerasdk.R.string.account_login_enterVerificationCode;

		public static final int account_regist_phonrCode = com.syvolin.yicamerasdk.R.string.account_regist_phonrCode;
		public static final int account_regist_regionHint = com.syvolin.yicamerasdk.R.string.account_regist_regionHint;
		public static final int account_login_bindingphone_reset_input = com.syvolin.yicamerasdk.R.string.account_login_bindingphone_reset_input;

		public static final int account_login_enter_tip1 = com.syvolin.yicamerasdk.R.string.account_login_enter_tip1;
		public static final int account_login_enter_tip2 = com.syvolin.yicamerasdk.R.string.account_login_enter_tip2;
		public static final int account_regist_YI= com.syvolin.yicamerasdk.R.string.account_regist_YI;
		public static final int account_regist_verificationCodeOverdue= com.syvolin.yicamerasdk.R.string.account_regist_verificationCodeOverdue;



		public static final int alarts_nosubscribe_unlock = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_unlock;
		public static final int alarts_nosubscribe_Ad = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad;
		public static final int alarts_nosubscribe_Ad_back = com.syvolin.yicamerasdk.R.string.alarts_nosubscribe_Ad_back;
		public static final int alarts_humanReport = com.syvolin.yicamerasdk.R.string.alarts_humanReport;
		public static final int alarts_humanReport_success = com.syvolin.yicamerasdk.R.string.alarts_humanReport_success;
		public static final int alarts_humanReport_Discribe = com.syvolin.yicamerasdk.R.string.alarts_humanReport_Discribe;
		public static final int alarts_reportLearnmore = com.syvolin.yicamerasdk.R.string.alarts_reportLearnmore;
		public static final int alert_camera_replay = com.syvolin.yicamerasdk.R.string.alert_camera_replay;
		public static final int alert_camera_fullVideo = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo;
		public static final int alert_camera_fullVideo_2 = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_2;
		public static final int alert_camera_fullVideo_sub = com.syvolin.yicamerasdk.R.string.alert_camera_fullVideo_sub;
		public static final int alert_camera_hint_loading1 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading1;
		public static final int alert_camera_hint_loading2 = com.syvolin.yicamerasdk.R.string.alert_camera_hint_loading2;
		public static final int alert_hint_noalert = com.syvolin.yicamerasdk.R.string.alert_hint_noalert;
		public static final int alert_hint_refreshRelease = com.syvolin.yicamerasdk.R.string.alert_hint_refreshRelease;
		public static final int alert_hint_refreshDown01 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown01;
		public static final int alert_hint_refreshDown02 = com.syvolin.yicamerasdk.R.string.alert_hint_refreshDown02;
		public static final int alert_hint_loadFailed = com.syvolin.yicamerasdk.R.string.alert_hint_loadFailed;
		public static final int alert_hint_noSavedMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage;
		public static final int alert_hint_noSavedMessage_hint = com.syvolin.yicamerasdk.R.string.alert_hint_noSavedMessage_hint;
		public static final int alert_hint_deleteMessage = com.syvolin.yicamerasdk.R.string.alert_hint_deleteMessage;
		public static final int alert_hint_deleteVideo = com.syvolin.yicamerasdk.R.string.alert_hint_deleteVideo;
		public static final int alert_hint_noMessage = com.syvolin.yicamerasdk.R.string.alert_hint_noMessage;
		public static final int alert_hint_noPicVideo = com.syvolin.yicamerasdk.R.string.alert_hint_noPicVideo;
		public static final int alert_hint_purchaseCloud = com.syvolin.yicamerasdk.R.string.alert_hint_purchaseCloud;
		public static final int alert_hint_noPairing = com.syvolin.yicamerasdk.R.string.alert_hint_noPairing;
		public static final int alert_hint_panoramic_hint_wait = com.syvolin.yicamerasdk.R.string.alert_hint_panoramic_hint_wait;
		public static final int alert_detected_human = com.syvolin.yicamerasdk.R.string.alert_detected_human;
		public static final int alert_detected_motion = com.syvolin.yicamerasdk.R.string.alert_detected_motion;
		public static final int alert_detected_yishoot = com.syvolin.yicamerasdk.R.string.alert_detected_yishoot;
		public static final int alert_detected_doorbell = com.syvolin.yicamerasdk.R.string.alert_detected_doorbell;
		public static final int alert_detected_motionPir = com.syvolin.yicamerasdk.R.string.alert_detected_motionPir;
		public static final int alert_detected_face = com.syvolin.yicamerasdk.R.string.alert_detected_face;
		public static final int alert_detected_babyCrying = com.syvolin.yicamerasdk.R.string.alert_detected_babyCrying;
		public static final int alert_detected_sensor = com.syvolin.yicamerasdk.R.string.alert_detected_sensor;
		public static final int alert_baby_humidity_a = com.syvolin.yicamerasdk.R.string.alert_baby_humidity_a;
		public static final int alert_detected_sensorOpen = com.syvolin.yicamerasdk.R.string.alert_detected_sensorOpen;
		public static final int alert_detected_yiphoto = com.syvolin.yicamerasdk.R.string.alert_detected_yiphoto;
		public static final int alert_detected_gsensor = com.syvolin.yicamerasdk.R.string.alert_detected_gsensor;
		public static final int alert_detected_trackHuman = com.syvolin.yicamerasdk.R.string.alert_detected_trackHuman;
		public static final int alert_detected_trackMotion = com.syvolin.yicamerasdk.R.string.alert_detected_trackMotion;
		public static final int alert_baby_temperature_a = com.syvolin.yicamerasdk.R.string.alert_baby_temperature_a;
		public static final int alert_detected_pir = com.syvolin.yicamerasdk.R.string.alert_detected_pir;
		public static final int alert_detected_sensorClose = com.syvolin.yicamerasdk.R.string.alert_detected_sensorClose;
		public static final int alert_detected_gesture = com.syvolin.yicamerasdk.R.string.alert_detected_gesture;
		public static final int alert_detetcted_sound = com.syvolin.yicamerasdk.R.string.alert_detetcted_sound;
		public static final int alert_duration = com.syvolin.yicamerasdk.R.string.alert_duration;

		public static final int album_local_files_delete = com.syvolin.yicamerasdk.R.string.album_local_files_delete;
		public static final int activity_detection_zome_subtitle = com.syvolin.yicamerasdk.R.string.activity_detection_zome_subtitle;
	}
}
