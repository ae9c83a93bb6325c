package com.syvolin.cloud;

public final class R {


    public static final class id {
        public static final int tvValidTime = com.syvolin.yicamerasdk.R.id.tvValidTime;
        public static final int txtLearnMore = com.syvolin.yicamerasdk.R.id.txtLearnMore;
        public static final int tv_state = com.syvolin.yicamerasdk.R.id.tv_state;
        public static final int tv_no_camera = com.syvolin.yicamerasdk.R.id.tv_no_camera;
        public static final int tv_name = com.syvolin.yicamerasdk.R.id.tv_name;
        public static final int tv_max_camera_num_title = com.syvolin.yicamerasdk.R.id.tv_max_camera_num_title;
        public static final int tv_cloud_service_tips = com.syvolin.yicamerasdk.R.id.tv_cloud_service_tips;
        public static final int tv_upload_hours = com.syvolin.yicamerasdk.R.id.tv_upload_hours;
        public static final int tv_cloud_order_title = com.syvolin.yicamerasdk.R.id.tv_cloud_order_title;
        public static final int tv_buy_device = com.syvolin.yicamerasdk.R.id.tv_buy_device;
        public static final int tv_camera_num = com.syvolin.yicamerasdk.R.id.tv_camera_num;

        public static final int tv_camera_name = com.syvolin.yicamerasdk.R.id.tv_camera_name;
        public static final int tv_tip = com.syvolin.yicamerasdk.R.id.tv_tip;
        public static final int tv_text = com.syvolin.yicamerasdk.R.id.tv_text;
        public static final int tv_cancel = com.syvolin.yicamerasdk.R.id.tv_cancel;
        public static final int tvUserPhone = com.syvolin.yicamerasdk.R.id.tvUserPhone;
        public static final int tv_confirm = com.syvolin.yicamerasdk.R.id.tv_confirm;
        public static final int tv_progress = com.syvolin.yicamerasdk.R.id.tv_progress;
        public static final int tv_bottom = com.syvolin.yicamerasdk.R.id.tv_bottom;
        public static final int tvUserName = com.syvolin.yicamerasdk.R.id.tvUserName;
        public static final int tv_title = com.syvolin.yicamerasdk.R.id.tv_title;
        public static final int tvUID = com.syvolin.yicamerasdk.R.id.tvUID;
        public static final int value = com.syvolin.yicamerasdk.R.id.value;

        public static final int tv_subscribe = com.syvolin.yicamerasdk.R.id.tv_subscribe;
        public static final int wednesday = com.syvolin.yicamerasdk.R.id.wednesday;
        public static final int tv_alert_msg_times = com.syvolin.yicamerasdk.R.id.tv_alert_msg_times;
        public static final int upgrade_hint_img = com.syvolin.yicamerasdk.R.id.upgrade_hint_img;
        public static final int upgrade_hint_tv = com.syvolin.yicamerasdk.R.id.upgrade_hint_tv;
        public static final int tv_cloud_tip = com.syvolin.yicamerasdk.R.id.tv_cloud_tip;
        public static final int tv_service_state = com.syvolin.yicamerasdk.R.id.tv_service_state;
        public static final int tv_cloud_state = com.syvolin.yicamerasdk.R.id.tv_cloud_state;
        public static final int tv_cloud_state_using = com.syvolin.yicamerasdk.R.id.tv_cloud_state_using;
        public static final int watch_cloud = com.syvolin.yicamerasdk.R.id.watch_cloud;
        public static final int tv_service_ratio = com.syvolin.yicamerasdk.R.id.tv_service_ratio;
        public static final int tv_service_list_num_title = com.syvolin.yicamerasdk.R.id.tv_service_list_num_title;
        public static final int tv_cloud_lose_efficacy_btn = com.syvolin.yicamerasdk.R.id.tv_cloud_lose_efficacy_btn;

        public static final int tv_empty_cloud_service = com.syvolin.yicamerasdk.R.id.tv_empty_cloud_service;
        public static final int tv_expire_time = com.syvolin.yicamerasdk.R.id.tv_expire_time;
        public static final int yellow = com.syvolin.yicamerasdk.R.id.yellow;
        public static final int v_line = com.syvolin.yicamerasdk.R.id.v_line;
        public static final int verticalTitleBar = com.syvolin.yicamerasdk.R.id.verticalTitleBar;
        public static final int videoImageChoose = com.syvolin.yicamerasdk.R.id.videoImageChoose;
        public static final int videoRelative = com.syvolin.yicamerasdk.R.id.videoRelative;
        public static final int videoMessageDeleteTitle = com.syvolin.yicamerasdk.R.id.videoMessageDeleteTitle;
        public static final int videoMessageDeleteChoose = com.syvolin.yicamerasdk.R.id.videoMessageDeleteChoose;
        public static final int videoMessageDelete = com.syvolin.yicamerasdk.R.id.videoMessageDelete;
        public static final int videoMessageDeleteCancel = com.syvolin.yicamerasdk.R.id.videoMessageDeleteCancel;
        public static final int videoMessageEdit = com.syvolin.yicamerasdk.R.id.videoMessageEdit;
        public static final int videoDownloadProgressBar = com.syvolin.yicamerasdk.R.id.videoDownloadProgressBar;

        public static final int videoDownloadState = com.syvolin.yicamerasdk.R.id.videoDownloadState;
        public static final int videoDownloadTime = com.syvolin.yicamerasdk.R.id.videoDownloadTime;
        public static final int videoDownloadIcon = com.syvolin.yicamerasdk.R.id.videoDownloadIcon;

        public static final int tvZip = com.syvolin.yicamerasdk.R.id.tvZip;

        public static final int video_view = com.syvolin.yicamerasdk.R.id.video_view;
        public static final int tvVideoSpeed = com.syvolin.yicamerasdk.R.id.tvVideoSpeed;

        public static final int videoDownloadSpeed = com.syvolin.yicamerasdk.R.id.videoDownloadSpeed;
        public static final int tvUpdateDay = com.syvolin.yicamerasdk.R.id.tvUpdateDay;

        public static final int tvUploadStorageTitle = com.syvolin.yicamerasdk.R.id.tvUploadStorageTitle;
        public static final int tvUploadIcon = com.syvolin.yicamerasdk.R.id.tvUploadIcon;
        public static final int tvUploadStorageNote = com.syvolin.yicamerasdk.R.id.tvUploadStorageNote;
        public static final int tvUploadLabel = com.syvolin.yicamerasdk.R.id.tvUploadLabel;
        public static final int tvUploadName = com.syvolin.yicamerasdk.R.id.tvUploadName;
        public static final int tvUploadStatus = com.syvolin.yicamerasdk.R.id.tvUploadStatus;
        public static final int tvUploadTill = com.syvolin.yicamerasdk.R.id.tvUploadTill;
        public static final int tvUploadTillTime = com.syvolin.yicamerasdk.R.id.tvUploadTillTime;
        public static final int tvUploadFrom = com.syvolin.yicamerasdk.R.id.tvUploadFrom;
        public static final int tvUploadFromTime = com.syvolin.yicamerasdk.R.id.tvUploadFromTime;
        public static final int tvUploadService = com.syvolin.yicamerasdk.R.id.tvUploadService;
        public static final int tvUploadPlan = com.syvolin.yicamerasdk.R.id.tvUploadPlan;

        public static final int tvUploadNext = com.syvolin.yicamerasdk.R.id.tvUploadNext;
        public static final int tvUploadNextTime = com.syvolin.yicamerasdk.R.id.tvUploadNextTime;

    }

    public static final class drawable {
        public static final int album_edit = com.syvolin.yicamerasdk.R.drawable.album_edit;
        public static final int album_edit_nor = com.syvolin.yicamerasdk.R.drawable.album_edit_nor;
        public static final int album_edit_pre = com.syvolin.yicamerasdk.R.drawable.album_edit_pre;

        public static final int album_no_photo = com.syvolin.yicamerasdk.R.drawable.album_no_photo;
        public static final int album_no_video = com.syvolin.yicamerasdk.R.drawable.album_no_video;
        public static final int btn_selete = com.syvolin.yicamerasdk.R.drawable.btn_selete;
        public static final int alarm_unselect = com.syvolin.yicamerasdk.R.drawable.alarm_unselect;
        public static final int alarm_select = com.syvolin.yicamerasdk.R.drawable.alarm_select;
        public static final int cloud_button_bg = com.syvolin.yicamerasdk.R.drawable.cloud_button_bg;
        public static final int alert_sensoropen = com.syvolin.yicamerasdk.R.drawable.alert_sensoropen;
        public static final int alert_sensorclose = com.syvolin.yicamerasdk.R.drawable.alert_sensorclose;
        public static final int alert_gsensor = com.syvolin.yicamerasdk.R.drawable.alert_gsensor;

        public static final int bg_simple_dialog = com.syvolin.yicamerasdk.R.drawable.bg_simple_dialog;
        public static final int btn_simple_dialog_left = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_left;
        public static final int btn_simple_dialog_right = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_right;
        public static final int btn_simple_dialog_bottom = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_bottom;
        public static final int bg_cloud_storage = com.syvolin.yicamerasdk.R.drawable.bg_cloud_storage;
        public static final int bg_round_stroke_line = com.syvolin.yicamerasdk.R.drawable.bg_round_stroke_line;

        public static final int btn_cloud_tip = com.syvolin.yicamerasdk.R.drawable.btn_cloud_tip;
        public static final int alert_pull_next = com.syvolin.yicamerasdk.R.drawable.alert_pull_next;
        public static final int alert_push_next = com.syvolin.yicamerasdk.R.drawable.alert_push_next;
        public static final int alert_pull_refresh = com.syvolin.yicamerasdk.R.drawable.alert_pull_refresh;
        public static final int alert_pull_next_nor = com.syvolin.yicamerasdk.R.drawable.alert_pull_next_nor;
        public static final int alert_pull_down_refresh = com.syvolin.yicamerasdk.R.drawable.alert_pull_down_refresh;
        public static final int cloud_delete_right = com.syvolin.yicamerasdk.R.drawable.cloud_delete_right;
        public static final int cloud_delete_left = com.syvolin.yicamerasdk.R.drawable.cloud_delete_left;
        public static final int alert_pull_next_dis = com.syvolin.yicamerasdk.R.drawable.alert_pull_next_dis;
        public static final int arrow_white = com.syvolin.yicamerasdk.R.drawable.arrow_white;
        public static final int arrow_grey = com.syvolin.yicamerasdk.R.drawable.arrow_grey;
        public static final int button_green = com.syvolin.yicamerasdk.R.drawable.button_green;
        public static final int btn_round_green = com.syvolin.yicamerasdk.R.drawable.btn_round_green;
        public static final int bg_emergency_response = com.syvolin.yicamerasdk.R.drawable.bg_emergency_response;
        public static final int bg_e911_dialog = com.syvolin.yicamerasdk.R.drawable.bg_e911_dialog;
        public static final int bg_e911_cancel = com.syvolin.yicamerasdk.R.drawable.bg_e911_cancel;
        public static final int bg_e911_send = com.syvolin.yicamerasdk.R.drawable.bg_e911_send;
        public static final int bg_e911_expired = com.syvolin.yicamerasdk.R.drawable.bg_e911_expired;
        public static final int bg_tip_e911 = com.syvolin.yicamerasdk.R.drawable.bg_tip_e911;
        public static final int bg_pending = com.syvolin.yicamerasdk.R.drawable.bg_pending;
        public static final int bg_renew = com.syvolin.yicamerasdk.R.drawable.bg_renew;
        public static final int bg_cloud_service_state_explain = com.syvolin.yicamerasdk.R.drawable.bg_cloud_service_state_explain;
        public static final int bg_cloud_service_time = com.syvolin.yicamerasdk.R.drawable.bg_cloud_service_time;
        public static final int bg_cloud_record_time = com.syvolin.yicamerasdk.R.drawable.bg_cloud_record_time;
        public static final int bg_cloud_lose_efficacy_btn = com.syvolin.yicamerasdk.R.drawable.bg_cloud_lose_efficacy_btn;
        public static final int bg_cloud_storage_learn_more = com.syvolin.yicamerasdk.R.drawable.bg_cloud_storage_learn_more;
        public static final int bg_cloud_buy_btn = com.syvolin.yicamerasdk.R.drawable.bg_cloud_buy_btn;
        public static final int bg_cloud_buy_btn_2 = com.syvolin.yicamerasdk.R.drawable.bg_cloud_buy_btn_2;


        public static final int bg_to_bind = com.syvolin.yicamerasdk.R.drawable.bg_to_bind;
        public static final int bg_horizontal_titlebar = com.syvolin.yicamerasdk.R.drawable.bg_horizontal_titlebar;
        public static final int cloud_connect_retry = com.syvolin.yicamerasdk.R.drawable.cloud_connect_retry;
        public static final int bg_select_device_save = com.syvolin.yicamerasdk.R.drawable.bg_select_device_save;

        public static final int bg_resolution_bottom = com.syvolin.yicamerasdk.R.drawable.bg_resolution_bottom;
        public static final int cl_ic_cloud_download = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download;
        public static final int cl_ic_cloud_delete = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_delete;
        public static final int cl_ic_cloud_snapshot_landscape = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_snapshot_landscape;
        public static final int cl_cloud_landscape_snapshot = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_snapshot;
        public static final int cl_cloud_landscape_snapshot_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_snapshot_disable;
        public static final int cl_cloud_landscape_audio = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_audio;
        public static final int cl_cloud_landscape_audio_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_audio_disable;
        public static final int cl_cloud_landscape_audio_on = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_audio_on;
        public static final int cl_cloud_landscape_audio_on_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_landscape_audio_on_disable;
        public static final int bg_input_password = com.syvolin.yicamerasdk.R.drawable.bg_input_password;
        public static final int alert_baby_crying = com.syvolin.yicamerasdk.R.drawable.alert_baby_crying;
        public static final int cl_cloud_snapshot = com.syvolin.yicamerasdk.R.drawable.cl_cloud_snapshot;
        public static final int cl_cloud_snapshot_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_snapshot_disable;
        public static final int cl_cloud_delete = com.syvolin.yicamerasdk.R.drawable.cl_cloud_delete;
        public static final int cl_cloud_delete_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_delete_disable;
        public static final int cl_cloud_download = com.syvolin.yicamerasdk.R.drawable.cl_cloud_download;
        public static final int cl_cloud_download_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_download_disable;
        public static final int cl_cloud_audio_off = com.syvolin.yicamerasdk.R.drawable.cl_cloud_audio_off;
        public static final int cl_cloud_audio_off_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_audio_off_disable;
        public static final int cl_cloud_audio_on = com.syvolin.yicamerasdk.R.drawable.cl_cloud_audio_on;
        public static final int cl_cloud_audio_on_disable = com.syvolin.yicamerasdk.R.drawable.cl_cloud_audio_on_disable;

        public static final int bg_loading = com.syvolin.yicamerasdk.R.drawable.bg_loading;

        public static final int btn_charge_confirm_dis = com.syvolin.yicamerasdk.R.drawable.btn_charge_confirm_dis;
        public static final int bg_offline_linear = com.syvolin.yicamerasdk.R.drawable.bg_offline_linear;
        public static final int bg_offline_grid = com.syvolin.yicamerasdk.R.drawable.bg_offline_grid;



        public static final int alert_human = com.syvolin.yicamerasdk.R.drawable.alert_human;
        public static final int alert_face = com.syvolin.yicamerasdk.R.drawable.alert_face;
        public static final int bind_scan_guide_card_device = com.syvolin.yicamerasdk.R.drawable.bind_scan_guide_card_device;
        public static final int camera_reset_g1 = com.syvolin.yicamerasdk.R.drawable.camera_reset_g1;
        public static final int alert_move = com.syvolin.yicamerasdk.R.drawable.alert_move;
        public static final int alert_doorbell_face = com.syvolin.yicamerasdk.R.drawable.alert_doorbell_face;
        public static final int choose_camera_type_g1 = com.syvolin.yicamerasdk.R.drawable.choose_camera_type_g1;
        public static final int alert_move_trace = com.syvolin.yicamerasdk.R.drawable.alert_move_trace;


        public static final int alert_gesture_checked = com.syvolin.yicamerasdk.R.drawable.alert_gesture_checked;
        public static final int alert_abnormalnoise = com.syvolin.yicamerasdk.R.drawable.alert_abnormalnoise;
        public static final int alert_yi_take_photo_checked = com.syvolin.yicamerasdk.R.drawable.alert_yi_take_photo_checked;
        public static final int alert_yi_shoot_checked = com.syvolin.yicamerasdk.R.drawable.alert_yi_shoot_checked;
        public static final int alert_type_select = com.syvolin.yicamerasdk.R.drawable.alert_type_select;

        public static final int camera_loading_anim = com.syvolin.yicamerasdk.R.drawable.camera_loading_anim;
        public static final int calendar_previous = com.syvolin.yicamerasdk.R.drawable.calendar_previous;
        public static final int calendar_next = com.syvolin.yicamerasdk.R.drawable.calendar_next;
        public static final int calendar_point = com.syvolin.yicamerasdk.R.drawable.calendar_point;
        public static final int alert_pir = com.syvolin.yicamerasdk.R.drawable.alert_pir;

        public static final int border_orange = com.syvolin.yicamerasdk.R.drawable.border_orange;
        public static final int border_grey = com.syvolin.yicamerasdk.R.drawable.border_grey;
        public static final int border_green = com.syvolin.yicamerasdk.R.drawable.border_green;
        public static final int btn_round_free_charge = com.syvolin.yicamerasdk.R.drawable.btn_round_free_charge;
        public static final int bg_round_corners = com.syvolin.yicamerasdk.R.drawable.bg_round_corners;
        public static final int btn_storage_confirm = com.syvolin.yicamerasdk.R.drawable.btn_storage_confirm;
        public static final int btn_storage_cancel = com.syvolin.yicamerasdk.R.drawable.btn_storage_cancel;
        public static final int bg_round_corners_blue = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_blue;
        public static final int bg_round_corners_blue_solid = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_blue_solid;
        public static final int bg_round_corners_grey = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_grey;
        public static final int bg_round_corners_orange = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_orange;
        public static final int bg_round_corners_red = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_red;
        public static final int bg_round_cloud_msg_red = com.syvolin.yicamerasdk.R.drawable.bg_round_cloud_msg_red;

        public static final int cl_cloud_snapshot_icon = com.syvolin.yicamerasdk.R.drawable.cl_cloud_snapshot_icon;
        public static final int bg_disclosure = com.syvolin.yicamerasdk.R.drawable.bg_disclosure;
        public static final int bg_unlock = com.syvolin.yicamerasdk.R.drawable.bg_unlock;

        public static final int btn_enter_album_bg = com.syvolin.yicamerasdk.R.drawable.btn_enter_album_bg;
        public static final int bg_search_location = com.syvolin.yicamerasdk.R.drawable.bg_search_location;

        public static final int camera_time_axis = com.syvolin.yicamerasdk.R.drawable.camera_time_axis;
        public static final int camera_time_axis_blue = com.syvolin.yicamerasdk.R.drawable.camera_time_axis_blue;

        public static final int cl_ic_cloud_audio_cb = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_audio_cb;
        public static final int cl_ic_cloud_audio_cb_landscape = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_audio_cb_landscape;
        public static final int cl_ic_cloud_download_anim = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download_anim;

        public static final int cl_ic_cloud_download_anim_1 = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download_anim_1;
        public static final int cl_ic_cloud_download_anim_2 = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download_anim_2;
        public static final int cl_ic_cloud_download_anim_3 = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download_anim_3;
        public static final int cl_ic_cloud_download_anim_4 = com.syvolin.yicamerasdk.R.drawable.cl_ic_cloud_download_anim_4;

        public static final int btn_charge_confirm_nor = com.syvolin.yicamerasdk.R.drawable.btn_charge_confirm_nor;
        public static final int btn_charge_confirm = com.syvolin.yicamerasdk.R.drawable.btn_charge_confirm;
    }
}
