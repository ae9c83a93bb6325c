package com.syvolin.alertui;

// Holds the string, layout and id resource constants that forward to the
// yicamerasdk resource table.
public final class R {

    public static final class string {
        public static final int yismart_share_invitation = com.syvolin.yicamerasdk.R.string.yismart_share_invitation;
        public static final int yismart_share_account = com.syvolin.yicamerasdk.R.string.yismart_share_account;
        public final static int yismart_share_guide_1 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_1;
        public final static int yismart_share_guide_2 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_2;
        public final static int yismart_share_hint_invitingMethod = com.syvolin.yicamerasdk.R.string.yismart_share_hint_invitingMethod;
        public final static int yismart_share_permission_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_1;
        public final static int yismart_share_permission_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_2;
        public final static int yismart_share_permission_PTZ_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_1;
        public final static int yismart_share_permission_PTZ_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_2;
        public final static int yismart_share_permission_intercom_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_1;
        public final static int yismart_share_permission_intercom_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_2;

        public final static int yismart_share_permission_button = com.syvolin.yicamerasdk.R.string.yismart_share_permission_button;
        public static final int yismart_pairing_success_ad_4 = com.syvolin.yicamerasdk.R.string.yismart_pairing_success_ad_4;
        public static final int yilife_homepage_2 = com.syvolin.yicamerasdk.R.string.yilife_homepage_2;
        public final static int yilife_pairing_cable_1 = com.syvolin.yicamerasdk.R.string.yilife_pairing_cable_1;
        public final static int yilife_tab_shop = com.syvolin.yicamerasdk.R.string.yilife_tab_shop;

        public final static int yilife_discover_transfercode_success_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_4;
        public final static int yilife_discover_transfercode_success_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_5;
        public final static int yilife_discover_transfercode_success_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_6;
        public final static int yilife_discover_transfercode_success_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_success_7;
        public final static int yilife_discover_transfercode_warn_1 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_1;
        public final static int yilife_discover_transfercode_warn_10 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_10;
        public final static int yilife_discover_transfercode_warn_2 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_2;
        public final static int yilife_discover_transfercode_warn_3 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_3;
        public final static int yilife_discover_transfercode_warn_4 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_4;
        public final static int yilife_discover_transfercode_warn_5 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_5;
        public final static int yilife_discover_transfercode_warn_6 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_6;
        public final static int yilife_discover_transfercode_warn_7 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_7;
        public final static int yilife_discover_transfercode_warn_8 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_8;
        public final static int yilife_discover_transfercode_warn_9 = com.syvolin.yicamerasdk.R.string.yilife_discover_transfercode_warn_9;
        public final static int yilife_ios_setting_alertSchedule_customize = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_alertSchedule_customize;
        public final static int yilife_ios_setting_activityZone_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_activityZone_intro;
        public final static int yilife_ios_setting_humanDetection_intro = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_humanDetection_intro;
        public final static int yilife_ios_smartDetection_avtivityZone = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_avtivityZone;
        public final static int yilife_ios_smartDetection_soundDetection = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundDetection;
        public final static int yilife_ios_smartDetection_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_soundSensitivity;
        public final static int yilife_ios_smartDetection_sensitivity_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_sensitivity_drag;
        public final static int yilife_ios_smartDetection_list_soundSensitivity = com.syvolin.yicamerasdk.R.string.yilife_ios_smartDetection_list_soundSensitivity;
        public final static int yilife_ios_setting_soundDetection_drag = com.syvolin.yicamerasdk.R.string.yilife_ios_setting_soundDetection_drag;
        public final static int yilife_smartDetection_schedule = com.syvolin.yicamerasdk.R.string.yilife_smartDetection_schedule;
        public final static int yilife_homepage_1 = com.syvolin.yicamerasdk.R.string.yilife_homepage_1;
        public static final int yismart_LotString_new_292 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_292;
        public static final int yismart_LotString_new_293 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_293;
        public static final int yismart_LotString_new_294 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_294;
        public static final int yismart_LotString_new_295 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_295;
        public static final int yismart_LotString_new_296 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_296;
        public static final int yismart_LotString_new_297 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_297;
        public static final int yismart_LotString_new_298 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_298;
        public static final int yismart_LotString_new_299 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_299;
        public static final int yismart_LotString_new_300 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_300;
        public static final int yismart_timelapse_logo = com.syvolin.yicamerasdk.R.string.yismart_timelapse_logo;
        public final static int yismart_agreement_location = com.syvolin.yicamerasdk.R.string.yismart_agreement_location;
        public final static int yilife_web_security = com.syvolin.yicamerasdk.R.string.yilife_web_security;
        public final static int yilife_transfercode_page = com.syvolin.yicamerasdk.R.string.yilife_transfercode_page;
        public final static int yilife_profile_about = com.syvolin.yicamerasdk.R.string.yilife_profile_about;
        public final static int yilife_home_noDevice_1 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_1;
        public final static int yilife_home_noDevice_2 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_2;
        public final static int yilife_home_noDevice_3 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_3;
        public final static int yilife_home_noDevice_4 = com.syvolin.yicamerasdk.R.string.yilife_home_noDevice_4;
        public final static int yilife_home_adVideo = com.syvolin.yicamerasdk.R.string.yilife_home_adVideo;
        public final static int yilife_rate_dialogue = com.syvolin.yicamerasdk.R.string.yilife_rate_dialogue;
    }

    public static final class layout {
        public static final int refresh_alert_header = com.syvolin.yicamerasdk.R.layout.refresh_alert_header;
        public static final int activity_h5 = com.syvolin.yicamerasdk.R.layout.activity_h5;

        public static final int refresh_alert_footer = com.syvolin.yicamerasdk.R.layout.refresh_alert_footer;
        public static final int dialog_disclosure = com.syvolin.yicamerasdk.R.layout.dialog_disclosure;
        public static final int message_pinned_header_item = com.syvolin.yicamerasdk.R.layout.message_pinned_header_item;
        public static final int line_horizontal = com.syvolin.yicamerasdk.R.layout.line_horizontal;
        public static final int alert_message_item = com.syvolin.yicamerasdk.R.layout.alert_message_item;
        public static final int progress_loading = com.syvolin.yicamerasdk.R.layout.progress_loading;
        public static final int fragment_alert = com.syvolin.yicamerasdk.R.layout.fragment_alert;
        public static final int network = com.syvolin.yicamerasdk.R.layout.network;
        public static final int new_message_delete = com.syvolin.yicamerasdk.R.layout.new_message_delete;
        public static final int player_message = com.syvolin.yicamerasdk.R.layout.player_message;
        public static final int activity_camera_change_name = com.syvolin.yicamerasdk.R.layout.activity_camera_change_name;
        public static final int alert_calendar_popupwindow =com.syvolin.yicamerasdk.R.layout.alert_calendar_popupwindow;
        public static final int alert_dynamic_item =com.syvolin.yicamerasdk.R.layout.alert_dynamic_item;
        public static final int alert_message_popupwindow =com.syvolin.yicamerasdk.R.layout.alert_message_popupwindow;
        public static final int activity_simple_bar_root = com.syvolin.yicamerasdk.R.layout.activity_simple_bar_root;
        public static final int fragment_simple_dialog = com.syvolin.yicamerasdk.R.layout.fragment_simple_dialog;
        public static final int bar_simple_title = com.syvolin.yicamerasdk.R.layout.bar_simple_title;
        public static final int base_line = com.syvolin.yicamerasdk.R.layout.base_line;

        public static final int cl_table_media_info = com.syvolin.yicamerasdk.R.layout.cl_table_media_info;
        public static final int cl_table_media_info_section = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_section;
        public static final int cl_table_media_info_row1 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row1;
        public static final int cl_table_media_info_row2 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row2;
    }

    public static final class id {
        public static final int subscription_manager = com.syvolin.yicamerasdk.R.id.subscription_manager;
        public static final int human_traffic_statistics_share = com.syvolin.yicamerasdk.R.id.human_traffic_statistics_share;
        public static final int tag_first = com.syvolin.yicamerasdk.R.id.tag_first;
        public static final int tag_second = com.syvolin.yicamerasdk.R.id.tag_second;
        public static final int messageNickname = com.syvolin.yicamerasdk.R.id.messageNickname;
        public static final int itemNickname = com.syvolin.yicamerasdk.R.id.itemNickname;
        public static final int container = com.syvolin.yicamerasdk.R.id.container;
        public static final int setting = com.syvolin.yicamerasdk.R.id.setting;
        public static final int improve = com.syvolin.yicamerasdk.R.id.improve;
        public static final int rotateloading = com.syvolin.yicamerasdk.R.id.rotateloading;
        public static final int loadingImage = com.syvolin.yicamerasdk.R.id.loadingImage;
        public static final int loadingMessage =com.syvolin.yicamerasdk.R.id.loadingMessage;
        public static final int noNetworkRelative = com.syvolin.yicamerasdk.R.id.noNetworkRelative;
        public static final int noNetworkDeleteImage = com.syvolin.yicamerasdk.R.id.noNetworkDeleteImage;
        public static final int messageItemSmg = com.syvolin.yicamerasdk.R.id.messageItemSmg;
        public static final int messageItemTime = com.syvolin.yicamerasdk.R.id.messageItemTime;
        public static final int messageItemAlertImg = com.syvolin.yicamerasdk.R.id.messageItemAlertImg;
        public static final int pinnedListView = com.syvolin.yicamerasdk.R.id.pinnedListView;
        public static final int rvCameraNames = com.syvolin.yicamerasdk.R.id.rvCameraNames;
        public static final int refresh_alert_header_image = com.syvolin.yicamerasdk.R.id.refresh_alert_header_image;
        public static final int refresh_alert_header_text = com.syvolin.yicamerasdk.R.id.refresh_alert_header_text;
        public static final int refresh_alert_footer_image = com.syvolin.yicamerasdk.R.id.refresh_alert_footer_image;
        public static final int refresh_alert_footer_text = com.syvolin.yicamerasdk.R.id.refresh_alert_footer_text;

        public static final int alertNoCamera = com.syvolin.yicamerasdk.R.id.alertNoCamera;
        public static final int messageTypeAlertImg = com.syvolin.yicamerasdk.R.id.messageTypeAlertImg;
        public static final int cameraTypeList = com.syvolin.yicamerasdk.R.id.cameraTypeList;
        public static final int cameraTypeText = com.syvolin.yicamerasdk.R.id.cameraTypeText;
        public static final int messageImageChoose = com.syvolin.yicamerasdk.R.id.messageImageChoose;
        public static final int cameraAlertList = com.syvolin.yicamerasdk.R.id.cameraAlertList;

        public static final int alertReadText = com.syvolin.yicamerasdk.R.id.alertReadText;
        public static final int alertDeleteText = com.syvolin.yicamerasdk.R.id.alertDeleteText;
        public static final int cleanImage = com.syvolin.yicamerasdk.R.id.cleanImage;

        public static final int alertNoMessageText = com.syvolin.yicamerasdk.R.id.alertNoMessageText;
        public static final int alertPullToRefresh = com.syvolin.yicamerasdk.R.id.alertPullToRefresh;
        public static final int tv_text = com.syvolin.yicamerasdk.R.id.tv_text;
        public static final int cameraDynamic = com.syvolin.yicamerasdk.R.id.cameraDynamic;
        public static final int sunday = com.syvolin.yicamerasdk.R.id.sunday;
        public static final int textItem = com.syvolin.yicamerasdk.R.id.textItem;
        public static final int monday = com.syvolin.yicamerasdk.R.id.monday;
        public static final int tuesday = com.syvolin.yicamerasdk.R.id.tuesday;
        public static final int wednesday = com.syvolin.yicamerasdk.R.id.wednesday;
        public static final int thursday = com.syvolin.yicamerasdk.R.id.thursday;
        public static final int friday = com.syvolin.yicamerasdk.R.id.friday;
        public static final int saturday = com.syvolin.yicamerasdk.R.id.saturday;
        public static final int calendarView = com.syvolin.yicamerasdk.R.id.calendarView;
        public static final int alertCancel = com.syvolin.yicamerasdk.R.id.alertCancel;
        public static final int selectAll = com.syvolin.yicamerasdk.R.id.selectAll;
        public static final int cameraCurrentTime = com.syvolin.yicamerasdk.R.id.cameraCurrentTime;
        public static final int message = com.syvolin.yicamerasdk.R.id.message;
        public static final int root_view = com.syvolin.yicamerasdk.R.id.root_view;
        public static final int content = com.syvolin.yicamerasdk.R.id.content;
        public static final int save = com.syvolin.yicamerasdk.R.id.save;
        public static final int btnSave = com.syvolin.yicamerasdk.R.id.btnSave;
        public static final int imageEdit = com.syvolin.yicamerasdk.R.id.imageEdit;
        public static final int edtNickName = com.syvolin.yicamerasdk.R.id.edtNickName;

        public static final int name = com.syvolin.yicamerasdk.R.id.name;
        public static final int value = com.syvolin.yicamerasdk.R.id.value;
        public static final int FILL = com.syvolin.yicamerasdk.R.id.FILL;

        public static final int add = com.syvolin.yicamerasdk.R.id.add;
        public static final int edit = com.syvolin.yicamerasdk.R.id.edit;
        public static final int delete = com.syvolin.yicamerasdk.R.id.delete;
        public static final int remove = com.syvolin.yicamerasdk.R.id.remove;
        public static final int STROKE = com.syvolin.yicamerasdk.R.id.STROKE;

        public static final int none = com.syvolin.yicamerasdk.R.id.none;
        public static final int left = com.syvolin.yicamerasdk.R.id.left;
        public static final int right = com.syvolin.yicamerasdk.R.id.right;
        public static final int no_padding = com.syvolin.yicamerasdk.R.id.no_padding;
        public static final int left_padding = com.syvolin.yicamerasdk.R.id.left_padding;
        public static final int right_padding = com.syvolin.yicamerasdk.R.id.right_padding;
        public static final int both_padding = com.syvolin.yicamerasdk.R.id.both_padding;

        public static final int glide_image_uri = com.syvolin.yicamerasdk.R.id.glide_image_uri;

        public static final int collapseToolbar = com.syvolin.yicamerasdk.R.id.collapseToolbar;
        public static final int appbarlayout = com.syvolin.yicamerasdk.R.id.appbarlayout;

        public static final int ivFaceDefault = com.syvolin.yicamerasdk.R.id.ivFaceDefault;
        public static final int ivFaces = com.syvolin.yicamerasdk.R.id.ivFaces;
        public static final int scrollView = com.syvolin.yicamerasdk.R.id.scrollView;
        public static final int barTitle = com.syvolin.yicamerasdk.R.id.barTitle;
        public static final int my_order = com.syvolin.yicamerasdk.R.id.my_order;
        public static final int exchangeCoupon = com.syvolin.yicamerasdk.R.id.exchangeCoupon;
        public static final int freeTrail = com.syvolin.yicamerasdk.R.id.freeTrail;
        public static final int watch_cloud = com.syvolin.yicamerasdk.R.id.watch_cloud;
        public static final int bind_failure_faq = com.syvolin.yicamerasdk.R.id.bind_failure_faq;
        public static final int tvCopy = com.syvolin.yicamerasdk.R.id.tvCopy;
        public static final int tvUID = com.syvolin.yicamerasdk.R.id.tvUID;
        public static final int lineAntsDialog = com.syvolin.yicamerasdk.R.id.lineAntsDialog;
        public static final int svAntsDialogContent = com.syvolin.yicamerasdk.R.id.svAntsDialogContent;
        public static final int tvAntsDialogContent = com.syvolin.yicamerasdk.R.id.tvAntsDialogContent;
        public static final int btnAntsDialogLeft = com.syvolin.yicamerasdk.R.id.btnAntsDialogLeft;
        public static final int btnAntsDialogRight = com.syvolin.yicamerasdk.R.id.btnAntsDialogRight;
        public static final int tvAntsDialogTitle = com.syvolin.yicamerasdk.R.id.tvAntsDialogTitle;
        public static final int tvSubTitle = com.syvolin.yicamerasdk.R.id.tvSubTitle;
        public static final int tvTitle = com.syvolin.yicamerasdk.R.id.tvTitle;
        public static final int group_setting = com.syvolin.yicamerasdk.R.id.group_setting;
        public static final int line1 = com.syvolin.yicamerasdk.R.id.line1;
        public static final int ivVerticalLine = com.syvolin.yicamerasdk.R.id.ivVerticalLine;
        public static final int titleLayoutShow = com.syvolin.yicamerasdk.R.id.titleLayoutShow;
        public static final int layout_root_content = com.syvolin.yicamerasdk.R.id.layout_root_content;
        public static final int content_ll = com.syvolin.yicamerasdk.R.id.content_ll;
        public static final int llMenu = com.syvolin.yicamerasdk.R.id.llMenu;
        public static final int rlBase = com.syvolin.yicamerasdk.R.id.rlBase;
        public static final int tv_cancel = com.syvolin.yicamerasdk.R.id.tv_cancel;
        public static final int tv_confirm = com.syvolin.yicamerasdk.R.id.tv_confirm;
        public static final int layout_switch = com.syvolin.yicamerasdk.R.id.layout_switch;
        public static final int on = com.syvolin.yicamerasdk.R.id.on;
        public static final int off = com.syvolin.yicamerasdk.R.id.off;
        public static final int table = com.syvolin.yicamerasdk.R.id.table;
        public static final int guideline1 = com.syvolin.yicamerasdk.R.id.guideline1;
        public static final int guideline2 = com.syvolin.yicamerasdk.R.id.guideline2;
        public static final int guideline3 = com.syvolin.yicamerasdk.R.id.guideline3;
        public static final int guideline4 = com.syvolin.yicamerasdk.R.id.guideline4;
        public static final int mcv_pager = com.syvolin.yicamerasdk.R.id.mcv_pager;
        public static final int guideline5 = com.syvolin.yicamerasdk.R.id.guideline5;
        public static final int guideline6 = com.syvolin.yicamerasdk.R.id.guideline6;
        public static final int arrows = com.syvolin.yicamerasdk.R.id.arrows;
        public static final int horizontalLineView = com.syvolin.yicamerasdk.R.id.horizontalLineView;
        public static final int baseLine = com.syvolin.yicamerasdk.R.id.baseLine;
        public static final int choose = com.syvolin.yicamerasdk.R.id.choose;
        public static final int cancel = com.syvolin.yicamerasdk.R.id.cancel;

        public static final int ivNavigation = com.syvolin.yicamerasdk.R.id.ivNavigation;
        public static final int dWebview = com.syvolin.yicamerasdk.R.id.dWebview;
    }
}
