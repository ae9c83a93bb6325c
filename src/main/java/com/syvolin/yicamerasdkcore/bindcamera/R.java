package com.syvolin.yicamerasdkcore.bindcamera;

/**
 * Nested styleable, style and string resource constants, each forwarding to the
 * matching constant in the library's R class.
 */
public final class R {
	
    public static final class styleable {
        public static final int[] CircularImageView=com.syvolin.yicamerasdk.R.styleable.CircularImageView;
		public static final int CircularImageView_border_color=com.syvolin.yicamerasdk.R.styleable.CircularImageView_border_color;
		public static final int CircularImageView_border=com.syvolin.yicamerasdk.R.styleable.CircularImageView_border;
		public static final int CircularImageView_shadow=com.syvolin.yicamerasdk.R.styleable.CircularImageView_shadow;
		public static final int CircularImageView_border_width=com.syvolin.yicamerasdk.R.styleable.CircularImageView_border_width;
		public static final int[] RotateLoading=com.syvolin.yicamerasdk.R.styleable.RotateLoading;
		public static final int RotateLoading_shadow_position=com.syvolin.yicamerasdk.R.styleable.RotateLoading_shadow_position;
		public static final int RotateLoading_loading_width=com.syvolin.yicamerasdk.R.styleable.RotateLoading_loading_width;
		public static final int RotateLoading_loading_color=com.syvolin.yicamerasdk.R.styleable.RotateLoading_loading_color;
		public static final int[] YRoundProgressBar=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar;
		public static final int YRoundProgressBar_y_backColor=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_backColor;
		public static final int YRoundProgressBar_y_isClockwise=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_isClockwise;
		public static final int YRoundProgressBar_y_isRoundCap=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_isRoundCap;
		public static final int YRoundProgressBar_y_roundColor=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundColor;
		public static final int YRoundProgressBar_y_roundProgressColor=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundProgressColor;
		public static final int YRoundProgressBar_y_startAngle=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_startAngle;
		public static final int YRoundProgressBar_y_textColor=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textColor;
		public static final int YRoundProgressBar_y_textSize=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textSize;
		public static final int YRoundProgressBar_y_roundWidth=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundWidth;
		public static final int YRoundProgressBar_y_max=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_max;
		public static final int YRoundProgressBar_y_textIsDisplayable=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textIsDisplayable;
		public static final int YRoundProgressBar_y_style=com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_style;
		public static final int[] RoundImageView2=com.syvolin.yicamerasdk.R.styleable.RoundImageView2;
		public static final int RoundImageView2_RoundRadius=com.syvolin.yicamerasdk.R.styleable.RoundImageView2_RoundRadius;
		public static final int[] LabelLayout=com.syvolin.yicamerasdk.R.styleable.LabelLayout;
		public static final int LabelLayout_layout_line_bottom=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_line_bottom;
		public static final int LabelLayout_layout_title=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_title;
		public static final int LabelLayout_layout_description=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_description;
		public static final int LabelLayout_layout_indicatorType=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_indicatorType;
		public static final int LabelLayout_layout_line_top=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_line_top;
		public static final int LabelLayout_layout_subTitle=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_subTitle;
		public static final int LabelLayout_description_view_class=com.syvolin.yicamerasdk.R.styleable.LabelLayout_description_view_class;
		public static final int LabelLayout_layout_dividerColor=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_dividerColor;
		public static final int LabelLayout_layout_padding=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_padding;
		public static final int LabelLayout_layout_icon=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_icon;
		public static final int LabelLayout_layout_lineType=com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_lineType;
		public static final int[] ListViewMaxHeight=com.syvolin.yicamerasdk.R.styleable.ListViewMaxHeight;
		public static final int ListViewMaxHeight_maxHeight=com.syvolin.yicamerasdk.R.styleable.ListViewMaxHeight_maxHeight;
		public static final int[] AlertPullToRefresh=com.syvolin.yicamerasdk.R.styleable.AlertPullToRefresh;
		public static final int AlertPullToRefresh_gridSpacing=com.syvolin.yicamerasdk.R.styleable.AlertPullToRefresh_gridSpacing;
		public static final int[] Theme=com.syvolin.yicamerasdk.R.styleable.Theme;
		public static final int Theme_circularImageViewStyle=com.syvolin.yicamerasdk.R.styleable.Theme_circularImageViewStyle;
		public static final int[] MaterialCalendarView=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView;
		public static final int MaterialCalendarView_mcv_arrowColor=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_arrowColor;
		public static final int MaterialCalendarView_mcv_dateTextAppearance=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_dateTextAppearance;
		public static final int MaterialCalendarView_mcv_firstDayOfWeek=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_firstDayOfWeek;
		public static final int MaterialCalendarView_mcv_headerTextAppearance=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_headerTextAppearance;
		public static final int MaterialCalendarView_mcv_leftArrowMask=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_leftArrowMask;
		public static final int MaterialCalendarView_mcv_monthLabels=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_monthLabels;
		public static final int MaterialCalendarView_mcv_rightArrowMask=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_rightArrowMask;
		public static final int MaterialCalendarView_mcv_selectionColor=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_selectionColor;
		public static final int MaterialCalendarView_mcv_showOtherDates=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_showOtherDates;
		public static final int MaterialCalendarView_mcv_tileSize=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_tileSize;
		public static final int MaterialCalendarView_mcv_weekDayLabels=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_weekDayLabels;
		public static final int MaterialCalendarView_mcv_weekDayTextAppearance=com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_weekDayTextAppearance;
	}

    public static final class style {
        public static final int AppBaseTheme =com.syvolin.yicamerasdk.R.style.AppBaseTheme;

        public static final int YiButtonNoMarginBorderlessStyle =com.syvolin.yicamerasdk.R.style.YiButtonNoMarginBorderlessStyle;

        public static final int YiButtonNoMarginStyle =com.syvolin.yicamerasdk.R.style.YiButtonNoMarginStyle;

        public static final int YiButtonStyle =com.syvolin.yicamerasdk.R.style.YiButtonStyle;

        public static final int YiDialogStyle =com.syvolin.yicamerasdk.R.style.YiDialogStyle;
        public static final int TextAppearance_MaterialCalendarWidget_Date =com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_Date;

        public static final int TextAppearance_MaterialCalendarWidget_Header =com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_Header;

        public static final int TextAppearance_MaterialCalendarWidget_WeekDay =com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_WeekDay;

        public static final int AppTheme = com.syvolin.yicamerasdk.R.style.AppTheme;

        public static final int CameraConnectionTheme =com.syvolin.yicamerasdk.R.style.CameraConnectionTheme;

        public static final int paddingLeftButton =com.syvolin.yicamerasdk.R.style.paddingLeftButton;
        public static final int paddingRightButton =com.syvolin.yicamerasdk.R.style.paddingRightButton;
    }

    public static final class string {

        public static final int CompressedVideoSet_1552550376_17 =com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_17;

        public static final int CompressedVideoSet_1552550376_26 =com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_26;

        public static final int CompressedVideoSet_1552550376_10 =com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_10;

        public static final int CompressedVideoSet_1552550376_11 =com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_11;

        public static final int TimeSwitchDevice_1529666017_119 =com.syvolin.yicamerasdk.R.string.TimeSwitchDevice_1529666017_119;

        public static final int VideoView_player_none =com.syvolin.yicamerasdk.R.string.VideoView_player_none;

        public static final int VideoView_player_AndroidMediaPlayer =com.syvolin.yicamerasdk.R.string.VideoView_player_AndroidMediaPlayer;

        public static final int VideoView_player_IjkMediaPlayer =com.syvolin.yicamerasdk.R.string.VideoView_player_IjkMediaPlayer;

        public static final int VideoView_player_IjkExoMediaPlayer =com.syvolin.yicamerasdk.R.string.VideoView_player_IjkExoMediaPlayer;

        public static final int VideoView_render_none =com.syvolin.yicamerasdk.R.string.VideoView_render_none;

        public static final int VideoView_render_surface_view =com.syvolin.yicamerasdk.R.string.VideoView_render_surface_view;

        public static final int VideoView_render_texture_view =com.syvolin.yicamerasdk.R.string.VideoView_render_texture_view;

        public static final int VideoView_ar_aspect_fit_parent =com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_fit_parent;

        public static final int VideoView_ar_aspect_fill_parent =com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_fill_parent;

        public static final int VideoView_ar_aspect_wrap_content =com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_wrap_content;

        public static final int VideoView_ar_match_parent =com.syvolin.yicamerasdk.R.string.VideoView_ar_match_parent;

        public static final int VideoView_ar_16_9_fit_parent =com.syvolin.yicamerasdk.R.string.VideoView_ar_16_9_fit_parent;

        public static final int VideoView_ar_4_3_fit_parent =com.syvolin.yicamerasdk.R.string.VideoView_ar_4_3_fit_parent;

        public static final int VideoView_error_text_invalid_progressive_playback =com.syvolin.yicamerasdk.R.string.VideoView_error_text_invalid_progressive_playback;

        public static final int VideoView_error_text_unknown =com.syvolin.yicamerasdk.R.string.VideoView_error_text_unknown;

        public static final int VideoView_error_button =com.syvolin.yicamerasdk.R.string.VideoView_error_button;

        public static final int a_cache =com.syvolin.yicamerasdk.R.string.a_cache;

        public static final int TrackType_video =com.syvolin.yicamerasdk.R.string.TrackType_video;

        public static final int TrackType_audio =com.syvolin.yicamerasdk.R.string.TrackType_audio;

        public static final int TrackType_timedtext =com.syvolin.yicamerasdk.R.string.TrackType_timedtext;

        public static final int TrackType_subtitle =com.syvolin.yicamerasdk.R.string.TrackType_subtitle;

        public static final int TrackType_metadata =com.syvolin.yicamerasdk.R.string.TrackType_metadata;

        public static final int TrackType_unknown =com.syvolin.yicamerasdk.R.string.TrackType_unknown;

        public static final int YICamera_4Pro =com.syvolin.yicamerasdk.R.string.YICamera_4Pro;

        public static final int account_have_bind_thrid_account =com.syvolin.yicamerasdk.R.string.account_have_bind_thrid_account;

        public static final int account_have_bind_yiaccount =com.syvolin.yicamerasdk.R.string.account_have_bind_yiaccount;

        public static final int account_guide =com.syvolin.yicamerasdk.R.string.account_guide;

        public static final int account_login =com.syvolin.yicamerasdk.R.string.account_login;

        public static final int account_login_MI =com.syvolin.yicamerasdk.R.string.account_login_MI;

        public static final int account_login_MIHint =com.syvolin.yicamerasdk.R.string.account_login_MIHint;

        public static final int accounr_xiaomi_login_des =com.syvolin.yicamerasdk.R.string.accounr_xiaomi_login_des;

        public static final int account_login_PC =com.syvolin.yicamerasdk.R.string.account_login_PC;

        public static final int account_login_PCHint =com.syvolin.yicamerasdk.R.string.account_login_PCHint;

        public static final int account_login_Yi =com.syvolin.yicamerasdk.R.string.account_login_Yi;

        public static final int account_deleteReason_safe =com.syvolin.yicamerasdk.R.string.account_deleteReason_safe;

        public static final int account_ios_apple_ask_button_have =com.syvolin.yicamerasdk.R.string.account_ios_apple_ask_button_have;

        public static final int account_ios_apple_ask_button_newuser =com.syvolin.yicamerasdk.R.string.account_ios_apple_ask_button_newuser;

        public static final int account_ios_apple_ask_login_title =com.syvolin.yicamerasdk.R.string.account_ios_apple_ask_login_title;

        public static final int account_ios_apple_ask_login_button_login =com.syvolin.yicamerasdk.R.string.account_ios_apple_ask_login_button_login;

        public static final int account_ios_apple_ask_olduser =com.syvolin.yicamerasdk.R.string.account_ios_apple_ask_olduser;

        public static final int account_fail_catch_wechat =com.syvolin.yicamerasdk.R.string.account_fail_catch_wechat;

        public static final int account_deleteReason_other =com.syvolin.yicamerasdk.R.string.account_deleteReason_other;

        public static final int account_enterUserName =com.syvolin.yicamerasdk.R.string.account_enterUserName;

        public static final int account_info =com.syvolin.yicamerasdk.R.string.account_info;

        public static final int account_deleteReason_useDifficult =com.syvolin.yicamerasdk.R.string.account_deleteReason_useDifficult;

        public static final int account_deleteReason_next =com.syvolin.yicamerasdk.R.string.account_deleteReason_next;

        public static final int account_deleteReason_extraAccount =com.syvolin.yicamerasdk.R.string.account_deleteReason_extraAccount;

        public static final int account_deleteReason_noNeed =com.syvolin.yicamerasdk.R.string.account_deleteReason_noNeed;

        public static final int account_deleted =com.syvolin.yicamerasdk.R.string.account_deleted;

        public static final int account_discover_accountSettings =com.syvolin.yicamerasdk.R.string.account_discover_accountSettings;

        public static final int account_discover_customURL =com.syvolin.yicamerasdk.R.string.account_discover_customURL;

        public static final int account_discover_buyPlans =com.syvolin.yicamerasdk.R.string.account_discover_buyPlans;

        public static final int account_discover_managePlans =com.syvolin.yicamerasdk.R.string.account_discover_managePlans;

        public static final int account_discover_premium =com.syvolin.yicamerasdk.R.string.account_discover_premium;

        public static final int N_A =com.syvolin.yicamerasdk.R.string.N_A;

        public static final int account_delete =com.syvolin.yicamerasdk.R.string.account_delete;

        public static final int account_current =com.syvolin.yicamerasdk.R.string.account_current;

        public static final int account_err_verifyCodeEmpty =com.syvolin.yicamerasdk.R.string.account_err_verifyCodeEmpty;

        public static final int account_err_verifyCodeWrong =com.syvolin.yicamerasdk.R.string.account_err_verifyCodeWrong;

        public static final int account_err_verifyCode =com.syvolin.yicamerasdk.R.string.account_err_verifyCode;

        public static final int account_err_emailFormat =com.syvolin.yicamerasdk.R.string.account_err_emailFormat;

        public static final int account_err_emailRegistered =com.syvolin.yicamerasdk.R.string.account_err_emailRegistered;

        public static final int account_err_emailPaired =com.syvolin.yicamerasdk.R.string.account_err_emailPaired;

        public static final int account_err_password =com.syvolin.yicamerasdk.R.string.account_err_password;

        public static final int account_err_passwordFormt =com.syvolin.yicamerasdk.R.string.account_err_passwordFormt;

        public static final int account_err_passwordSame =com.syvolin.yicamerasdk.R.string.account_err_passwordSame;

        public static final int account_err_phoneFormat =com.syvolin.yicamerasdk.R.string.account_err_phoneFormat;

        public static final int account_err_phoneRegistered =com.syvolin.yicamerasdk.R.string.account_err_phoneRegistered;

        public static final int account_err_enterNotMatch =com.syvolin.yicamerasdk.R.string.account_err_enterNotMatch;

        public static final int account_err_network =com.syvolin.yicamerasdk.R.string.account_err_network;

        public static final int account_err_nonactivated =com.syvolin.yicamerasdk.R.string.account_err_nonactivated;

        public static final int account_err_accountFormat =com.syvolin.yicamerasdk.R.string.account_err_accountFormat;

        public static final int account_err_inexistence =com.syvolin.yicamerasdk.R.string.account_err_inexistence;

        public static final int account_invalid_account =com.syvolin.yicamerasdk.R.string.account_invalid_account;

        public static final int account_err_message =com.syvolin.yicamerasdk.R.string.account_err_message;

        public static final int account_forgetpassword =com.syvolin.yicamerasdk.R.string.account_forgetpassword;

        public static final int account_hint_leave =com.syvolin.yicamerasdk.R.string.account_hint_leave;

        public static final int account_hint_deleteSuccessful =com.syvolin.yicamerasdk.R.string.account_hint_deleteSuccessful;

        public static final int account_hint_deleteFailed =com.syvolin.yicamerasdk.R.string.account_hint_deleteFailed;

        public static final int account_hint_deleteRelate =com.syvolin.yicamerasdk.R.string.account_hint_deleteRelate;

        public static final int account_hint_deleteConfirm01 =com.syvolin.yicamerasdk.R.string.account_hint_deleteConfirm01;

        public static final int account_hint_deleteConfirm02 =com.syvolin.yicamerasdk.R.string.account_hint_deleteConfirm02;

        public static final int account_hint_changeServer =com.syvolin.yicamerasdk.R.string.account_hint_changeServer;

        public static final int account_hint_email_exists =com.syvolin.yicamerasdk.R.string.account_hint_email_exists;

        public static final int account_ID_login =com.syvolin.yicamerasdk.R.string.account_ID_login;

        public static final int account_PW_login =com.syvolin.yicamerasdk.R.string.account_PW_login;

        public static final int account_apple_login =com.syvolin.yicamerasdk.R.string.account_apple_login;

        public static final int Alarm_blur_video_shelving_invitare =com.syvolin.yicamerasdk.R.string.Alarm_blur_video_shelving_invitare;

        public static final int Alarm_blur_video_shelving =com.syvolin.yicamerasdk.R.string.Alarm_blur_video_shelving;

        public static final int Alarm_Picture_shelving_invitare =com.syvolin.yicamerasdk.R.string.Alarm_Picture_shelving_invitare;

        public static final int Alarm_Picture_shelving =com.syvolin.yicamerasdk.R.string.Alarm_Picture_shelving;

        public static final int Alarm_feedback =com.syvolin.yicamerasdk.R.string.Alarm_feedback;

        public static final int Alarm_reminder_shelving_invitare_all =com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_invitare_all;

        public static final int Alarm_reminder_shelving_invitare_part =com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_invitare_part;

        public static final int Alarm_reminder_shelving_all =com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_all;

        public static final int Alarm_reminder_Before_shelving_all =com.syvolin.yicamerasdk.R.string.Alarm_reminder_Before_shelving_all;

        public static final int Alarm_reminder_Before_shelving_part =com.syvolin.yicamerasdk.R.string.Alarm_reminder_Before_shelving_part;

        public static final int Alarm_reminder_shelving_part =com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_part;

        public static final int Alarm_upgraded =com.syvolin.yicamerasdk.R.string.Alarm_upgraded;
    }
}
