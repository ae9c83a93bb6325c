package com.syvolin.player;

/**
 * Resource holder classes for drawables and dimensions, which map to the
 * matching resources in the yicamerasdk module.
 */
public final class R {

    public static final class dimen {
        public static final int appbar_height = com.syvolin.yicamerasdk.R.dimen.appbar_height;

        public static final int appbar_image_height =
            com.syvolin.yicamerasdk.R.dimen.appbar_image_height;

        public static final int font_size_10sp = com.syvolin.yicamerasdk.R.dimen.font_size_10sp;
        public static final int font_size_11sp = com.syvolin.yicamerasdk.R.dimen.font_size_11sp;
        public static final int font_size_12sp = com.syvolin.yicamerasdk.R.dimen.font_size_12sp;

        public static final int font_size_13sp = com.syvolin.yicamerasdk.R.dimen.font_size_13sp;

        public static final int font_size_14sp = com.syvolin.yicamerasdk.R.dimen.font_size_14sp;

        public static final int font_size_15sp = com.syvolin.yicamerasdk.R.dimen.font_size_15sp;

        public static final int font_size_16sp = com.syvolin.yicamerasdk.R.dimen.font_size_16sp;
        public static final int font_size_18sp = com.syvolin.yicamerasdk.R.dimen.font_size_18sp;
        public static final int font_size_20sp = com.syvolin.yicamerasdk.R.dimen.font_size_20sp;
        public static final int font_size_21sp = com.syvolin.yicamerasdk.R.dimen.font_size_21sp;

        public static final int font_size_22sp = com.syvolin.yicamerasdk.R.dimen.font_size_22sp;
        public static final int font_size_24sp = com.syvolin.yicamerasdk.R.dimen.font_size_24sp;
        public static final int font_size_25sp = com.syvolin.yicamerasdk.R.dimen.font_size_25sp;
        public static final int font_size_26sp = com.syvolin.yicamerasdk.R.dimen.font_size_26sp;
        public static final int font_size_28sp = com.syvolin.yicamerasdk.R.dimen.font_size_28sp;
        public static final int font_size_33sp = com.syvolin.yicamerasdk.R.dimen.font_size_33sp;
        public static final int height_10dp = com.syvolin.yicamerasdk.R.dimen.height_10dp;
        public static final int height_120dp = com.syvolin.yicamerasdk.R.dimen.height_120dp;
        public static final int height_140dp = com.syvolin.yicamerasdk.R.dimen.height_140dp;
        public static final int height_150dp = com.syvolin.yicamerasdk.R.dimen.height_150dp;
        public static final int height_156dp = com.syvolin.yicamerasdk.R.dimen.height_156dp;
        public static final int height_175dp = com.syvolin.yicamerasdk.R.dimen.height_175dp;
        public static final int height_191dp = com.syvolin.yicamerasdk.R.dimen.height_191dp;
        public static final int height_1dp = com.syvolin.yicamerasdk.R.dimen.height_1dp;
        public static final int height_202dp = com.syvolin.yicamerasdk.R.dimen.height_202dp;
        public static final int height_20dp = com.syvolin.yicamerasdk.R.dimen.height_20dp;
        public static final int height_24dp = com.syvolin.yicamerasdk.R.dimen.height_24dp;
        public static final int height_26dp = com.syvolin.yicamerasdk.R.dimen.height_26dp;
        public static final int height_30dp = com.syvolin.yicamerasdk.R.dimen.height_30dp;
        public static final int height_40dp = com.syvolin.yicamerasdk.R.dimen.height_40dp;
        public static final int height_43dp = com.syvolin.yicamerasdk.R.dimen.height_43dp;
        public static final int height_46dp = com.syvolin.yicamerasdk.R.dimen.height_46dp;
        public static final int height_48dp = com.syvolin.yicamerasdk.R.dimen.height_48dp;
        public static final int height_4dp = com.syvolin.yicamerasdk.R.dimen.height_4dp;
        public static final int height_500dp = com.syvolin.yicamerasdk.R.dimen.height_500dp;
        public static final int height_50dp = com.syvolin.yicamerasdk.R.dimen.height_50dp;
        public static final int height_58dp = com.syvolin.yicamerasdk.R.dimen.height_58dp;
        public static final int height_60dp = com.syvolin.yicamerasdk.R.dimen.height_60dp;
        public static final int height_66dp = com.syvolin.yicamerasdk.R.dimen.height_66dp;
        public static final int height_74dp = com.syvolin.yicamerasdk.R.dimen.height_74dp;
        public static final int height_78dp = com.syvolin.yicamerasdk.R.dimen.height_78dp;
        public static final int height_86dp = com.syvolin.yicamerasdk.R.dimen.height_86dp;
        public static final int layout_height_10dp = com.syvolin.yicamerasdk.R.dimen.layout_height_10dp;
        public static final int layout_height_197dp = com.syvolin.yicamerasdk.R.dimen.layout_height_197dp;
        public static final int layout_height_50dp = com.syvolin.yicamerasdk.R.dimen.layout_height_50dp;
        public static final int layout_height_67dp = com.syvolin.yicamerasdk.R.dimen.layout_height_67dp;
        public static final int layout_height_90dp = com.syvolin.yicamerasdk.R.dimen.layout_height_90dp;
        public static final int layout_margin_10dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_10dp;
        public static final int layout_margin_11dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_11dp;
        public static final int layout_margin_126dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_126dp;
        public static final int layout_margin_12dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_12dp;
        public static final int layout_margin_140dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_140dp;
        public static final int layout_margin_14dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_14dp;
        public static final int layout_margin_15dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_15dp;
        public static final int layout_margin_16dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_16dp;
        public static final int layout_margin_17dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_17dp;
        public static final int layout_margin_18dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_18dp;
        public static final int layout_margin_20dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_20dp;
        public static final int layout_margin_23dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_23dp;
        public static final int layout_margin_24dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_24dp;
        public static final int layout_margin_25dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_25dp;
        public static final int layout_margin_27dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_27dp;
        public static final int layout_margin_30dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_30dp;
        public static final int layout_margin_310dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_310dp;
        public static final int layout_margin_32dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_32dp;
        public static final int layout_margin_33dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_33dp;
        public static final int layout_margin_385dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_385dp;
        public static final int layout_margin_40dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_40dp;
        public static final int layout_margin_50dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_50dp;
        public static final int layout_margin_52dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_52dp;
        public static final int layout_margin_58dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_58dp;
        public static final int layout_margin_5dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_5dp;
        public static final int layout_margin_60dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_60dp;
        public static final int layout_margin_62dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_62dp;
        public static final int layout_margin_68dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_68dp;
        public static final int layout_margin_6dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_6dp;
        public static final int layout_margin_70dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_70dp;
        public static final int layout_margin_72dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_72dp;
        public static final int layout_margin_80dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_80dp;
        public static final int layout_margin_8dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_8dp;
        public static final int layout_margin_90dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_90dp;
        public static final int layout_margin_93dp = com.syvolin.yicamerasdk.R.dimen.layout_margin_93dp;
        public static final int layout_radius_24dp = com.syvolin.yicamerasdk.R.dimen.layout_radius_24dp;
        public static final int layout_radius_8dp = com.syvolin.yicamerasdk.R.dimen.layout_radius_8dp;
        public static final int layout_radius_9dp = com.syvolin.yicamerasdk.R.dimen.layout_radius_9dp;

        public static final int login_area_select_top_margin_with_status_bar =
            com.syvolin.yicamerasdk.R.dimen.login_area_select_top_margin_with_status_bar;

        public static final int login_btn_top_margin =
            com.syvolin.yicamerasdk.R.dimen.login_btn_top_margin;

        public static final int login_btn_top_margin_with_keyboard =
            com.syvolin.yicamerasdk.R.dimen.login_btn_top_margin_with_keyboard;

        public static final int login_logo_height = com.syvolin.yicamerasdk.R.dimen.login_logo_height;

        public static final int login_logo_height_htc =
            com.syvolin.yicamerasdk.R.dimen.login_logo_height_htc;

        public static final int login_logo_height_with_keyboard =
            com.syvolin.yicamerasdk.R.dimen.login_logo_height_with_keyboard;

        public static final int login_view_bottom_margin =
            com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin;

        public static final int login_view_bottom_margin_with_keyboard =
            com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin_with_keyboard;

        public static final int login_view_bottom_margin_with_keyboard_extra =
            com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin_with_keyboard_extra;

        public static final int toolbar_height = com.syvolin.yicamerasdk.R.dimen.toolbar_height;

        public static final int user_icon_select_text_size_14sp =
            com.syvolin.yicamerasdk.R.dimen.user_icon_select_text_size_14sp;

        public static final int width_3dp = com.syvolin.yicamerasdk.R.dimen.width_3dp;

        public static final int xiaomi_login_text_size =
            com.syvolin.yicamerasdk.R.dimen.xiaomi_login_text_size;

        public static final int xiaomi_login_title_size =
            com.syvolin.yicamerasdk.R.dimen.xiaomi_login_title_size;

    }

    public static final class drawable {

        public static final int night_vision_icon_always_close =
            com.syvolin.yicamerasdk.R.drawable.night_vision_icon_always_close;

        public static final int night_vision_icon_always_open =
            com.syvolin.yicamerasdk.R.drawable.night_vision_icon_always_open;

        public static final int night_vision_icon_automatic =
            com.syvolin.yicamerasdk.R.drawable.night_vision_icon_automatic;

        public static final int night_vision_icon_selected =
            com.syvolin.yicamerasdk.R.drawable.night_vision_icon_selected;

        public static final int night_vision_icon_unchecked =
            com.syvolin.yicamerasdk.R.drawable.night_vision_icon_unchecked;

        public static final int panoramic_progress_color =
            com.syvolin.yicamerasdk.R.drawable.panoramic_progress_color;

        public static final int player_message_arrow_left =
            com.syvolin.yicamerasdk.R.drawable.player_message_arrow_left;

        public static final int player_message_arrow_right =
            com.syvolin.yicamerasdk.R.drawable.player_message_arrow_right;

        public static final int progress_sdcard = com.syvolin.yicamerasdk.R.drawable.progress_sdcard;

        public static final int switch_close = com.syvolin.yicamerasdk.R.drawable.switch_close;

        public static final int switch_open = com.syvolin.yicamerasdk.R.drawable.switch_open;

        public static final int switch_point = com.syvolin.yicamerasdk.R.drawable.switch_point;

        public static final int seek_tip_background =
            com.syvolin.yicamerasdk.R.drawable.seek_tip_background;

        public static final int seekbar_horizontal_progress_drawable =
            com.syvolin.yicamerasdk.R.drawable.seekbar_horizontal_progress_drawable;

        public static final int seekbar_horizontal_thumb =
            com.syvolin.yicamerasdk.R.drawable.seekbar_horizontal_thumb;

        public static final int seekbar_horizontal_thumb_disable =
            com.syvolin.yicamerasdk.R.drawable.seekbar_horizontal_thumb_disable;

        public static final int seekbar_progress =
            com.syvolin.yicamerasdk.R.drawable.seekbar_progress;

        public static final int seekbar_progress_sense =
            com.syvolin.yicamerasdk.R.drawable.seekbar_progress_sense;

        public static final int selector_select_green =
            com.syvolin.yicamerasdk.R.drawable.selector_select_green;

        public static final int shape_move_mode_background =
            com.syvolin.yicamerasdk.R.drawable.shape_move_mode_background;

        public static final int scan_login_close = com.syvolin.yicamerasdk.R.drawable.scan_login_close;

        public static final int stop_dis = com.syvolin.yicamerasdk.R.drawable.stop_dis;

        public static final int stop_nor = com.syvolin.yicamerasdk.R.drawable.stop_nor;

        public static final int stop_pre = com.syvolin.yicamerasdk.R.drawable.stop_pre;

        public static final int sy_dis = com.syvolin.yicamerasdk.R.drawable.sy_dis;

        public static final int sy_nor = com.syvolin.yicamerasdk.R.drawable.sy_nor;

        public static final int sy_pre = com.syvolin.yicamerasdk.R.drawable.sy_pre;

        public static final int tab_cloud_checked =
            com.syvolin.yicamerasdk.R.drawable.tab_cloud_checked;

        public static final int tab_cloud_nor = com.syvolin.yicamerasdk.R.drawable.tab_cloud_nor;

        public static final int tanhao = com.syvolin.yicamerasdk.R.drawable.tanhao;

        public static final int thumbnail_item_dot =
            com.syvolin.yicamerasdk.R.drawable.thumbnail_item_dot;

        public static final int tip_arrow_up = com.syvolin.yicamerasdk.R.drawable.tip_arrow_up;

        public static final int tip_circle = com.syvolin.yicamerasdk.R.drawable.tip_circle;

        public static final int tip_rect = com.syvolin.yicamerasdk.R.drawable.tip_rect;

        public static final int time_axis_bg = com.syvolin.yicamerasdk.R.drawable.time_axis_bg;

        public static final int time_axis_bg_blue =
            com.syvolin.yicamerasdk.R.drawable.time_axis_bg_blue;

        public static final int timelapse = com.syvolin.yicamerasdk.R.drawable.timelapse;

        public static final int video_guide = com.syvolin.yicamerasdk.R.drawable.video_guide;

        public static final int video_pause = com.syvolin.yicamerasdk.R.drawable.video_pause;

        public static final int video_pause_nor = com.syvolin.yicamerasdk.R.drawable.video_pause_nor;

        public static final int video_pause_pre = com.syvolin.yicamerasdk.R.drawable.video_pause_pre;

        public static final int video_play = com.syvolin.yicamerasdk.R.drawable.video_play;

        public static final int video_play_nor = com.syvolin.yicamerasdk.R.drawable.video_play_nor;

        public static final int video_play_pre = com.syvolin.yicamerasdk.R.drawable.video_play_pre;

        public static final int wartermark = com.syvolin.yicamerasdk.R.drawable.wartermark;

        public static final int wartermark_s = com.syvolin.yicamerasdk.R.drawable.wartermark_s;

        public static final int wheel_custom_val_dark_0 =
            com.syvolin.yicamerasdk.R.drawable.wheel_custom_val_dark_0;

        public static final int wheel_custom_val_white_1 =
            com.syvolin.yicamerasdk.R.drawable.wheel_custom_val_white_1;

        public static final int yh_direction_control_screen =
            com.syvolin.yicamerasdk.R.drawable.yh_direction_control_screen;

        public static final int yh_direction_control_screen2 =
            com.syvolin.yicamerasdk.R.drawable.yh_direction_control_screen2;

        public static final int yh_direction_control_screen_small =
            com.syvolin.yicamerasdk.R.drawable.yh_direction_control_screen_small;

        public static final int yh_direction_control_screen_very_small =
            com.syvolin.yicamerasdk.R.drawable.yh_direction_control_screen_very_small;

        public static final int yh_icon_add_preset =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_add_preset;

        public static final int yh_icon_add_preset_dis =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_add_preset_dis;

        public static final int yh_icon_add_preset_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_add_preset_nor;

        public static final int yh_icon_add_preset_pre =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_add_preset_pre;

        public static final int yh_icon_all_day = com.syvolin.yicamerasdk.R.drawable.yh_icon_all_day;

        public static final int yh_icon_cruise = com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise;

        public static final int yh_icon_cruise_point =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_point;

        public static final int yh_icon_cruise_point_disable =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_point_disable;

        public static final int yh_icon_cruise_point_hl =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_point_hl;

        public static final int yh_icon_cruise_point_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_point_nor;

        public static final int yh_icon_cruise_time =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_time;

        public static final int yh_icon_cruise_time_disable =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_time_disable;

        public static final int yh_icon_cruise_time_hl =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_time_hl;

        public static final int yh_icon_cruise_time_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_cruise_time_nor;

        public static final int yh_icon_edit = com.syvolin.yicamerasdk.R.drawable.yh_icon_edit;

        public static final int yh_icon_edit_disable =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_edit_disable;

        public static final int yh_icon_edit_enable =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_edit_enable;

        public static final int yh_icon_panorama =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_panorama;

        public static final int yh_icon_panorama_capture =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_panorama_capture;

        public static final int yh_icon_panorama_capture_dis =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_panorama_capture_dis;

        public static final int yh_icon_panorama_capture_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_panorama_capture_nor;

        public static final int yh_icon_panorama_capture_pre =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_panorama_capture_pre;

        public static final int yh_icon_preset_point =
            com.syvolin.yicamerasdk.R.drawable.yh_icon_preset_point;

        public static final int yh_ptz_icon_switch_off_disable =
            com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_off_disable;

        public static final int yh_ptz_icon_switch_on_disable =
            com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_on_disable;

        public static final int yh_screen_control = com.syvolin.yicamerasdk.R.drawable.yh_screen_control;

        public static final int yh_screen_control_dis =
            com.syvolin.yicamerasdk.R.drawable.yh_screen_control_dis;

        public static final int yh_screen_control_off =
            com.syvolin.yicamerasdk.R.drawable.yh_screen_control_off;

        public static final int yh_screen_control_on =
            com.syvolin.yicamerasdk.R.drawable.yh_screen_control_on;

        public static final int yh_tab_icon_collection_hl =
            com.syvolin.yicamerasdk.R.drawable.yh_tab_icon_collection_hl;

        public static final int yh_tab_icon_collection_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_tab_icon_collection_nor;

        public static final int yh_tab_icon_direction_control_hl =
            com.syvolin.yicamerasdk.R.drawable.yh_tab_icon_direction_control_hl;

        public static final int yh_tab_icon_direction_control_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_tab_icon_direction_control_nor;

        public static final int yh_teb_icon_alarm_message_hl =
            com.syvolin.yicamerasdk.R.drawable.yh_teb_icon_alarm_message_hl;

        public static final int yh_teb_icon_alarm_message_nor =
            com.syvolin.yicamerasdk.R.drawable.yh_teb_icon_alarm_message_nor;

    }

}
