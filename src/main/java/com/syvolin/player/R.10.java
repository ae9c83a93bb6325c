package com.syvolin.player;

/*
 * String resource ids that point at the SDK's string resources.
 */
public final class R {
	
	public static final class string {

		public final static int network_hint_busy = com.syvolin.yicamerasdk.R.string.network_hint_busy;
		public final static int network_consume_cellular = com.syvolin.yicamerasdk.R.string.network_consume_cellular;
		public final static int network_consume_wifi = com.syvolin.yicamerasdk.R.string.network_consume_wifi;
		public final static int network_3g = com.syvolin.yicamerasdk.R.string.network_3g;
		public final static int network_noWifi = com.syvolin.yicamerasdk.R.string.network_noWifi;
		public final static int network_connectNetworkFailed = com.syvolin.yicamerasdk.R.string.network_connectNetworkFailed;
		public final static int network_connectDeviceFailed = com.syvolin.yicamerasdk.R.string.network_connectDeviceFailed;
		public final static int network_unstable_recordQualitu = com.syvolin.yicamerasdk.R.string.network_unstable_recordQualitu;
		public final static int network_unstable_changeVision = com.syvolin.yicamerasdk.R.string.network_unstable_changeVision;
		public final static int network_failed_request = com.syvolin.yicamerasdk.R.string.network_failed_request;
		public final static int network_failed_reconnect = com.syvolin.yicamerasdk.R.string.network_failed_reconnect;

		public final static int network_failed_connectCamera = com.syvolin.yicamerasdk.R.string.network_failed_connectCamera;

		public final static int notification_notice = com.syvolin.yicamerasdk.R.string.notification_notice;
		public final static int notification_offline = com.syvolin.yicamerasdk.R.string.notification_offline;
		public final static int notification_n20_opened = com.syvolin.yicamerasdk.R.string.notification_n20_opened;
		public final static int notification_n20_closed = com.syvolin.yicamerasdk.R.string.notification_n20_closed;
		public final static int notification_subtitle = com.syvolin.yicamerasdk.R.string.notification_subtitle;
		public final static int notification_consume = com.syvolin.yicamerasdk.R.string.notification_consume;
		public final static int notification_battery_power = com.syvolin.yicamerasdk.R.string.notification_battery_power;
		public final static int notification_battery_power_wastingHint03 = com.syvolin.yicamerasdk.R.string.notification_battery_power_wastingHint03;
		public final static int notification_battery_power_wastingHint_10 = com.syvolin.yicamerasdk.R.string.notification_battery_power_wastingHint_10;
		public final static int notification_w10_wastingPowerHigh01 = com.syvolin.yicamerasdk.R.string.notification_w10_wastingPowerHigh01;
		public final static int notification_w10_wastingPowerHint02 = com.syvolin.yicamerasdk.R.string.notification_w10_wastingPowerHint02;
		public final static int notification_w10_wastingPowerHint03 = com.syvolin.yicamerasdk.R.string.notification_w10_wastingPowerHint03;
		public final static int notification_w10_wastingPowerHint_10 = com.syvolin.yicamerasdk.R.string.notification_w10_wastingPowerHint_10;
		public final static int notification_W10_temperatureHigh = com.syvolin.yicamerasdk.R.string.notification_W10_temperatureHigh;
		public final static int notification_W10_temperatureLow = com.syvolin.yicamerasdk.R.string.notification_W10_temperatureLow;
		public final static int notification_sensor_moved = com.syvolin.yicamerasdk.R.string.notification_sensor_moved;
		public final static int notification_beingMoved = com.syvolin.yicamerasdk.R.string.notification_beingMoved;
		public final static int notification_networkSpeed_low = com.syvolin.yicamerasdk.R.string.notification_networkSpeed_low;
		public final static int notification_y32_motion = com.syvolin.yicamerasdk.R.string.notification_y32_motion;
		public final static int notification_n30_motion = com.syvolin.yicamerasdk.R.string.notification_n30_motion;
		public final static int notification_alarming = com.syvolin.yicamerasdk.R.string.notification_alarming;
		public final static int notification_cloud_deviceneeded = com.syvolin.yicamerasdk.R.string.notification_cloud_deviceneeded;
		public final static int notification_hoempage_deviceneeded = com.syvolin.yicamerasdk.R.string.notification_hoempage_deviceneeded;
		public final static int notification_none = com.syvolin.yicamerasdk.R.string.notification_none;
		
		public final static int notification_loginAbnormalHint = com.syvolin.yicamerasdk.R.string.notification_loginAbnormalHint;

		public final static int notification_loginNotice = com.syvolin.yicamerasdk.R.string.notification_loginNotice;

		public final static int notification_unknowDevice = com.syvolin.yicamerasdk.R.string.notification_unknowDevice;

		public final static int notification_pc = com.syvolin.yicamerasdk.R.string.notification_pc;

		public final static int notification_lastLogin = com.syvolin.yicamerasdk.R.string.notification_lastLogin;

		public final static int notification_phone = com.syvolin.yicamerasdk.R.string.notification_phone;

		public final static int notification_loginAbnormalHint_iOS = com.syvolin.yicamerasdk.R.string.notification_loginAbnormalHint_iOS;

		public final static int notification_doorbell_reomve =com.syvolin.yicamerasdk.R.string. notification_doorbell_reomve;

		public final static int network_failed_getInfo = com.syvolin.yicamerasdk.R.string.network_failed_getInfo;
		public final static int networlk_failed_getInfo = com.syvolin.yicamerasdk.R.string.networlk_failed_getInfo;
		public final static int network_failed_shareLink = com.syvolin.yicamerasdk.R.string.network_failed_shareLink;
		public final static int network_getDataFailed = com.syvolin.yicamerasdk.R.string.network_getDataFailed;

		public final static int ok = com.syvolin.yicamerasdk.R.string.ok;
		
		// 其它
		public final static int others_connectapp = com.syvolin.yicamerasdk.R.string.others_connectapp;
		public final static int other_connectOperate = com.syvolin.yicamerasdk.R.string.other_connectOperate;
		public final static int other_updateGuide = com.syvolin.yicamerasdk.R.string.other_updateGuide;
		public final static int others_noDevice = com.syvolin.yicamerasdk.R.string.others_noDevice;
		public final static int others_somethingWrong = com.syvolin.yicamerasdk.R.string.others_somethingWrong;
		public final static int other_resetHow = com.syvolin.yicamerasdk.R.string.other_resetHow;
		public final static int others_app_version = com.syvolin.yicamerasdk.R.string.others_app_version;
		public final static int  others_store_subtitle= com.syvolin.yicamerasdk.R.string. others_store_subtitle;
		public final static int others_help_feedback = com.syvolin.yicamerasdk.R.string.others_help_feedback;
		public final static int others_exit_app = com.syvolin.yicamerasdk.R.string.others_exit_app;
		public final static int others_authority_openHint = com.syvolin.yicamerasdk.R.string.others_authority_openHint;
		public final static int others_authority_sd = com.syvolin.yicamerasdk.R.string.others_authority_sd;
		public final static int others_authority_mic = com.syvolin.yicamerasdk.R.string.others_authority_mic;
		public final static int others_authority_suspendWindow = com.syvolin.yicamerasdk.R.string.others_authority_suspendWindow;
		public final static int others_authority_suspendWindow_noAuthority = com.syvolin.yicamerasdk.R.string.others_authority_suspendWindow_noAuthority;
		public final static int others_authority_GPS = com.syvolin.yicamerasdk.R.string.others_authority_GPS;
		public final static int others_authority_GPS2 = com.syvolin.yicamerasdk.R.string.others_authority_GPS2;
		public final static int others_authority_album = com.syvolin.yicamerasdk.R.string.others_authority_album;
		public final static int others_authority_mobileRead = com.syvolin.yicamerasdk.R.string.others_authority_mobileRead;
		public final static int others_authority_mobileWrite = com.syvolin.yicamerasdk.R.string.others_authority_mobileWrite;
		public final static int others_camera_count_msg = com.syvolin.yicamerasdk.R.string.others_camera_count_msg;
		public final static int others_website = com.syvolin.yicamerasdk.R.string.others_website;
		public final static int others_forum = com.syvolin.yicamerasdk.R.string.others_forum;
		public final static int others_blog = com.syvolin.yicamerasdk.R.string.others_blog;
		public final static int others_lowPerformance = com.syvolin.yicamerasdk.R.string.others_lowPerformance;
		public final static int others_innertester = com.syvolin.yicamerasdk.R.string.others_innertester;
		public final static int others_copyright = com.syvolin.yicamerasdk.R.string.others_copyright;
		public final static int others_copyright_CN = com.syvolin.yicamerasdk.R.string.others_copyright_CN;
		public final static int others_copyright_CN_iot = com.syvolin.yicamerasdk.R.string.others_copyright_CN_iot;
		public final static int others_updateGuide_withoutSdcard = com.syvolin.yicamerasdk.R.string.others_updateGuide_withoutSdcard;

		public final static int others_alarmMode_arm_guide = com.syvolin.yicamerasdk.R.string.others_alarmMode_arm_guide;

		public final static int others_alarmMode_arm_hint = com.syvolin.yicamerasdk.R.string.others_alarmMode_arm_hint;

		public final static int others_alarmMode_watch_live = com.syvolin.yicamerasdk.R.string.others_alarmMode_watch_live;

		public final static int others_alarmMode_device_off = com.syvolin.yicamerasdk.R.string.others_alarmMode_device_off;

		public final static int others_alarmMode_device_on = com.syvolin.yicamerasdk.R.string.others_alarmMode_device_on;

		public final static int others_alarmMode_hint = com.syvolin.yicamerasdk.R.string.others_alarmMode_hint;

		public final static int others_alarmMode_disarm_Hint = com.syvolin.yicamerasdk.R.string.others_alarmMode_disarm_Hint;

		public final static int others_alarmMode_arm_selection = com.syvolin.yicamerasdk.R.string.others_alarmMode_arm_selection;

		public final static int others_alarmMode_no_video = com.syvolin.yicamerasdk.R.string.others_alarmMode_no_video;

		public final static int others_alarmMode_stopAlert = com.syvolin.yicamerasdk.R.string.others_alarmMode_stopAlert;

		public final static int others_alarmMode_call911 = com.syvolin.yicamerasdk.R.string.others_alarmMode_call911;

		public final static int others_alarmMode_arm_errCode1 = com.syvolin.yicamerasdk.R.string.others_alarmMode_arm_errCode1;

		public final static int others_rate_dialog = com.syvolin.yicamerasdk.R.string.others_rate_dialog;
		
		// 配对
		public final static int pairing_faile_hint1 = com.syvolin.yicamerasdk.R.string.pairing_faile_hint1;
		public final static int pairing_faile_hint2 = com.syvolin.yicamerasdk.R.string.pairing_faile_hint2;
		public final static int pairing_faile_hint3 = com.syvolin.yicamerasdk.R.string.pairing_faile_hint3;
		public final static int pairing_failed = com.syvolin.yicamerasdk.R.string.pairing_failed;
		public final static int pairing_failed_barcode1 = com.syvolin.yicamerasdk.R.string.pairing_failed_barcode1;
		public final static int pairing_failed_barcode2 = com.syvolin.yicamerasdk.R.string.pairing_failed_barcode2;
		public final static int pairing_failed_barcode3 = com.syvolin.yicamerasdk.R.string.pairing_failed_barcode3;
		public final static int pairing_failed_deviceNetwork = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceNetwork;
		public final static int pairing_failed_changeNetwork = com.syvolin.yicamerasdk.R.string.pairing_failed_changeNetwork;
		public final static int pairing_failed_changeWifi = com.syvolin.yicamerasdk.R.string.pairing_failed_changeWifi;
		public final static int pairing_failed_deviceApp1 = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceApp1;
		public final static int pairing_failed_deviceApp2 = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceApp2;
		public final static int pairing_failed_deviceApp3 = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceApp3;
		public final static int pairing_failed_deviceApp4 = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceApp4;
		public final static int pairing_failed_deviceCollect = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceCollect;
		public final static int pairing_failed_deviceCollect_hint = com.syvolin.yicamerasdk.R.string.pairing_failed_deviceCollect_hint;
		public final static int pairing_failed_changeNetwork2 = com.syvolin.yicamerasdk.R.string.pairing_failed_changeNetwork2;
		public final static int pairing_failed_changeNetwork_c1 = com.syvolin.yicamerasdk.R.string.pairing_failed_changeNetwork_c1;
		public final static int pairing_failed_changeNetwork_c2 = com.syvolin.yicamerasdk.R.string.pairing_failed_changeNetwork_c2;
		public final static int pairing_failed_changeNetwork_c3 = com.syvolin.yicamerasdk.R.string.pairing_failed_changeNetwork_c3;
		public final static int pairing_failed_guide_title = com.syvolin.yicamerasdk.R.string.pairing_failed_guide_title;
		public final static int pairing_failed_guide_mobile = com.syvolin.yicamerasdk.R.string.pairing_failed_guide_mobile;
		public final static int pairing_failed_guide_email = com.syvolin.yicamerasdk.R.string.pairing_failed_guide_email;
		public final static int pairing_failed_guide_noneOfAbove = com.syvolin.yicamerasdk.R.string.pairing_failed_guide_noneOfAbove;
		public final static int pairing_failed_barcodeGeneration = com.syvolin.yicamerasdk.R.string.pairing_failed_barcodeGeneration;
		public final static int pairing_failed_barcodeInvaild = com.syvolin.yicamerasdk.R.string.pairing_failed_barcodeInvaild;
		public final static int pairing_failed_cameraErr = com.syvolin.yicamerasdk.R.string.pairing_failed_cameraErr;
		public final static int pairing_failed_ID = com.syvolin.yicamerasdk.R.string.pairing_failed_ID;
		public final static int pairing_failed_err001 = com.syvolin.yicamerasdk.R.string.pairing_failed_err001;
		public final static int pairing_failed_err002 = com.syvolin.yicamerasdk.R.string.pairing_failed_err002;
		public final static int pairing_failed_err003 = com.syvolin.yicamerasdk.R.string.pairing_failed_err003;
		public final static int pairing_failed_err004 = com.syvolin.yicamerasdk.R.string.pairing_failed_err004;
		public final static int pairing_failed_err005 = com.syvolin.yicamerasdk.R.string.pairing_failed_err005;
		public final static int pairing_failed_err006 = com.syvolin.yicamerasdk.R.string.pairing_failed_err006;
		public final static int pairing_APPairing = com.syvolin.yicamerasdk.R.string.pairing_APPairing;
		public final static int pairing_APPairing_changeWiFi = com.syvolin.yicamerasdk.R.string.pairing_APPairing_changeWiFi;
		public final static int pairing_APPairing_unconnectedWiFi = com.syvolin.yicamerasdk.R.string.pairing_APPairing_unconnectedWiFi;
		public final static int pairing_4g_fault_no_iot = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_iot;
		public final static int pairing_4g_fault_no_4g = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_4g;
		public final static int pairing_4g_fault_no_pairing = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_pairing;
		public final static int pairing_4g_fault_no_pairing2 = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_pairing2;
		public final static int pairing_4g_fault_no_pairedothers = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_pairedothers;
		public final static int pairing_4g_fault_no_fw = com.syvolin.yicamerasdk.R.string.pairing_4g_fault_no_fw;
		public final static int pairing_device_bind_scan_qr = com.syvolin.yicamerasdk.R.string.pairing_device_bind_scan_qr;
		public final static int pairing_device_finish_cloud_first_free_introduce = com.syvolin.yicamerasdk.R.string.pairing_device_finish_cloud_first_free_introduce;
		
		public final static int pairing_device_finish_cloud_first_free = com.syvolin.yicamerasdk.R.string.pairing_device_finish_cloud_first_free;
		public final static int pairing_device_finish_chiose_place = com.syvolin.yicamerasdk.R.string.pairing_device_finish_chiose_place;
		public final static int pairing_device_catalog_basestation = com.syvolin.yicamerasdk.R.string.pairing_device_catalog_basestation;
		public final static int pairing_device_catalog_outdoor = com.syvolin.yicamerasdk.R.string.pairing_device_catalog_outdoor;
		public final static int pairing_device_catalog_indoor = com.syvolin.yicamerasdk.R.string.pairing_device_catalog_indoor;
		public final static int pairing_device_catalog_sensor = com.syvolin.yicamerasdk.R.string.pairing_device_catalog_sensor;
		public final static int pairing_device_catalog_wirefree = com.syvolin.yicamerasdk.R.string.pairing_device_catalog_wirefree;
		public final static int pairing_device_content_qr_add = com.syvolin.yicamerasdk.R.string.pairing_device_content_qr_add;
		public final static int pairing_device_content_qr_network_error = com.syvolin.yicamerasdk.R.string.pairing_device_content_qr_network_error;
		public final static int pairing_device_rebind_qr_network_error = com.syvolin.yicamerasdk.R.string.pairing_device_rebind_qr_network_error;
		public final static int pairing_device_supply_qr_network_error = com.syvolin.yicamerasdk.R.string.pairing_device_supply_qr_network_error;
		public final static int pairing_device_title_qr_network_error = com.syvolin.yicamerasdk.R.string.pairing_device_title_qr_network_error;
		public final static int pairing_device_h50_51 = com.syvolin.yicamerasdk.R.string.pairing_device_h50_51;
		public final static int pairing_device_h52 = com.syvolin.yicamerasdk.R.string.pairing_device_h52;
		public final static int pairing_device_y28 = com.syvolin.yicamerasdk.R.string.pairing_device_y28;
		public final static int pairing_connect_successful_camerapurpose_title4 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title4;
		public final static int pairing_connect_successful_camerapurpose_title5 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title5;
		public final static int pairing_connect_successful_camerapurpose_title6 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title6;
		public final static int pairing_connect_successful_camerapurpose_title7 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title7;
		public final static int pairing_connect_successful_camerapurpose_title1 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title1;
		public final static int pairing_connect_successful_camerapurpose_title2 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title2;
		public final static int pairing_connect_successful_camerapurpose_title3 = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_camerapurpose_title3;
		public final static int pairing_connect_successful_cameraname_empty_hint = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_cameraname_empty_hint;
		public final static int pairing_connect_successful_cameraname_enter = com.syvolin.yicamerasdk.R.string.pairing_connect_successful_cameraname_enter;
		public final static int pairing_alder_step_1 = com.syvolin.yicamerasdk.R.string.pairing_alder_step_1;
		public final static int pairing_cable_ad1 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad1;
		public final static int pairing_cable_ad2 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad2;
		public final static int pairing_cable_ad3 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad3;
		public final static int pairing_cable_ad4 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad4;
		public final static int pairing_cable_ad5 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad5;
		public final static int pairing_cable_ad6 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad6;
		public final static int pairing_cable_ad7 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad7;
		public final static int pairing_cable_ad8 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad8;
		public final static int pairing_cable_ad9 = com.syvolin.yicamerasdk.R.string.pairing_cable_ad9;
		public final static int mi_sample_rate = com.syvolin.yicamerasdk.R.string.mi_sample_rate;
		public final static int mi_resolution = com.syvolin.yicamerasdk.R.string.mi_resolution;
		public final static int mi_type = com.syvolin.yicamerasdk.R.string.mi_type;
		public final static int mi_stream_fmt1 = com.syvolin.yicamerasdk.R.string.mi_stream_fmt1;
		public final static int onvif = com.syvolin.yicamerasdk.R.string.onvif;
		public final static int no_voice_tip = com.syvolin.yicamerasdk.R.string.no_voice_tip;
		public final static int middle = com.syvolin.yicamerasdk.R.string.middle;
		public final static int only_kami_cloud_subscribers_can_record_longer_than_seconds = com.syvolin.yicamerasdk.R.string.only_kami_cloud_subscribers_can_record_longer_than_seconds;
	}

}
