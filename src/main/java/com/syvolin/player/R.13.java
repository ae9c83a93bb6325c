package com.syvolin.player;

public final class R {

    public static final class string {

        public static final int yismart_pairing_success_ad_4 =
                com.syvolin.yicamerasdk.R.string.yismart_pairing_success_ad_4;

        public static final int yismart_timelapse_logo = com.syvolin.yicamerasdk.R.string.yismart_timelapse_logo;

        public static final int yismart_LotString_new_298 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_298;

        public static final int yismart_LotString_new_299 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_299;

        public static final int yismart_LotString_new_300 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_300;

        public static final int yismart_agreement_location =
                com.syvolin.yicamerasdk.R.string.yismart_agreement_location;

        public static final int yismart_share_account = com.syvolin.yicamerasdk.R.string.yismart_share_account;

        public static final int yismart_share_invitation = com.syvolin.yicamerasdk.R.string.yismart_share_invitation;

        public static final int yismart_share_hint_invitingMethod =
                com.syvolin.yicamerasdk.R.string.yismart_share_hint_invitingMethod;

        public static final int yismart_share_guide_1 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_1;

        public static final int yismart_share_guide_2 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_2;

        public static final int yismart_share_permission_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_1;

        public static final int yismart_share_permission_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_2;

        public static final int yismart_share_permission_intercom_1 =
                com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_1;

        public static final int yismart_share_permission_intercom_2 =
                com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_2;

        public static final int yismart_share_permission_PTZ_1 =
                com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_1;

        public static final int yismart_share_permission_PTZ_2 =
                com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_2;

        public static final int yismart_share_permission_button =
                com.syvolin.yicamerasdk.R.string.yismart_share_permission_button;
    }

    public static final class layout {

        public static final int activity_camera_alarm_customize =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_customize;

        public static final int activity_camera_alarm_date_choose =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_date_choose;

        public static final int activity_camera_alarm_frequency =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_frequency;

        public static final int activity_camera_alarm_international_time_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_international_time_setting;

        public static final int activity_camera_alarm_notify =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_notify;

        public static final int activity_camera_alarm_region =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_region;

        public static final int activity_camera_alarm_sensitivity =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_sensitivity;

        public static final int activity_camera_alarm_time_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_alarm_time_setting;

        public static final int activity_camera_base_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_base_setting;

        public static final int activity_camera_change_name =
                com.syvolin.yicamerasdk.R.layout.activity_camera_change_name;

        public static final int activity_camera_detect_area =
                com.syvolin.yicamerasdk.R.layout.activity_camera_detect_area;

        public static final int activity_camera_infrared_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_infrared_setting;

        public static final int activity_camera_ldc_percent_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_ldc_percent_setting;

        public static final int activity_camera_light_switch =
                com.syvolin.yicamerasdk.R.layout.activity_camera_light_switch;

        public static final int activity_camera_light_switch2 =
                com.syvolin.yicamerasdk.R.layout.activity_camera_light_switch2;

        public static final int activity_camera_network_info =
                com.syvolin.yicamerasdk.R.layout.activity_camera_network_info;

        public static final int activity_camera_network_monitoring =
                com.syvolin.yicamerasdk.R.layout.activity_camera_network_monitoring;

        public static final int activity_camera_pincode_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_pincode_setting;

        public static final int activity_camera_pir_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_pir_setting;

        public static final int activity_camera_player_demo =
                com.syvolin.yicamerasdk.R.layout.activity_camera_player_demo;

        public static final int activity_camera_record_duration =
                com.syvolin.yicamerasdk.R.layout.activity_camera_record_duration;

        public static final int activity_camera_resolution = com.syvolin.yicamerasdk.R.layout.activity_camera_resolution;

        public static final int activity_camera_schedule_power =
                com.syvolin.yicamerasdk.R.layout.activity_camera_schedule_power;

        public static final int activity_camera_sdcard_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_sdcard_setting;

        public static final int activity_camera_setting = com.syvolin.yicamerasdk.R.layout.activity_camera_setting;

        public static final int activity_camera_sound_sensitivity =
                com.syvolin.yicamerasdk.R.layout.activity_camera_sound_sensitivity;

        public static final int activity_camera_time_zone = com.syvolin.yicamerasdk.R.layout.activity_camera_time_zone;

        public static final int activity_camera_upgrade = com.syvolin.yicamerasdk.R.layout.activity_camera_upgrade;

        public static final int activity_camera_volume_setting =
                com.syvolin.yicamerasdk.R.layout.activity_camera_volume_setting;

        public static final int activity_cruise_setting = com.syvolin.yicamerasdk.R.layout.activity_cruise_setting;

        public static final int activity_doorbell_player = com.syvolin.yicamerasdk.R.layout.activity_doorbell_player;

        public static final int activity_h5 = com.syvolin.yicamerasdk.R.layout.activity_h5;

        public static final int activity_player = com.syvolin.yicamerasdk.R.layout.activity_player;

        public static final int activity_simple_bar_root = com.syvolin.yicamerasdk.R.layout.activity_simple_bar_root;

        public static final int bar_simple_title = com.syvolin.yicamerasdk.R.layout.bar_simple_title;

        public static final int base_line = com.syvolin.yicamerasdk.R.layout.base_line;

        public static final int camera_guide = com.syvolin.yicamerasdk.R.layout.camera_guide;

        public static final int camera_player_control_tip = com.syvolin.yicamerasdk.R.layout.camera_player_control_tip;

        public static final int cl_network = com.syvolin.yicamerasdk.R.layout.cl_network;

        public static final int cl_photo_snap_popup = com.syvolin.yicamerasdk.R.layout.cl_photo_snap_popup;

        public static final int cl_photo_snap_popup_h = com.syvolin.yicamerasdk.R.layout.cl_photo_snap_popup_h;

        public static final int cl_table_media_info = com.syvolin.yicamerasdk.R.layout.cl_table_media_info;

        public static final int cl_table_media_info_row1 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row1;

        public static final int cl_table_media_info_row2 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row2;

        public static final int cl_table_media_info_section = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_section;

        public static final int cl_widget_camera_progress = com.syvolin.yicamerasdk.R.layout.cl_widget_camera_progress;

        public static final int crop_image_view = com.syvolin.yicamerasdk.R.layout.crop_image_view;

        public static final int dialog_disclosure = com.syvolin.yicamerasdk.R.layout.dialog_disclosure;

        public static final int dialog_fragment_close_video_switch =
                com.syvolin.yicamerasdk.R.layout.dialog_fragment_close_video_switch;

        public static final int dialog_fragment_cruise_mode =
                com.syvolin.yicamerasdk.R.layout.dialog_fragment_cruise_mode;

        public static final int dialog_fragment_cruise_time =
                com.syvolin.yicamerasdk.R.layout.dialog_fragment_cruise_time;

        public static final int dialog_fragment_talk_mode = com.syvolin.yicamerasdk.R.layout.dialog_fragment_talk_mode;

        public static final int dot = com.syvolin.yicamerasdk.R.layout.dot;

        public static final int fragment_camera_alarm_frequecy =
                com.syvolin.yicamerasdk.R.layout.fragment_camera_alarm_frequecy;

        public static final int fragment_camera_alarm_sensitivity =
                com.syvolin.yicamerasdk.R.layout.fragment_camera_alarm_sensitivity;

        public static final int fragment_camera_alarm_sensitivity_vip =
                com.syvolin.yicamerasdk.R.layout.fragment_camera_alarm_sensitivity_vip;

        public static final int fragment_camera_player = com.syvolin.yicamerasdk.R.layout.fragment_camera_player;

        public static final int fragment_camera_setting = com.syvolin.yicamerasdk.R.layout.fragment_camera_setting;

        public static final int fragment_cruise_setting = com.syvolin.yicamerasdk.R.layout.fragment_cruise_setting;

        public static final int fragment_dialog_response_message =
                com.syvolin.yicamerasdk.R.layout.fragment_dialog_response_message;

        public static final int fragment_dialog_response_message_item =
                com.syvolin.yicamerasdk.R.layout.fragment_dialog_response_message_item;

        public static final int fragment_dirction_ctrl = com.syvolin.yicamerasdk.R.layout.fragment_dirction_ctrl;

        public static final int fragment_doorbell_player = com.syvolin.yicamerasdk.R.layout.fragment_doorbell_player;

        public static final int fragment_preset_manage = com.syvolin.yicamerasdk.R.layout.fragment_preset_manage;

        public static final int fragment_simple_dialog = com.syvolin.yicamerasdk.R.layout.fragment_simple_dialog;

        public static final int fragment_wheel_picker_dialog =
                com.syvolin.yicamerasdk.R.layout.fragment_wheel_picker_dialog;

        public static final int item_alarm_date_choose = com.syvolin.yicamerasdk.R.layout.item_alarm_date_choose;

        public static final int item_camera_change_name = com.syvolin.yicamerasdk.R.layout.item_camera_change_name;

        public static final int item_camera_customize_alarm =
                com.syvolin.yicamerasdk.R.layout.item_camera_customize_alarm;

        public static final int item_camera_network_monitoring =
                com.syvolin.yicamerasdk.R.layout.item_camera_network_monitoring;

        public static final int item_scene_mode = com.syvolin.yicamerasdk.R.layout.item_scene_mode;

        public static final int item_time_zone = com.syvolin.yicamerasdk.R.layout.item_time_zone;

        public static final int layout_vip_bottom = com.syvolin.yicamerasdk.R.layout.layout_vip_bottom;

        public static final int line_h = com.syvolin.yicamerasdk.R.layout.line_h;

        public static final int line_horizontal = com.syvolin.yicamerasdk.R.layout.line_horizontal;

        public static final int line_horizontal_have_margin =
                com.syvolin.yicamerasdk.R.layout.line_horizontal_have_margin;

        public static final int line_horizontal_have_margin_left =
                com.syvolin.yicamerasdk.R.layout.line_horizontal_have_margin_left;

        public static final int line_v = com.syvolin.yicamerasdk.R.layout.line_v;

        public static final int pop_panorama_capture = com.syvolin.yicamerasdk.R.layout.pop_panorama_capture;

        public static final int pop_setting_alarm_time = com.syvolin.yicamerasdk.R.layout.pop_setting_alarm_time;

        public static final int pop_setting_alarm_time_international =
                com.syvolin.yicamerasdk.R.layout.pop_setting_alarm_time_international;

        public static final int preset_grid_item_photo = com.syvolin.yicamerasdk.R.layout.preset_grid_item_photo;

        public static final int progress_loading = com.syvolin.yicamerasdk.R.layout.progress_loading;

        public static final int refresh_alert_footer = com.syvolin.yicamerasdk.R.layout.refresh_alert_footer;

        public static final int refresh_alert_header = com.syvolin.yicamerasdk.R.layout.refresh_alert_header;

        public static final int suspend_camera_player = com.syvolin.yicamerasdk.R.layout.suspend_camera_player;

        public static final int widget_resolution_select =
                com.syvolin.yicamerasdk.R.layout.widget_resolution_select;

        public static final int widget_speak_popup = com.syvolin.yicamerasdk.R.layout.widget_speak_popup;

        public static final int widget_speed_select = com.syvolin.yicamerasdk.R.layout.widget_speed_select;

        public static final int widget_speed_select_land =
                com.syvolin.yicamerasdk.R.layout.widget_speed_select_land;

        public static final int widget_upgrade_progress =
                com.syvolin.yicamerasdk.R.layout.widget_upgrade_progress;
    }

    public static final class id {

        public static final int CameraAlarmRegionBackground =
                com.syvolin.yicamerasdk.R.id.CameraAlarmRegionBackground;

        public static final int CropImageView = com.syvolin.yicamerasdk.R.id.CropImageView;

        public static final int CropOverlayView = com.syvolin.yicamerasdk.R.id.CropOverlayView;

        public static final int FILL = com.syvolin.yicamerasdk.R.id.FILL;

        public static final int ImageView_image = com.syvolin.yicamerasdk.R.id.ImageView_image;

        public static final int STROKE = com.syvolin.yicamerasdk.R.id.STROKE;

        public static final int add = com.syvolin.yicamerasdk.R.id.add;

        public static final int addCustomizeAlarm = com.syvolin.yicamerasdk.R.id.addCustomizeAlarm;

        public static final int addPresetImage = com.syvolin.yicamerasdk.R.id.addPresetImage;

        public static final int alarmPersonBottomLine = com.syvolin.yicamerasdk.R.id.alarmPersonBottomLine;

        public static final int alertTimeLayout = com.syvolin.yicamerasdk.R.id.alertTimeLayout;

        public static final int arrows = com.syvolin.yicamerasdk.R.id.arrows;

        public static final int babyCryBottomLine = com.syvolin.yicamerasdk.R.id.babyCryBottomLine;

        public static final int barSDcardSize = com.syvolin.yicamerasdk.R.id.barSDcardSize;

        public static final int barTitle = com.syvolin.yicamerasdk.R.id.barTitle;

        public static final int baseLine = com.syvolin.yicamerasdk.R.id.baseLine;

        public static final int bind_failure_faq = com.syvolin.yicamerasdk.R.id.bind_failure_faq;

        public static final int blue = com.syvolin.yicamerasdk.R.id.blue;

        public static final int both_padding = com.syvolin.yicamerasdk.R.id.both_padding;

        public static final int bottom_tab = com.syvolin.yicamerasdk.R.id.bottom_tab;

        public static final int btnAntsDialogLeft = com.syvolin.yicamerasdk.R.id.btnAntsDialogLeft;

        public static final int btnAntsDialogRight = com.syvolin.yicamerasdk.R.id.btnAntsDialogRight;

        public static final int btnBack = com.syvolin.yicamerasdk.R.id.btnBack;

        public static final int btnCameraRemove = com.syvolin.yicamerasdk.R.id.btnCameraRemove;

        public static final int btnCameraSetting = com.syvolin.yicamerasdk.R.id.btnCameraSetting;

        public static final int btnCloudControl = com.syvolin.yicamerasdk.R.id.btnCloudControl;

        public static final int btnCrop = com.syvolin.yicamerasdk.R.id.btnCrop;

        public static final int btnEnterAlbum = com.syvolin.yicamerasdk.R.id.btnEnterAlbum;

        public static final int btnEnterPanorama = com.syvolin.yicamerasdk.R.id.btnEnterPanorama;

        public static final int btnFullScreen = com.syvolin.yicamerasdk.R.id.btnFullScreen;

        public static final int btnGoLive = com.syvolin.yicamerasdk.R.id.btnGoLive;

        public static final int btnGoLive2 = com.syvolin.yicamerasdk.R.id.btnGoLive2;

        public static final int btnListen = com.syvolin.yicamerasdk.R.id.btnListen;

        public static final int btnListen2 = com.syvolin.yicamerasdk.R.id.btnListen2;

        public static final int btnQuitFullScreen = com.syvolin.yicamerasdk.R.id.btnQuitFullScreen;

        public static final int btnQuitHalf = com.syvolin.yicamerasdk.R.id.btnQuitHalf;

        public static final int btnRecord = com.syvolin.yicamerasdk.R.id.btnRecord;

        public static final int btnRecord2 = com.syvolin.yicamerasdk.R.id.btnRecord2;

        public static final int btnSave = com.syvolin.yicamerasdk.R.id.btnSave;

        public static final int btnSnapshot = com.syvolin.yicamerasdk.R.id.btnSnapshot;

        public static final int btnSnapshot2 = com.syvolin.yicamerasdk.R.id.btnSnapshot2;

        public static final int btnSpeak = com.syvolin.yicamerasdk.R.id.btnSpeak;

        public static final int btnSpeak2 = com.syvolin.yicamerasdk.R.id.btnSpeak2;

        public static final int btnTalk = com.syvolin.yicamerasdk.R.id.btnTalk;

        public static final int btnTalk2 = com.syvolin.yicamerasdk.R.id.btnTalk2;

        public static final int btnUpgrade = com.syvolin.yicamerasdk.R.id.btnUpgrade;

        public static final int camera_alarm_region_back_button =
                com.syvolin.yicamerasdk.R.id.camera_alarm_region_back_button;

        public static final int camera_alarm_region_setup_button =
                com.syvolin.yicamerasdk.R.id.camera_alarm_region_setup_button;

        public static final int cancel = com.syvolin.yicamerasdk.R.id.cancel;

        public static final int cancelAlarmTime = com.syvolin.yicamerasdk.R.id.cancelAlarmTime;

        public static final int cancelTv = com.syvolin.yicamerasdk.R.id.cancelTv;

        public static final int choosTv = com.syvolin.yicamerasdk.R.id.choosTv;

        public static final int choose = com.syvolin.yicamerasdk.R.id.choose;

        public static final int cleanImage = com.syvolin.yicamerasdk.R.id.cleanImage;

        public static final int container = com.syvolin.yicamerasdk.R.id.container;

        public static final int content = com.syvolin.yicamerasdk.R.id.content;

        public static final int contentView = com.syvolin.yicamerasdk.R.id.contentView;

        public static final int cruiseLayout = com.syvolin.yicamerasdk.R.id.cruiseLayout;

        public static final int cruise_mode = com.syvolin.yicamerasdk.R.id.cruise_mode;

        public static final int cruise_mode_icon = com.syvolin.yicamerasdk.R.id.cruise_mode_icon;

        public static final int cruise_mode_ll = com.syvolin.yicamerasdk.R.id.cruise_mode_ll;

        public static final int cruise_mode_specific = com.syvolin.yicamerasdk.R.id.cruise_mode_specific;

        public static final int cruise_time = com.syvolin.yicamerasdk.R.id.cruise_time;

        public static final int cruise_time_icon = com.syvolin.yicamerasdk.R.id.cruise_time_icon;

        public static final int cruise_time_ll = com.syvolin.yicamerasdk.R.id.cruise_time_ll;

        public static final int cruise_time_specific = com.syvolin.yicamerasdk.R.id.cruise_time_specific;

        public static final int current_duration = com.syvolin.yicamerasdk.R.id.current_duration;

        public static final int custom_time_cruise_discription =
                com.syvolin.yicamerasdk.R.id.custom_time_cruise_discription;

        public static final int custom_time_cruise_icon = com.syvolin.yicamerasdk.R.id.custom_time_cruise_icon;

        public static final int custom_time_cruise_right_iv =
                com.syvolin.yicamerasdk.R.id.custom_time_cruise_right_iv;

        public static final int custom_time_cruise_rl = com.syvolin.yicamerasdk.R.id.custom_time_cruise_rl;

        public static final int custom_time_cruise_title = com.syvolin.yicamerasdk.R.id.custom_time_cruise_title;

        public static final int customizeCancel = com.syvolin.yicamerasdk.R.id.customizeCancel;

        public static final int customizeListView = com.syvolin.yicamerasdk.R.id.customizeListView;

        public static final int customizeSave = com.syvolin.yicamerasdk.R.id.customizeSave;

        public static final int custormRepeat = com.syvolin.yicamerasdk.R.id.custormRepeat;

        public static final int dWebview = com.syvolin.yicamerasdk.R.id.dWebview;

        public static final int dateChooseListView = com.syvolin.yicamerasdk.R.id.dateChooseListView;

        public static final int datePickerView = com.syvolin.yicamerasdk.R.id.datePickerView;

        public static final int decibelScaleLine = com.syvolin.yicamerasdk.R.id.decibelScaleLine;

        public static final int delete = com.syvolin.yicamerasdk.R.id.delete;

        public static final int detectTimeplan = com.syvolin.yicamerasdk.R.id.detectTimeplan;

        public static final int directionContainer = com.syvolin.yicamerasdk.R.id.directionContainer;

        public static final int divideLine = com.syvolin.yicamerasdk.R.id.divideLine;

        public static final int doorbellPir = com.syvolin.yicamerasdk.R.id.doorbellPir;

        public static final int doorbellSetting = com.syvolin.yicamerasdk.R.id.doorbellSetting;
    }
}
