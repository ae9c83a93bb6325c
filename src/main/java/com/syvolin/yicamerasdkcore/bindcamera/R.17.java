package com.syvolin.yicamerasdkcore.bindcamera;

/**
 * Resource-id holder for this package. The constants of the nested attr and array
 * classes forward to the matching ids in the SDK's resources.
 */
public final class R {

  public static final class array {
    public static final int array_camera_name_preset = com.syvolin.yicamerasdk.R.array.array_camera_name_preset;
  }

  public static final class attr {
    public static final int RoundRadius = com.syvolin.yicamerasdk.R.attr.RoundRadius;
    public static final int border = com.syvolin.yicamerasdk.R.attr.border;

    /**
     * The border color
     */
    public static final int border_color = com.syvolin.yicamerasdk.R.attr.border_color;

    /**
     * The border width
     */
    public static final int border_width = com.syvolin.yicamerasdk.R.attr.border_width;
    public static final int circularImageViewStyle = com.syvolin.yicamerasdk.R.attr.circularImageViewStyle;
    public static final int description_view_class = com.syvolin.yicamerasdk.R.attr.description_view_class;
    public static final int gridSpacing = com.syvolin.yicamerasdk.R.attr.gridSpacing;
    public static final int layout_description = com.syvolin.yicamerasdk.R.attr.layout_description;
    public static final int layout_dividerColor = com.syvolin.yicamerasdk.R.attr.layout_dividerColor;
    public static final int layout_icon = com.syvolin.yicamerasdk.R.attr.layout_icon;
    public static final int layout_indicatorType = com.syvolin.yicamerasdk.R.attr.layout_indicatorType;
    public static final int layout_lineType = com.syvolin.yicamerasdk.R.attr.layout_lineType;
    public static final int layout_line_bottom = com.syvolin.yicamerasdk.R.attr.layout_line_bottom;
    public static final int layout_line_top = com.syvolin.yicamerasdk.R.attr.layout_line_top;
    public static final int layout_padding = com.syvolin.yicamerasdk.R.attr.layout_padding;

    /**
     * The subtitle
     */
    public static final int layout_subTitle = com.syvolin.yicamerasdk.R.attr.layout_subTitle;
    public static final int layout_title = com.syvolin.yicamerasdk.R.attr.layout_title;
    public static final int loading_color = com.syvolin.yicamerasdk.R.attr.loading_color;
    public static final int loading_width = com.syvolin.yicamerasdk.R.attr.loading_width;

    /**
     * the max height
     */
    public static final int maxHeight = com.syvolin.yicamerasdk.R.attr.maxHeight;
    public static final int mcv_arrowColor = com.syvolin.yicamerasdk.R.attr.mcv_arrowColor;
    public static final int mcv_dateTextAppearance = com.syvolin.yicamerasdk.R.attr.mcv_dateTextAppearance;
    public static final int mcv_firstDayOfWeek = com.syvolin.yicamerasdk.R.attr.mcv_firstDayOfWeek;
    public static final int mcv_headerTextAppearance = com.syvolin.yicamerasdk.R.attr.mcv_headerTextAppearance;
    public static final int mcv_leftArrowMask = com.syvolin.yicamerasdk.R.attr.mcv_leftArrowMask;
    public static final int mcv_monthLabels = com.syvolin.yicamerasdk.R.attr.mcv_monthLabels;
    public static final int mcv_rightArrowMask = com.syvolin.yicamerasdk.R.attr.mcv_rightArrowMask;
    public static final int mcv_selectionColor = com.syvolin.yicamerasdk.R.attr.mcv_selectionColor;
    public static final int mcv_showOtherDates = com.syvolin.yicamerasdk.R.attr.mcv_showOtherDates;
    public static final int mcv_tileSize = com.syvolin.yicamerasdk.R.attr.mcv_tileSize;
    public static final int mcv_weekDayLabels = com.syvolin.yicamerasdk.R.attr.mcv_weekDayLabels;
    public static final int mcv_weekDayTextAppearance = com.syvolin.yicamerasdk.R.attr.mcv_weekDayTextAppearance;
    public static final int shadow = com.syvolin.yicamerasdk.R.attr.shadow;

    /**
     * The shadow position
     */
    public static final int shadow_position = com.syvolin.yicamerasdk.R.attr.shadow_position;
    public static final int y_backColor = com.syvolin.yicamerasdk.R.attr.y_backColor;
    public static final int y_isClockwise = com.syvolin.yicamerasdk.R.attr.y_isClockwise;
    public static final int y_isRoundCap = com.syvolin.yicamerasdk.R.attr.y_isRoundCap;
    public static final int y_max = com.syvolin.yicamerasdk.R.attr.y_max;
    public static final int y_roundColor = com.syvolin.yicamerasdk.R.attr.y_roundColor;
    public static final int y_roundProgressColor = com.syvolin.yicamerasdk.R.attr.y_roundProgressColor;
    public static final int y_roundWidth = com.syvolin.yicamerasdk.R.attr.y_roundWidth;
    public static final int y_startAngle = com.syvolin.yicamerasdk.R.attr.y_startAngle;
    public static final int y_style = com.syvolin.yicamerasdk.R.attr.y_style;
    public static final int y_textColor = com.syvolin.yicamerasdk.R.attr.y_textColor;
    public static final int y_textIsDisplayable = com.syvolin.yicamerasdk.R.attr.y_textIsDisplayable;
    public static final int y_textSize = com.syvolin.yicamerasdk.R.attr.y_textSize;
  }

}
