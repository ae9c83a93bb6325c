package com.syvolin.alertui;

/**
 * Drawable ids aliased from the matching drawables in the yicamerasdk resource class.
 */
public final class R {
  public static final class drawable {
    public static final int jt_you_dis = com.syvolin.yicamerasdk.R.drawable.jt_you_dis;
    public static final int jt_you_nor = com.syvolin.yicamerasdk.R.drawable.jt_you_nor;
    public static final int jt_you_pre = com.syvolin.yicamerasdk.R.drawable.jt_you_pre;
    public static final int jt_zuo_dis = com.syvolin.yicamerasdk.R.drawable.jt_zuo_dis;
    public static final int jt_zuo_nor = com.syvolin.yicamerasdk.R.drawable.jt_zuo_nor;
    public static final int jt_zuo_pre = com.syvolin.yicamerasdk.R.drawable.jt_zuo_pre;
    public static final int message_select_nor = com.syvolin.yicamerasdk.R.drawable.message_select_nor;
    public static final int message_select_pre = com.syvolin.yicamerasdk.R.drawable.message_select_pre;

    public static final int alert_push_next = com.syvolin.yicamerasdk.R.drawable.alert_push_next;
    public static final int alert_pull_next = com.syvolin.yicamerasdk.R.drawable.alert_pull_next;
    public static final int alert_select = com.syvolin.yicamerasdk.R.drawable.alert_select;
    public static final int alert_dynamic_item_divider = com.syvolin.yicamerasdk.R.drawable.alert_dynamic_item_divider;
    public static final int alarm_unselect = com.syvolin.yicamerasdk.R.drawable.alarm_unselect;
    public static final int alarm_select = com.syvolin.yicamerasdk.R.drawable.alarm_select;
    public static final int wartermark = com.syvolin.yicamerasdk.R.drawable.wartermark;
    public static final int wartermark_s = com.syvolin.yicamerasdk.R.drawable.wartermark_s;
    public static final int arrow_white = com.syvolin.yicamerasdk.R.drawable.arrow_white;
    public static final int arrow_grey = com.syvolin.yicamerasdk.R.drawable.arrow_grey;
    public static final int device_select_drawable = com.syvolin.yicamerasdk.R.drawable.device_select_drawable;

    public static final int shanchu = com.syvolin.yicamerasdk.R.drawable.shanchu;
    public static final int img_bind_g1 = com.syvolin.yicamerasdk.R.drawable.img_bind_g1;
    public static final int choose_camera_type_g1 = com.syvolin.yicamerasdk.R.drawable.choose_camera_type_g1;
    public static final int img_g1_scan_barcode1 = com.syvolin.yicamerasdk.R.drawable.img_g1_scan_barcode1;
    public static final int img_g1_scan_barcode2 = com.syvolin.yicamerasdk.R.drawable.img_g1_scan_barcode2;
    public static final int img_g1_scan_barcode3 = com.syvolin.yicamerasdk.R.drawable.img_g1_scan_barcode3;
    public static final int img_g1_scan_barcode4 = com.syvolin.yicamerasdk.R.drawable.img_g1_scan_barcode4;
    public static final int img_g1_bind1 = com.syvolin.yicamerasdk.R.drawable.img_g1_bind1;
    public static final int img_g1_bind2 = com.syvolin.yicamerasdk.R.drawable.img_g1_bind2;
    public static final int img_g1_bind3 = com.syvolin.yicamerasdk.R.drawable.img_g1_bind3;
    public static final int img_g1_camera_bind_fail = com.syvolin.yicamerasdk.R.drawable.img_g1_camera_bind_fail;
    public static final int img_g1_camera = com.syvolin.yicamerasdk.R.drawable.img_g1_camera;
    public static final int img_g1_camera_front = com.syvolin.yicamerasdk.R.drawable.img_g1_camera_front;
    public static final int img_g1_camera_front_light = com.syvolin.yicamerasdk.R.drawable.img_g1_camera_front_light;
    public static final int img_camera_front_glint_g1 = com.syvolin.yicamerasdk.R.drawable.img_camera_front_glint_g1;
    public static final int camera_reset_g1 = com.syvolin.yicamerasdk.R.drawable.camera_reset_g1;
    public static final int img_connection_wifi_g1 = com.syvolin.yicamerasdk.R.drawable.img_connection_wifi_g1;

    public static final int night_vision_icon_selected = com.syvolin.yicamerasdk.R.drawable.night_vision_icon_selected;
    public static final int night_vision_icon_unchecked = com.syvolin.yicamerasdk.R.drawable.night_vision_icon_unchecked;

    public static final int alert_doorbell_face = com.syvolin.yicamerasdk.R.drawable.alert_doorbell_face;
    public static final int alert_sensoropen = com.syvolin.yicamerasdk.R.drawable.alert_sensoropen;

    public static final int bg_simple_dialog = com.syvolin.yicamerasdk.R.drawable.bg_simple_dialog;
    public static final int btn_simple_dialog_left = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_left;
    public static final int btn_simple_dialog_right = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_right;
    public static final int btn_simple_dialog_bottom = com.syvolin.yicamerasdk.R.drawable.btn_simple_dialog_bottom;

    public static final int bg_round_corners_orange = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_orange;
    public static final int bg_round_corners_red = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_red;
    public static final int bg_round_corners_grey = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_grey;

    public static final int album_edit = com.syvolin.yicamerasdk.R.drawable.album_edit;
    public static final int album_no_photo = com.syvolin.yicamerasdk.R.drawable.album_no_photo;
    public static final int tanhao = com.syvolin.yicamerasdk.R.drawable.tanhao;

    public static final int yh_ptz_icon_switch_off_disable = com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_off_disable;
    public static final int yh_ptz_icon_switch_on_disable = com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_on_disable;
    public static final int alert_human = com.syvolin.yicamerasdk.R.drawable.alert_human;
    public static final int alert_move_trace = com.syvolin.yicamerasdk.R.drawable.alert_move_trace;
    public static final int alert_face = com.syvolin.yicamerasdk.R.drawable.alert_face;
    public static final int switch_open = com.syvolin.yicamerasdk.R.drawable.switch_open;
    public static final int switch_close = com.syvolin.yicamerasdk.R.drawable.switch_close;
    public static final int icon_face_default = com.syvolin.yicamerasdk.R.drawable.icon_face_default;

    public static final int selector_select_green = com.syvolin.yicamerasdk.R.drawable.selector_select_green;
    /**宝宝哭声警报*/
    public final static int alert_baby_crying = com.syvolin.yicamerasdk.R.drawable.alert_baby_crying;
    /**异常声音的警报*/
    public final static int alert_abnormalnoise = com.syvolin.yicamerasdk.R.drawable.alert_abnormalnoise;
    public final static int message_no_alert = com.syvolin.yicamerasdk.R.drawable.message_no_alert;

    public static final int album_edit_nor = com.syvolin.yicamerasdk.R.drawable.album_edit_nor;
    public static final int album_edit_pre = com.syvolin.yicamerasdk.R.drawable.album_edit_pre;
    public static final int alert_gesture_checked = com.syvolin.yicamerasdk.R.drawable.alert_gesture_checked;
    public static final int alert_gsensor = com.syvolin.yicamerasdk.R.drawable.alert_gsensor;
    public static final int alert_move = com.syvolin.yicamerasdk.R.drawable.alert_move;
    public static final int alert_pir = com.syvolin.yicamerasdk.R.drawable.alert_pir;
    public static final int alert_pull_down_refresh = com.syvolin.yicamerasdk.R.drawable.alert_pull_down_refresh;
    public static final int alert_pull_next_dis = com.syvolin.yicamerasdk.R.drawable.alert_pull_next_dis;
    public static final int alert_pull_next_nor = com.syvolin.yicamerasdk.R.drawable.alert_pull_next_nor;
    public static final int alert_pull_refresh = com.syvolin.yicamerasdk.R.drawable.alert_pull_refresh;
    public static final int alert_sensorclose = com.syvolin.yicamerasdk.R.drawable.alert_sensorclose;
    public static final int alert_type_select = com.syvolin.yicamerasdk.R.drawable.alert_type_select;
    public static final int alert_yi_shoot_checked = com.syvolin.yicamerasdk.R.drawable.alert_yi_shoot_checked;
    public static final int alert_yi_take_photo_checked = com.syvolin.yicamerasdk.R.drawable.alert_yi_take_photo_checked;
    public static final int bg_disclosure = com.syvolin.yicamerasdk.R.drawable.bg_disclosure;
    public static final int bg_loading = com.syvolin.yicamerasdk.R.drawable.bg_loading;
    public static final int bg_round_cloud_msg_red = com.syvolin.yicamerasdk.R.drawable.bg_round_cloud_msg_red;
    public static final int bg_round_corners = com.syvolin.yicamerasdk.R.drawable.bg_round_corners;
    public static final int bg_round_corners_blue = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_blue;
    public static final int bg_round_corners_blue_solid = com.syvolin.yicamerasdk.R.drawable.bg_round_corners_blue_solid;
    public static final int bg_round_stroke_line = com.syvolin.yicamerasdk.R.drawable.bg_round_stroke_line;
    public static final int bind_scan_guide_card_device = com.syvolin.yicamerasdk.R.drawable.bind_scan_guide_card_device;
    public static final int border_green = com.syvolin.yicamerasdk.R.drawable.border_green;
    public static final int border_grey = com.syvolin.yicamerasdk.R.drawable.border_grey;
    public static final int border_orange = com.syvolin.yicamerasdk.R.drawable.border_orange;
    public static final int button_green = com.syvolin.yicamerasdk.R.drawable.button_green;
    public static final int calendar_next = com.syvolin.yicamerasdk.R.drawable.calendar_next;
    public static final int calendar_point = com.syvolin.yicamerasdk.R.drawable.calendar_point;
    public static final int calendar_previous = com.syvolin.yicamerasdk.R.drawable.calendar_previous;
    public static final int ic_add = com.syvolin.yicamerasdk.R.drawable.ic_add;
    public static final int ic_add_camera_green = com.syvolin.yicamerasdk.R.drawable.ic_add_camera_green;
    public static final int ic_add_camera_normal = com.syvolin.yicamerasdk.R.drawable.ic_add_camera_normal;
    public static final int ic_add_camera_pressed = com.syvolin.yicamerasdk.R.drawable.ic_add_camera_pressed;
    public static final int ic_add_camera_white = com.syvolin.yicamerasdk.R.drawable.ic_add_camera_white;
    public static final int ic_alarm_select = com.syvolin.yicamerasdk.R.drawable.ic_alarm_select;
    public static final int ic_arrows_right = com.syvolin.yicamerasdk.R.drawable.ic_arrows_right;
    public static final int ic_arrows_right_dis = com.syvolin.yicamerasdk.R.drawable.ic_arrows_right_dis;
    public static final int ic_arrows_right_selector = com.syvolin.yicamerasdk.R.drawable.ic_arrows_right_selector;
    public static final int ic_back = com.syvolin.yicamerasdk.R.drawable.ic_back;
    public static final int ic_back_pressed = com.syvolin.yicamerasdk.R.drawable.ic_back_pressed;
    public static final int ic_cloud_pay = com.syvolin.yicamerasdk.R.drawable.ic_cloud_pay;
    public static final int ic_iot_camera = com.syvolin.yicamerasdk.R.drawable.ic_iot_camera;
    public static final int ic_launcher = com.syvolin.yicamerasdk.R.drawable.ic_launcher;
    public static final int ic_message_pic = com.syvolin.yicamerasdk.R.drawable.ic_message_pic;
    public static final int ic_permission_note = com.syvolin.yicamerasdk.R.drawable.ic_permission_note;
    public static final int ic_user_def = com.syvolin.yicamerasdk.R.drawable.ic_user_def;
    public static final int ic_user_msg_red_point = com.syvolin.yicamerasdk.R.drawable.ic_user_msg_red_point;
    public static final int img_camera_pic_def = com.syvolin.yicamerasdk.R.drawable.img_camera_pic_def;
    public static final int message_empty = com.syvolin.yicamerasdk.R.drawable.message_empty;
    public static final int message_no_connect = com.syvolin.yicamerasdk.R.drawable.message_no_connect;
    public static final int message_zzz = com.syvolin.yicamerasdk.R.drawable.message_zzz;
    public static final int player_message_arrow_left = com.syvolin.yicamerasdk.R.drawable.player_message_arrow_left;
    public static final int player_message_arrow_right = com.syvolin.yicamerasdk.R.drawable.player_message_arrow_right;
    public static final int thumbnail_item_dot = com.syvolin.yicamerasdk.R.drawable.thumbnail_item_dot;
  }
}
