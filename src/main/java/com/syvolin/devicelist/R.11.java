package com.syvolin.devicelist;

/*
 * Maps this package's colour, attribute, array and animation identifiers to the
 * matching identifiers in the shared SDK resource class.
 */
public final class R {
    public final static class attr {
        public final static int RoundRadius = com.syvolin.yicamerasdk.R.attr.RoundRadius;
        public final static int aspectRatioX = com.syvolin.yicamerasdk.R.attr.aspectRatioX;
        public final static int aspectRatioY = com.syvolin.yicamerasdk.R.attr.aspectRatioY;
		public final static int backgroundColorNew =
            com.syvolin.yicamerasdk.R.attr.backgroundColorNew;
        public final static int bar_theme = com.syvolin.yicamerasdk.R.attr.bar_theme;
        public final static int bigScaleDiffHeight =
            com.syvolin.yicamerasdk.R.attr.bigScaleDiffHeight;
        public final static int border = com.syvolin.yicamerasdk.R.attr.border;
        public final static int borderColorNew = com.syvolin.yicamerasdk.R.attr.borderColorNew;
		public final static int border_color = com.syvolin.yicamerasdk.R.attr.border_color;
        public final static int border_width = com.syvolin.yicamerasdk.R.attr.border_width;
        public final static int box_draw_type = com.syvolin.yicamerasdk.R.attr.box_draw_type;
        public final static int box_input_color = com.syvolin.yicamerasdk.R.attr.box_input_color;
        public final static int box_no_input_color =
            com.syvolin.yicamerasdk.R.attr.box_no_input_color;
        public final static int buttonTextColor = com.syvolin.yicamerasdk.R.attr.buttonTextColor;
        public final static int circularImageViewStyle =
            com.syvolin.yicamerasdk.R.attr.circularImageViewStyle;
        public final static int cornerColorNew = com.syvolin.yicamerasdk.R.attr.cornerColorNew;
        public final static int description_view_class =
            com.syvolin.yicamerasdk.R.attr.description_view_class;
        public final static int draw_box_line_size =
            com.syvolin.yicamerasdk.R.attr.draw_box_line_size;
        public final static int draw_txt_size = com.syvolin.yicamerasdk.R.attr.draw_txt_size;
        public final static int drawables = com.syvolin.yicamerasdk.R.attr.drawables;
        public final static int fillColorNew = com.syvolin.yicamerasdk.R.attr.fillColorNew;
        public final static int fillInTextColor = com.syvolin.yicamerasdk.R.attr.fillInTextColor;
        public final static int fillInTextSize = com.syvolin.yicamerasdk.R.attr.fillInTextSize;
        public final static int fixAspectRatio = com.syvolin.yicamerasdk.R.attr.fixAspectRatio;
        public final static int gridSpacing = com.syvolin.yicamerasdk.R.attr.gridSpacing;
        public final static int guidelineColorNew =
            com.syvolin.yicamerasdk.R.attr.guidelineColorNew;
        public final static int guidelines = com.syvolin.yicamerasdk.R.attr.guidelines;
        public final static int imageResource = com.syvolin.yicamerasdk.R.attr.imageResource;
        public final static int input_line_color = com.syvolin.yicamerasdk.R.attr.input_line_color;
        public final static int interval_width = com.syvolin.yicamerasdk.R.attr.interval_width;
        public final static int isBottomButton = com.syvolin.yicamerasdk.R.attr.isBottomButton;
        public final static int isCyclic = com.syvolin.yicamerasdk.R.attr.isCyclic;
        public final static int is_show_input_line =
            com.syvolin.yicamerasdk.R.attr.is_show_input_line;
        public final static int item_height = com.syvolin.yicamerasdk.R.attr.item_height;
        public final static int item_width = com.syvolin.yicamerasdk.R.attr.item_width;
        public final static int layout_description =
            com.syvolin.yicamerasdk.R.attr.layout_description;
        public final static int layout_dividerColor =
            com.syvolin.yicamerasdk.R.attr.layout_dividerColor;
        public final static int layout_icon = com.syvolin.yicamerasdk.R.attr.layout_icon;
        public final static int layout_indicatorType =
            com.syvolin.yicamerasdk.R.attr.layout_indicatorType;
        public final static int layout_lineType = com.syvolin.yicamerasdk.R.attr.layout_lineType;
        public final static int layout_line_bottom =
            com.syvolin.yicamerasdk.R.attr.layout_line_bottom;
        public final static int layout_line_top = com.syvolin.yicamerasdk.R.attr.layout_line_top;
        public final static int layout_padding = com.syvolin.yicamerasdk.R.attr.layout_padding;
        public final static int layout_subTitle = com.syvolin.yicamerasdk.R.attr.layout_subTitle;
        public final static int layout_title = com.syvolin.yicamerasdk.R.attr.layout_title;
        public final static int leftButtonText = com.syvolin.yicamerasdk.R.attr.leftButtonText;
        public final static int loading_color = com.syvolin.yicamerasdk.R.attr.loading_color;
        public final static int loading_width = com.syvolin.yicamerasdk.R.attr.loading_width;
        public final static int maxHeight = com.syvolin.yicamerasdk.R.attr.maxHeight;
        public final static int mcv_arrowColor = com.syvolin.yicamerasdk.R.attr.mcv_arrowColor;
        public final static int mcv_dateTextAppearance =
            com.syvolin.yicamerasdk.R.attr.mcv_dateTextAppearance;
        public final static int mcv_firstDayOfWeek =
            com.syvolin.yicamerasdk.R.attr.mcv_firstDayOfWeek;
        public final static int mcv_headerTextAppearance =
            com.syvolin.yicamerasdk.R.attr.mcv_headerTextAppearance;
        public final static int mcv_leftArrowMask = com.syvolin.yicamerasdk.R.attr.mcv_leftArrowMask;
        public final static int mcv_monthLabels = com.syvolin.yicamerasdk.R.attr.mcv_monthLabels;
        public final static int mcv_rightArrowMask =
            com.syvolin.yicamerasdk.R.attr.mcv_rightArrowMask;
        public final static int mcv_selectionColor =
            com.syvolin.yicamerasdk.R.attr.mcv_selectionColor;
        public final static int mcv_showOtherDates =
            com.syvolin.yicamerasdk.R.attr.mcv_showOtherDates;
        public final static int mcv_tileSize = com.syvolin.yicamerasdk.R.attr.mcv_tileSize;
        public final static int mcv_weekDayLabels = com.syvolin.yicamerasdk.R.attr.mcv_weekDayLabels;
        public final static int mcv_weekDayTextAppearance =
            com.syvolin.yicamerasdk.R.attr.mcv_weekDayTextAppearance;
        public final static int needConstraint = com.syvolin.yicamerasdk.R.attr.needConstraint;
        public final static int pass_inputed_type =
            com.syvolin.yicamerasdk.R.attr.pass_inputed_type;
        public final static int pass_leng = com.syvolin.yicamerasdk.R.attr.pass_leng;
        public final static int pickerCount = com.syvolin.yicamerasdk.R.attr.pickerCount;
        public final static int repeatDays = com.syvolin.yicamerasdk.R.attr.repeatDays;
        public final static int repeatLabel = com.syvolin.yicamerasdk.R.attr.repeatLabel;
        public final static int rightButtonText = com.syvolin.yicamerasdk.R.attr.rightButtonText;
        public final static int shadow = com.syvolin.yicamerasdk.R.attr.shadow;
        public final static int shadow_position = com.syvolin.yicamerasdk.R.attr.shadow_position;
        public final static int showRepeatDay = com.syvolin.yicamerasdk.R.attr.showRepeatDay;
        public final static int smallScaleDiffHeight =
            com.syvolin.yicamerasdk.R.attr.smallScaleDiffHeight;
        public final static int text_input_color = com.syvolin.yicamerasdk.R.attr.text_input_color;

        public final static int touchBottomDrawable =
            com.syvolin.yicamerasdk.R.attr.touchBottomDrawable;
        public final static int touchCenterDrawable =
            com.syvolin.yicamerasdk.R.attr.touchCenterDrawable;
        public final static int touchLeftDrawable = com.syvolin.yicamerasdk.R.attr.touchLeftDrawable;
        public final static int touchRightDrawable =
            com.syvolin.yicamerasdk.R.attr.touchRightDrawable;
        public final static int touchTopDrawable = com.syvolin.yicamerasdk.R.attr.touchTopDrawable;
        public final static int y_backColor = com.syvolin.yicamerasdk.R.attr.y_backColor;
        public final static int y_isClockwise = com.syvolin.yicamerasdk.R.attr.y_isClockwise;
        public final static int y_isRoundCap = com.syvolin.yicamerasdk.R.attr.y_isRoundCap;
        public final static int y_max = com.syvolin.yicamerasdk.R.attr.y_max;
        public final static int y_roundColor = com.syvolin.yicamerasdk.R.attr.y_roundColor;
        public final static int y_roundProgressColor =
            com.syvolin.yicamerasdk.R.attr.y_roundProgressColor;
        public final static int y_roundWidth = com.syvolin.yicamerasdk.R.attr.y_roundWidth;
        public final static int y_startAngle = com.syvolin.yicamerasdk.R.attr.y_startAngle;
        public final static int y_style = com.syvolin.yicamerasdk.R.attr.y_style;
        public final static int y_textColor = com.syvolin.yicamerasdk.R.attr.y_textColor;
        public final static int y_textIsDisplayable =
            com.syvolin.yicamerasdk.R.attr.y_textIsDisplayable;
        public final static int y_textSize = com.syvolin.yicamerasdk.R.attr.y_textSize;
    }

    public final static class color {
        public final static int message_delete_nor =
            com.syvolin.yicamerasdk.R.color.message_delete_nor;
        public final static int message_delete_pre =
            com.syvolin.yicamerasdk.R.color.message_delete_pre;
        public final static int network_3g_bg =
            com.syvolin.yicamerasdk.R.color.network_3g_bg;
        public final static int pincode_point = com.syvolin.yicamerasdk.R.color.pincode_point;
        public final static int pincode_point_text =
            com.syvolin.yicamerasdk.R.color.pincode_point_text;
        public final static int preset_manage_title_color =
            com.syvolin.yicamerasdk.R.color.preset_manage_title_color;
        public final static int statusBar_color =
            com.syvolin.yicamerasdk.R.color.statusBar_color;
		
		public final static int text_color_ai_index =
            com.syvolin.yicamerasdk.R.color.text_color_ai_index;
		
		public final static int text_color_video_quality = com.syvolin.yicamerasdk.R.color.text_color_video_quality;
		
		
		public final static int tip_expire = com.syvolin.yicamerasdk.R.color.tip_expire;
        public final static int tip_grey = com.syvolin.yicamerasdk.R.color.tip_grey;
        public final static int tip_red = com.syvolin.yicamerasdk.R.color.tip_red;
        public final static int titleBar_color =
            com.syvolin.yicamerasdk.R.color.titleBar_color;
        public final static int transparent = com.syvolin.yicamerasdk.R.color.transparent;
        public final static int verifcation_code_stroke =
            com.syvolin.yicamerasdk.R.color.verifcation_code_stroke;
        public final static int viewfinder_border = com.syvolin.yicamerasdk.R.color.viewfinder_border;
        public final static int viewfinder_border_baseline = com.syvolin.yicamerasdk.R.color.viewfinder_border_baseline;

		public final static int viewfinder_laser = com.syvolin.yicamerasdk.R.color.viewfinder_laser;
		public final static int viewfinder_mask = com.syvolin.yicamerasdk.R.color.viewfinder_mask;
		
		public final static int white = com.syvolin.yicamerasdk.R.color.white;
        public final static int white0 = com.syvolin.yicamerasdk.R.color.white0;
        public final static int white10 = com.syvolin.yicamerasdk.R.color.white10;
        public final static int white20 = com.syvolin.yicamerasdk.R.color.white20;
        public final static int white30 = com.syvolin.yicamerasdk.R.color.white30;
        public final static int white40 = com.syvolin.yicamerasdk.R.color.white40;
        public final static int white50 = com.syvolin.yicamerasdk.R.color.white50;
        public final static int white60 = com.syvolin.yicamerasdk.R.color.white60;
        public final static int white70 = com.syvolin.yicamerasdk.R.color.white70;
        public final static int white80 = com.syvolin.yicamerasdk.R.color.white80;
        public final static int white86 = com.syvolin.yicamerasdk.R.color.white86;
        public final static int white90 = com.syvolin.yicamerasdk.R.color.white90;
        public final static int wifi_password_error_color =
            com.syvolin.yicamerasdk.R.color.wifi_password_error_color;
        public final static int windowBackground =
            com.syvolin.yicamerasdk.R.color.windowBackground;
        public final static int yellow = com.syvolin.yicamerasdk.R.color.yellow;
    }

    public final static class array {
        public final static int alert_calendar_time = com.syvolin.yicamerasdk.R.array.alert_calendar_time;
		
		public final static int alert_custom_time = com.syvolin.yicamerasdk.R.array.alert_custom_time;
        public final static int array_camera_name_preset =
            com.syvolin.yicamerasdk.R.array.array_camera_name_preset;
        public final static int array_cloud_introduction_text_preset =
            com.syvolin.yicamerasdk.R.array.array_cloud_introduction_text_preset;
        public final static int array_light_switch =
            com.syvolin.yicamerasdk.R.array.array_light_switch;
        public final static int array_scene_mode =
            com.syvolin.yicamerasdk.R.array.array_scene_mode;
        public final static int array_scene_mode_int =
            com.syvolin.yicamerasdk.R.array.array_scene_mode_int;
        public final static int array_sound_level =
            com.syvolin.yicamerasdk.R.array.array_sound_level;
        public final static int check_video_backup_guide_titles =
            com.syvolin.yicamerasdk.R.array.check_video_backup_guide_titles;
        public final static int email_suffixes =
            com.syvolin.yicamerasdk.R.array.email_suffixes;
        public final static int guide_international_titles =
            com.syvolin.yicamerasdk.R.array.guide_international_titles;
		public final static int guide_sub_titles=
            com.syvolin.yicamerasdk.R.array.guide_sub_titles;
		public final static int guide_titles = 
			com.syvolin.yicamerasdk.R.array.guide_titles;
        public final static int login_country_name =
            com.syvolin.yicamerasdk.R.array.login_country_name;
        public final static int panorama_guide_title =
            com.syvolin.yicamerasdk.R.array.panorama_guide_title;
        public final static int player_alert_custom_time =
            com.syvolin.yicamerasdk.R.array.player_alert_custom_time;
        public final static int sense_name = com.syvolin.yicamerasdk.R.array.sense_name;
        public final static int share_platform = com.syvolin.yicamerasdk.R.array.share_platform;
        public final static int timezone_id = com.syvolin.yicamerasdk.R.array.timezone_id;
        public final static int timezone_name = com.syvolin.yicamerasdk.R.array.timezone_name;
        public final static int timezone_utc_offset = com.syvolin.yicamerasdk.R.array.timezone_utc_offset;
        public final static int video_speed_2x_type = com.syvolin.yicamerasdk.R.array.video_speed_2x_type;
        public final static int video_speed_type = com.syvolin.yicamerasdk.R.array.video_speed_type;
    }
	
	public final static class anim {
		public final static int pop_alert_enter = com.syvolin.yicamerasdk.R.anim.pop_alert_enter;
        public final static int pop_alert_out = com.syvolin.yicamerasdk.R.anim.pop_alert_out;
		public final static int pop_device_select_enter = com.syvolin.yicamerasdk.R.anim.pop_device_select_enter;
        public final static int pop_device_select_out = com.syvolin.yicamerasdk.R.anim.pop_device_select_out;
        public final static int pop_enter = com.syvolin.yicamerasdk.R.anim.pop_enter;
        public final static int pop_out = com.syvolin.yicamerasdk.R.anim.pop_out;
        public final static int pop_video_speed_enter = com.syvolin.yicamerasdk.R.anim.pop_video_speed_enter;
        public final static int pop_video_speed_out = com.syvolin.yicamerasdk.R.anim.pop_video_speed_out;
	}
}
