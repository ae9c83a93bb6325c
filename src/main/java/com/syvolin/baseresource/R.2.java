package com.syvolin.baseresource;

public final class R {
    public final static class string {

        public final static int cameraSetting_basic_imageRollover = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_imageRollover;

        public final static int cameraSetting_basic_imageRollover_hint_guide = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_imageRollover_hint_guide;

        public final static int cameraSetting_basic_imageRollover_hint_off = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_imageRollover_hint_off;

        public final static int cameraSetting_basic_imageRollover_hint_on = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_imageRollover_hint_on;

        public final static int cameraSetting_basic_mic_hint_off = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_mic_hint_off;

        public final static int cameraSetting_basic_microphone = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_microphone;

        public final static int cameraSetting_basic_speaker_adjustUpdateVolume = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_speaker_adjustUpdateVolume;

        public final static int cameraSetting_basic_speaker_adjustVolume = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_speaker_adjustVolume;

        public final static int cameraSetting_basic_speaker_adjustVolumeFailed = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_speaker_adjustVolumeFailed;

        public final static int cameraSetting_basic_statusLight = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_statusLight;

        public final static int cameraSetting_basic_viewpointTracking = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_viewpointTracking;

        public final static int cameraSetting_basic_viewpointTracking_subtitle = com.syvolin.yicamerasdk.R.string.cameraSetting_basic_viewpointTracking_subtitle;

        public final static int cameraSetting_battery_using = com.syvolin.yicamerasdk.R.string.cameraSetting_battery_using;

        public final static int cameraSetting_cameraname_modify_fail = com.syvolin.yicamerasdk.R.string.cameraSetting_cameraname_modify_fail;

        public final static int cameraSetting_cloudservice_setting_NotConnected = com.syvolin.yicamerasdk.R.string.cameraSetting_cloudservice_setting_NotConnected;

        public final static int cameraSetting_codeding_hint_H265 = com.syvolin.yicamerasdk.R.string.cameraSetting_codeding_hint_H265;

        public final static int cameraSetting_coding_format = com.syvolin.yicamerasdk.R.string.cameraSetting_coding_format;

        public final static int cameraSetting_cover_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_cover_hint;

        public final static int cameraSetting_decode_h264 = com.syvolin.yicamerasdk.R.string.cameraSetting_decode_h264;

        public final static int cameraSetting_decode_h264_description = com.syvolin.yicamerasdk.R.string.cameraSetting_decode_h264_description;

        public final static int cameraSetting_decode_h265 = com.syvolin.yicamerasdk.R.string.cameraSetting_decode_h265;

        public final static int cameraSetting_decode_h265_description = com.syvolin.yicamerasdk.R.string.cameraSetting_decode_h265_description;

        public final static int cameraSetting_decode_h265_switch_description = com.syvolin.yicamerasdk.R.string.cameraSetting_decode_h265_switch_description;

        public final static int cameraSetting_delete = com.syvolin.yicamerasdk.R.string.cameraSetting_delete;

        public final static int cameraSetting_delete_hint_confirm = com.syvolin.yicamerasdk.R.string.cameraSetting_delete_hint_confirm;

        public final static int cameraSetting_delete_hint_failed = com.syvolin.yicamerasdk.R.string.cameraSetting_delete_hint_failed;

        public final static int cameraSetting_delete_hint_succeed = com.syvolin.yicamerasdk.R.string.cameraSetting_delete_hint_succeed;

        public final static int cameraSetting_device_alarm = com.syvolin.yicamerasdk.R.string.cameraSetting_device_alarm;

        public final static int cameraSetting_device_alarm_note = com.syvolin.yicamerasdk.R.string.cameraSetting_device_alarm_note;

        public final static int cameraSetting_device_dormantsetting = com.syvolin.yicamerasdk.R.string.cameraSetting_device_dormantsetting;

        public final static int cameraSetting_device_dormantsetting_10minutes = com.syvolin.yicamerasdk.R.string.cameraSetting_device_dormantsetting_10minutes;

        public final static int cameraSetting_device_dormantsetting_15minutes = com.syvolin.yicamerasdk.R.string.cameraSetting_device_dormantsetting_15minutes;

        public final static int cameraSetting_device_dormantsetting_5minutes = com.syvolin.yicamerasdk.R.string.cameraSetting_device_dormantsetting_5minutes;

        public final static int cameraSetting_device_dormantsetting_hint1 = com.syvolin.yicamerasdk.R.string.cameraSetting_device_dormantsetting_hint1;

        public final static int cameraSetting_device_recording_schedule = com.syvolin.yicamerasdk.R.string.cameraSetting_device_recording_schedule;

        public final static int cameraSetting_device_recording_schedule_Allday = com.syvolin.yicamerasdk.R.string.cameraSetting_device_recording_schedule_Allday;

        public final static int cameraSetting_device_restart = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart;

        public final static int cameraSetting_device_restart_AIrestart = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_AIrestart;

        public final static int cameraSetting_device_restart_AIrestart_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_AIrestart_hint;

        public final static int cameraSetting_device_restart_Scheduled = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_Scheduled;

        public final static int cameraSetting_device_restart_Scheduled_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_Scheduled_hint;

        public final static int cameraSetting_device_restart_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_hint;

        public final static int cameraSetting_device_restart_hint1 = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_hint1;

        public final static int cameraSetting_device_restart_method = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_method;

        public final static int cameraSetting_device_restart_now = com.syvolin.yicamerasdk.R.string.cameraSetting_device_restart_now;

        public final static int cameraSetting_device_video_quality = com.syvolin.yicamerasdk.R.string.cameraSetting_device_video_quality;

        public final static int cameraSetting_devicename_setting_input = com.syvolin.yicamerasdk.R.string.cameraSetting_devicename_setting_input;

        public final static int cameraSetting_devicename_setting_limit = com.syvolin.yicamerasdk.R.string.cameraSetting_devicename_setting_limit;

        public final static int cameraSetting_doorbell_autoresponse = com.syvolin.yicamerasdk.R.string.cameraSetting_doorbell_autoresponse;

        public final static int cameraSetting_face_alarm_subtitle = com.syvolin.yicamerasdk.R.string.cameraSetting_face_alarm_subtitle;

        public final static int cameraSetting_face_library = com.syvolin.yicamerasdk.R.string.cameraSetting_face_library;

        public final static int cameraSetting_face_recog = com.syvolin.yicamerasdk.R.string.cameraSetting_face_recog;

        public final static int cameraSetting_fw_update_battery_low_pop = com.syvolin.yicamerasdk.R.string.cameraSetting_fw_update_battery_low_pop;

        public final static int cameraSetting_gimbal_restore = com.syvolin.yicamerasdk.R.string.cameraSetting_gimbal_restore;

        public final static int cameraSetting_gimbal_restore_sub = com.syvolin.yicamerasdk.R.string.cameraSetting_gimbal_restore_sub;

        public final static int cameraSetting_hint1 = com.syvolin.yicamerasdk.R.string.cameraSetting_hint1;

        public final static int cameraSetting_hint_live_off = com.syvolin.yicamerasdk.R.string.cameraSetting_hint_live_off;

        public final static int cameraSetting_hint_live_off2 = com.syvolin.yicamerasdk.R.string.cameraSetting_hint_live_off2;

        public final static int cameraSetting_hint_live_off3 = com.syvolin.yicamerasdk.R.string.cameraSetting_hint_live_off3;

        public final static int cameraSetting_image_stream_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_image_stream_hint;

        public final static int cameraSetting_light_period_notSupport = com.syvolin.yicamerasdk.R.string.cameraSetting_light_period_notSupport;

        public final static int cameraSetting_live_flip1 = com.syvolin.yicamerasdk.R.string.cameraSetting_live_flip1;

        public final static int cameraSetting_live_flip2 = com.syvolin.yicamerasdk.R.string.cameraSetting_live_flip2;

        public final static int cameraSetting_live_title = com.syvolin.yicamerasdk.R.string.cameraSetting_live_title;

        public final static int cameraSetting_message_types1 = com.syvolin.yicamerasdk.R.string.cameraSetting_message_types1;

        public final static int cameraSetting_message_types2 = com.syvolin.yicamerasdk.R.string.cameraSetting_message_types2;

        public final static int cameraSetting_monitor_area_pop_ups = com.syvolin.yicamerasdk.R.string.cameraSetting_monitor_area_pop_ups;

        public final static int cameraSetting_monitor_area_tips = com.syvolin.yicamerasdk.R.string.cameraSetting_monitor_area_tips;

        public final static int cameraSetting_mute_micAndCamera = com.syvolin.yicamerasdk.R.string.cameraSetting_mute_micAndCamera;

        public final static int cameraSetting_myCloud_setting = com.syvolin.yicamerasdk.R.string.cameraSetting_myCloud_setting;

        public final static int cameraSetting_myCloud_setting_cloudplayback = com.syvolin.yicamerasdk.R.string.cameraSetting_myCloud_setting_cloudplayback;

        public final static int cameraSetting_myCloud_setting_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_myCloud_setting_hint;

        public final static int cameraSetting_name = com.syvolin.yicamerasdk.R.string.cameraSetting_name;

        public final static int cameraSetting_name_copy = com.syvolin.yicamerasdk.R.string.cameraSetting_name_copy;

        public final static int cameraSetting_name_hint_changeFailed = com.syvolin.yicamerasdk.R.string.cameraSetting_name_hint_changeFailed;

        public final static int cameraSetting_name_hint_copySuccess = com.syvolin.yicamerasdk.R.string.cameraSetting_name_hint_copySuccess;

        public final static int cameraSetting_name_hint_empty = com.syvolin.yicamerasdk.R.string.cameraSetting_name_hint_empty;

        public final static int cameraSetting_name_hint_input = com.syvolin.yicamerasdk.R.string.cameraSetting_name_hint_input;

        public final static int cameraSetting_name_hint_rename = com.syvolin.yicamerasdk.R.string.cameraSetting_name_hint_rename;

        public final static int cameraSetting_name_recommended = com.syvolin.yicamerasdk.R.string.cameraSetting_name_recommended;

        public final static int cameraSetting_nestwork_testingFailed = com.syvolin.yicamerasdk.R.string.cameraSetting_nestwork_testingFailed;

        public final static int cameraSetting_networkTestReport = com.syvolin.yicamerasdk.R.string.cameraSetting_networkTestReport;

        public final static int cameraSetting_network_Imei = com.syvolin.yicamerasdk.R.string.cameraSetting_network_Imei;

        public final static int cameraSetting_network_currentMode = com.syvolin.yicamerasdk.R.string.cameraSetting_network_currentMode;

        public final static int cameraSetting_network_detailReport = com.syvolin.yicamerasdk.R.string.cameraSetting_network_detailReport;

        public final static int cameraSetting_network_detectionReport = com.syvolin.yicamerasdk.R.string.cameraSetting_network_detectionReport;

        public final static int cameraSetting_network_info = com.syvolin.yicamerasdk.R.string.cameraSetting_network_info;

        public final static int cameraSetting_network_ipAddress = com.syvolin.yicamerasdk.R.string.cameraSetting_network_ipAddress;

        public final static int cameraSetting_network_macAddress = com.syvolin.yicamerasdk.R.string.cameraSetting_network_macAddress;

        public final static int cameraSetting_network_received = com.syvolin.yicamerasdk.R.string.cameraSetting_network_received;

        public final static int cameraSetting_network_router_loss = com.syvolin.yicamerasdk.R.string.cameraSetting_network_router_loss;

        public final static int cameraSetting_network_sent = com.syvolin.yicamerasdk.R.string.cameraSetting_network_sent;

        public final static int cameraSetting_network_server_loss = com.syvolin.yicamerasdk.R.string.cameraSetting_network_server_loss;

        public final static int cameraSetting_network_state = com.syvolin.yicamerasdk.R.string.cameraSetting_network_state;

        public final static int cameraSetting_network_status_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_network_status_hint;

        public final static int cameraSetting_network_test = com.syvolin.yicamerasdk.R.string.cameraSetting_network_test;

        public final static int cameraSetting_network_test_hint = com.syvolin.yicamerasdk.R.string.cameraSetting_network_test_hint;

        public final static int cameraSetting_networksetting_changewifi = com.syvolin.yicamerasdk.R.string.cameraSetting_networksetting_changewifi;

        public final static int cameraSetting_newVersion = com.syvolin.yicamerasdk.R.string.cameraSetting_newVersion;

        public final static int cameraSetting_nightVersion = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersion;

        public final static int cameraSetting_nightVersionLight = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersionLight;

        public final static int cameraSetting_nightVersionSet = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersionSet;

        public final static int cameraSetting_nightVersion_hint_off = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersion_hint_off;

        public final static int cameraSetting_nightVersion_hint_on = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersion_hint_on;

        public final static int cameraSetting_nightVersion_hint_workingPeriod = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVersion_hint_workingPeriod;

        public final static int cameraSetting_nightVision_alwaysOff = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVision_alwaysOff;

        public final static int cameraSetting_nightVision_alwaysOn = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVision_alwaysOn;

        public final static int cameraSetting_nightVision_autoSwitch = com.syvolin.yicamerasdk.R.string.cameraSetting_nightVision_autoSwitch;

        public final static int cameraSetting_nightvision_mode = com.syvolin.yicamerasdk.R.string.cameraSetting_nightvision_mode;

        public final static int cameraSetting_notification = com.syvolin.yicamerasdk.R.string.cameraSetting_notification;

        public final static int cameraSetting_notification_hint_cloud = com.syvolin.yicamerasdk.R.string.cameraSetting_notification_hint_cloud;

        public final static int cameraSetting_notificion_buy_cloud = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_buy_cloud;

        public final static int cameraSetting_notificion_hint_appOpen = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_hint_appOpen;

        public final static int cameraSetting_notificion_hint_bindcamera = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_hint_bindcamera;

        public final static int cameraSetting_notificion_hint_open = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_hint_open;

        public final static int cameraSetting_notificion_hint_opencloud = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_hint_opencloud;

        public final static int cameraSetting_notificion_hint_videoAndPicture = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_hint_videoAndPicture;

        public final static int cameraSetting_notificion_photos_close_confirm = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_photos_close_confirm;

        public final static int cameraSetting_notificion_photovideos_close_confirm = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_photovideos_close_confirm;

        public final static int cameraSetting_notificion_videos_close_confirm = com.syvolin.yicamerasdk.R.string.cameraSetting_notificion_videos_close_confirm;

        public final static int cameraSetting_notiication_title_Photos = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_Photos;

        public final static int cameraSetting_notiication_title_Photos_tips = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_Photos_tips;

        public final static int cameraSetting_notiication_title_videoPhotos = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_videoPhotos;

        public final static int cameraSetting_notiication_title_videos = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_videos;

        public final static int cameraSetting_notiication_title_videos_tips1 = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_videos_tips1;

        public final static int cameraSetting_notiication_title_videos_tips2 = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_videos_tips2;

        public final static int cameraSetting_notiication_title_videos_tips3 = com.syvolin.yicamerasdk.R.string.cameraSetting_notiication_title_videos_tips3;

        public final static int cameraSetting_on_off_time_conflict = com.syvolin.yicamerasdk.R.string.cameraSetting_on_off_time_conflict;

        public final static int cameraSetting_othersetting = com.syvolin.yicamerasdk.R.string.cameraSetting_othersetting;

        public final static int cameraSetting_pincode_fingerFast = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_fingerFast;

        public final static int cameraSetting_pincode_hint_err01 = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_err01;

        public final static int cameraSetting_pincode_hint_err02 = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_err02;

        public final static int cameraSetting_pincode_hint_err03 = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_err03;

        public final static int cameraSetting_pincode_hint_guide = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_guide;

        public final static int cameraSetting_pincode_hint_locked = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_locked;

        public final static int cameraSetting_pincode_hint_notMatch = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_hint_notMatch;

        public final static int cameraSetting_pincode_onlineOffline = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_onlineOffline;

        public final static int cameraSetting_pincode_password = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_password;

        public final static int cameraSetting_pincode_title = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_title;

        public final static int cameraSetting_pincode_touchID = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_touchID;

        public final static int cameraSetting_pincode_touchIDCheck = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_touchIDCheck;

        public final static int cameraSetting_pincode_touchIDFailed = com.syvolin.yicamerasdk.R.string.cameraSetting_pincode_touchIDFailed;

        public final static int cameraSetting_pir_area = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area;

        public final static int cameraSetting_pir_area_distance = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_distance;

        public final static int cameraSetting_pir_area_distance_close = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_distance_close;

        public final static int cameraSetting_pir_area_distance_close_explain = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_distance_close_explain;

        public final static int cameraSetting_pir_area_distance_explain = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_distance_explain;

        public final static int cameraSetting_pir_area_distance_far = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_distance_far;

        public final static int cameraSetting_pir_area_explain = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_explain;

        public final static int cameraSetting_pir_area_title = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_area_title;

        public final static int cameraSetting_pir_switch = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_switch;

        public final static int cameraSetting_pir_time = com.syvolin.yicamerasdk.R.string.cameraSetting_pir_time;

        public final static int cameraSetting_pop_ups_cancel = com.syvolin.yicamerasdk.R.string.cameraSetting_pop_ups_cancel;

        public final static int cameraSetting_pop_ups_ok = com.syvolin.yicamerasdk.R.string.cameraSetting_pop_ups_ok;

        public final static int cameraSetting_powerManagement = com.syvolin.yicamerasdk.R.string.cameraSetting_powerManagement;

    }
}
