package com.syvolin.player;

/**
 * Resource constants, each field mapping to the matching constant in the yicamerasdk resources.
 */
public final class R {

    public static final class xml {
        public static final int file_paths = com.syvolin.yicamerasdk.R.xml.file_paths;
    }

    public static final class style{
        public static final int main_tab = com.syvolin.yicamerasdk.R.style.main_tab;

        public static final int ItemTitleTextLabelLayoutStyle = com.syvolin.yicamerasdk.R.style.ItemTitleTextLabelLayoutStyle;

        public static final int ItemButtonLabelLayoutStyle = com.syvolin.yicamerasdk.R.style.ItemButtonLabelLayoutStyle;

        public static final int ItemTitleTextPaddingStyle = com.syvolin.yicamerasdk.R.style.ItemTitleTextPaddingStyle;

        public static final int paddingLeftButton = com.syvolin.yicamerasdk.R.style.paddingLeftButton;

        public static final int paddingRightButton = com.syvolin.yicamerasdk.R.style.paddingRightButton;

        public static final int YiDialogStyle = com.syvolin.yicamerasdk.R.style.YiDialogStyle;

        public static final int YiButtonStyleRectangle = com.syvolin.yicamerasdk.R.style.YiButtonStyleRectangle;

        public static final int CameraRetry = com.syvolin.yicamerasdk.R.style.CameraRetry;

        public static final int popAlarmAnimation = com.syvolin.yicamerasdk.R.style.popAlarmAnimation;

        public static final int TextAppearanceCollapsed = com.syvolin.yicamerasdk.R.style.TextAppearanceCollapsed;
        public static final int TextAppearanceExpanded = com.syvolin.yicamerasdk.R.style.TextAppearanceExpanded;
        public static final int Widget_SeekBar_Normal = com.syvolin.yicamerasdk.R.style.Widget_SeekBar_Normal;

        public static final int TextAppearance_MaterialCalendarWidget_Date = com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_Date;

        public static final int TextAppearance_MaterialCalendarWidget_Header = com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_Header;

        public static final int TextAppearance_MaterialCalendarWidget_WeekDay = com.syvolin.yicamerasdk.R.style.TextAppearance_MaterialCalendarWidget_WeekDay;

    }

    public static final class styleable {

        public static final int RoundImageView2_RoundRadius = com.syvolin.yicamerasdk.R.styleable.RoundImageView2_RoundRadius;

        public static final int[] RoundImageView2 =com.syvolin.yicamerasdk.R.styleable.RoundImageView2;

        public static final int AlertPullToRefresh_gridSpacing = com.syvolin.yicamerasdk.R.styleable.AlertPullToRefresh_gridSpacing;

        public static final int[] AlertPullToRefresh = com.syvolin.yicamerasdk.R.styleable.AlertPullToRefresh;

        public static final int CameraHistorySeekBar_bigScaleDiffHeight = com.syvolin.yicamerasdk.R.styleable.CameraHistorySeekBar_bigScaleDiffHeight;
        public static final int CameraHistorySeekBar_smallScaleDiffHeight = com.syvolin.yicamerasdk.R.styleable.CameraHistorySeekBar_smallScaleDiffHeight;
        public static final int CameraHistorySeekBar_bar_theme = com.syvolin.yicamerasdk.R.styleable.CameraHistorySeekBar_bar_theme;

        public static final int[] CameraHistorySeekBar =com.syvolin.yicamerasdk.R.styleable.CameraHistorySeekBar;


        public static final int ListViewMaxHeight_maxHeight =com.syvolin.yicamerasdk.R.styleable.ListViewMaxHeight_maxHeight;

        public static final int[] ListViewMaxHeight =  com.syvolin.yicamerasdk.R.styleable.ListViewMaxHeight;


        public static final int CircularImageView_shadow =  com.syvolin.yicamerasdk.R.styleable.CircularImageView_shadow;

        public static final int CircularImageView_border =  com.syvolin.yicamerasdk.R.styleable.CircularImageView_border;

        public static final int CircularImageView_border_width =  com.syvolin.yicamerasdk.R.styleable.CircularImageView_border_width;

        public static final int CircularImageView_border_color =  com.syvolin.yicamerasdk.R.styleable.CircularImageView_border_color;

        public static final int[] CircularImageView =  com.syvolin.yicamerasdk.R.styleable.CircularImageView;

        public static final int CropImageView_imageResource =  com.syvolin.yicamerasdk.R.styleable.CropImageView_imageResource;

        public static final int CropImageView_backgroundColorNew =  com.syvolin.yicamerasdk.R.styleable.CropImageView_backgroundColorNew;

        public static final int CropImageView_borderColorNew =  com.syvolin.yicamerasdk.R.styleable.CropImageView_borderColorNew;

        public static final int CropImageView_cornerColorNew =  com.syvolin.yicamerasdk.R.styleable.CropImageView_cornerColorNew;

        public static final int CropImageView_guidelineColorNew =  com.syvolin.yicamerasdk.R.styleable.CropImageView_guidelineColorNew;

        public static final int CropImageView_fillColorNew =  com.syvolin.yicamerasdk.R.styleable.CropImageView_fillColorNew;

        public static final int CropImageView_guidelines =  com.syvolin.yicamerasdk.R.styleable.CropImageView_guidelines;

        public static final int CropImageView_aspectRatioX =  com.syvolin.yicamerasdk.R.styleable.CropImageView_aspectRatioX;

        public static final int CropImageView_aspectRatioY =  com.syvolin.yicamerasdk.R.styleable.CropImageView_aspectRatioY;

        public static final int CropImageView_fixAspectRatio =  com.syvolin.yicamerasdk.R.styleable.CropImageView_fixAspectRatio;

        public static final int CropImageView_fillInTextColor =  com.syvolin.yicamerasdk.R.styleable.CropImageView_fillInTextColor;

        public static final int CropImageView_fillInTextSize =  com.syvolin.yicamerasdk.R.styleable.CropImageView_fillInTextSize;

        public static final int[] CropImageView =  com.syvolin.yicamerasdk.R.styleable.CropImageView;


        public static final int[] Theme = com.syvolin.yicamerasdk.R.styleable.Theme;

        public static final int Theme_circularImageViewStyle = com.syvolin.yicamerasdk.R.styleable.Theme_circularImageViewStyle;


        public static final int[] PassWordLayoutStyle = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle;

        public static final int PassWordLayoutStyle_pass_leng = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_pass_leng;

        public static final int PassWordLayoutStyle_interval_width = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_interval_width;

        public static final int[] RotateLoading = com.syvolin.yicamerasdk.R.styleable.RotateLoading;

        public static final int RotateLoading_loading_color = com.syvolin.yicamerasdk.R.styleable.RotateLoading_loading_color;

        public static final int RotateLoading_loading_width = com.syvolin.yicamerasdk.R.styleable.RotateLoading_loading_width;

        public static final int RotateLoading_shadow_position =com.syvolin.yicamerasdk.R.styleable.RotateLoading_shadow_position;

        public static final int PassWordLayoutStyle_pass_inputed_type= com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_pass_inputed_type;

        public static final int PassWordLayoutStyle_is_show_input_line = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_is_show_input_line;

        public static final int PassWordLayoutStyle_box_draw_type = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_box_draw_type;

        public static final int PassWordLayoutStyle_box_input_color = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_box_input_color;

        public static final int PassWordLayoutStyle_box_no_input_color = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_box_no_input_color;

        public static final int PassWordLayoutStyle_draw_box_line_size = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_draw_box_line_size;

        public static final int PassWordLayoutStyle_draw_txt_size = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_draw_txt_size;

        public static final int PassWordLayoutStyle_input_line_color = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_input_line_color;

        public static final int PassWordLayoutStyle_item_height = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_item_height;

        public static final int PassWordLayoutStyle_item_width = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_item_width;

        public static final int PassWordLayoutStyle_text_input_color = com.syvolin.yicamerasdk.R.styleable.PassWordLayoutStyle_text_input_color;


        public static final int[] DirectionCtrlView = com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView;
        public static final int DirectionCtrlView_android_background = com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_android_background;
        public static final int DirectionCtrlView_touchBottomDrawable =com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_touchBottomDrawable;
        public static final int DirectionCtrlView_touchCenterDrawable =com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_touchCenterDrawable;
        public static final int DirectionCtrlView_touchLeftDrawable =com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_touchLeftDrawable;
        public static final int DirectionCtrlView_touchRightDrawable =com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_touchRightDrawable;
        public static final int DirectionCtrlView_touchTopDrawable =com.syvolin.yicamerasdk.R.styleable.DirectionCtrlView_touchTopDrawable;


        public static final int[] DateTimePickerView = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView;

        public static final int DateTimePickerView_android_text = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_android_text;

        public static final int DateTimePickerView_android_textColor = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_android_textColor;

        public static final int DateTimePickerView_android_textSize = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_android_textSize;

        public static final int DateTimePickerView_buttonTextColor = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_buttonTextColor;

        public static final int DateTimePickerView_isBottomButton = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_isBottomButton;

        public static final int DateTimePickerView_isCyclic = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_isCyclic;

        public static final int DateTimePickerView_leftButtonText = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_leftButtonText;

        public static final int DateTimePickerView_needConstraint = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_needConstraint;

        public static final int DateTimePickerView_pickerCount = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_pickerCount;

        public static final int DateTimePickerView_repeatDays = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_repeatDays;

        public static final int DateTimePickerView_repeatLabel = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_repeatLabel;

        public static final int DateTimePickerView_rightButtonText = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_rightButtonText;

        public static final int DateTimePickerView_showRepeatDay = com.syvolin.yicamerasdk.R.styleable.DateTimePickerView_showRepeatDay;


        public static final int[] FavorLayout = com.syvolin.yicamerasdk.R.styleable.FavorLayout;

        public static final int FavorLayout_drawables = com.syvolin.yicamerasdk.R.styleable.FavorLayout_drawables;


        public static final int[] LabelLayout = com.syvolin.yicamerasdk.R.styleable.LabelLayout;

        public static final int LabelLayout_description_view_class = com.syvolin.yicamerasdk.R.styleable.LabelLayout_description_view_class;

        public static final int LabelLayout_layout_title = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_title;

        public static final int LabelLayout_layout_subTitle = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_subTitle;

        public static final int LabelLayout_layout_icon = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_icon;

        public static final int LabelLayout_layout_dividerColor = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_dividerColor;

        public static final int LabelLayout_layout_lineType = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_lineType;

        public static final int LabelLayout_layout_padding = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_padding;

        public static final int LabelLayout_layout_line_top =com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_line_top;


        public static final int LabelLayout_layout_line_bottom = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_line_bottom;

        public static final int LabelLayout_layout_indicatorType = com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_indicatorType;



        public static final int LabelLayout_layout_description =  com.syvolin.yicamerasdk.R.styleable.LabelLayout_layout_description;



        public static final int[] MaterialCalendarView = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView;

        public static final int MaterialCalendarView_mcv_arrowColor = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_arrowColor;

        public static final int MaterialCalendarView_mcv_dateTextAppearance = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_dateTextAppearance;

        public static final int MaterialCalendarView_mcv_firstDayOfWeek = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_firstDayOfWeek;

        public static final int MaterialCalendarView_mcv_headerTextAppearance = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_headerTextAppearance;

        public static final int MaterialCalendarView_mcv_leftArrowMask = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_leftArrowMask;

        public static final int MaterialCalendarView_mcv_monthLabels = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_monthLabels;

        public static final int MaterialCalendarView_mcv_rightArrowMask = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_rightArrowMask;

        public static final int MaterialCalendarView_mcv_selectionColor = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_selectionColor;

        public static final int MaterialCalendarView_mcv_showOtherDates = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_showOtherDates;

        public static final int MaterialCalendarView_mcv_tileSize = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_tileSize;

        public static final int MaterialCalendarView_mcv_weekDayLabels = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_weekDayLabels;

        public static final int MaterialCalendarView_mcv_weekDayTextAppearance = com.syvolin.yicamerasdk.R.styleable.MaterialCalendarView_mcv_weekDayTextAppearance;


        public static final int[] YRoundProgressBar = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar;

        public static final int YRoundProgressBar_y_backColor = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_backColor;

        public static final int YRoundProgressBar_y_isClockwise = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_isClockwise;

        public static final int YRoundProgressBar_y_isRoundCap = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_isRoundCap;

        public static final int YRoundProgressBar_y_max = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_max;

        public static final int YRoundProgressBar_y_roundColor = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundColor;

        public static final int YRoundProgressBar_y_roundProgressColor = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundProgressColor;

        public static final int YRoundProgressBar_y_roundWidth = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_roundWidth;

        public static final int YRoundProgressBar_y_startAngle = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_startAngle;

        public static final int YRoundProgressBar_y_style = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_style;

        public static final int YRoundProgressBar_y_textColor = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textColor;

        public static final int YRoundProgressBar_y_textIsDisplayable = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textIsDisplayable;

        public static final int YRoundProgressBar_y_textSize = com.syvolin.yicamerasdk.R.styleable.YRoundProgressBar_y_textSize;
    }

    public static final class string {
        public static final int Alarm_Picture_shelving = com.syvolin.yicamerasdk.R.string.Alarm_Picture_shelving;
        public static final int Alarm_Picture_shelving_invitare = com.syvolin.yicamerasdk.R.string.Alarm_Picture_shelving_invitare;
        public static final int Alarm_blur_video_shelving = com.syvolin.yicamerasdk.R.string.Alarm_blur_video_shelving;
        public static final int Alarm_blur_video_shelving_invitare = com.syvolin.yicamerasdk.R.string.Alarm_blur_video_shelving_invitare;
        public static final int Alarm_feedback = com.syvolin.yicamerasdk.R.string.Alarm_feedback;
        public static final int Alarm_reminder_Before_shelving_all = com.syvolin.yicamerasdk.R.string.Alarm_reminder_Before_shelving_all;
        public static final int Alarm_reminder_Before_shelving_part = com.syvolin.yicamerasdk.R.string.Alarm_reminder_Before_shelving_part;
        public static final int Alarm_reminder_shelving_all = com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_all;
        public static final int Alarm_reminder_shelving_invitare_all = com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_invitare_all;
        public static final int Alarm_reminder_shelving_invitare_part = com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_invitare_part;
        public static final int Alarm_reminder_shelving_part = com.syvolin.yicamerasdk.R.string.Alarm_reminder_shelving_part;
        public static final int Alarm_upgraded = com.syvolin.yicamerasdk.R.string.Alarm_upgraded;
        public static final int CompressedVideoSet_1552550376_10 = com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_10;
        public static final int CompressedVideoSet_1552550376_11 = com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_11;
        public static final int CompressedVideoSet_1552550376_17 = com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_17;
        public static final int CompressedVideoSet_1552550376_26 = com.syvolin.yicamerasdk.R.string.CompressedVideoSet_1552550376_26;
        public static final int N_A = com.syvolin.yicamerasdk.R.string.N_A;
        public static final int TimeSwitchDevice_1529666017_119 = com.syvolin.yicamerasdk.R.string.TimeSwitchDevice_1529666017_119;
        public static final int TrackType_audio = com.syvolin.yicamerasdk.R.string.TrackType_audio;
        public static final int TrackType_metadata = com.syvolin.yicamerasdk.R.string.TrackType_metadata;
        public static final int TrackType_subtitle = com.syvolin.yicamerasdk.R.string.TrackType_subtitle;
        public static final int TrackType_timedtext = com.syvolin.yicamerasdk.R.string.TrackType_timedtext;
        public static final int TrackType_unknown = com.syvolin.yicamerasdk.R.string.TrackType_unknown;
        public static final int TrackType_video = com.syvolin.yicamerasdk.R.string.TrackType_video;
        public static final int VideoView_ar_16_9_fit_parent = com.syvolin.yicamerasdk.R.string.VideoView_ar_16_9_fit_parent;
        public static final int VideoView_ar_4_3_fit_parent = com.syvolin.yicamerasdk.R.string.VideoView_ar_4_3_fit_parent;
        public static final int VideoView_ar_aspect_fill_parent = com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_fill_parent;
        public static final int VideoView_ar_aspect_fit_parent = com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_fit_parent;
        public static final int VideoView_ar_aspect_wrap_content = com.syvolin.yicamerasdk.R.string.VideoView_ar_aspect_wrap_content;
    }



}
