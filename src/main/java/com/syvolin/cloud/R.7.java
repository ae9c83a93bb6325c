package com.syvolin.cloud;

// String, layout and id resource constants that mirror those of
// com.syvolin.yicamerasdk.R.
public final class R {
	public static final class layout {
		public static final int activity_camera_change_name=com.syvolin.yicamerasdk.R.layout.activity_camera_change_name;

		public static final int activity_h5 = com.syvolin.yicamerasdk.R.layout.activity_h5;

		public static final int activity_simple_bar_root = com.syvolin.yicamerasdk.R.layout.activity_simple_bar_root;

		public static final int bar_simple_title = com.syvolin.yicamerasdk.R.layout.bar_simple_title;

		public static final int base_line = com.syvolin.yicamerasdk.R.layout.base_line;

		public static final int cl_activity_charge_code = com.syvolin.yicamerasdk.R.layout.cl_activity_charge_code;

		public static final int cl_activity_cloud_image_index = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_image_index;

		public static final int cl_activity_cloud_management = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_management;

		public static final int cl_activity_cloud_management_service_manage = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_management_service_manage;

		public static final int cl_activity_cloud_my = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_my;

		public static final int cl_activity_cloud_storage = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_storage;

		public static final int cl_activity_cloud_video_download = com.syvolin.yicamerasdk.R.layout.cl_activity_cloud_video_download;

		public static final int cl_activity_confirm_service = com.syvolin.yicamerasdk.R.layout.cl_activity_confirm_service;

		public static final int cl_activity_emergency_response = com.syvolin.yicamerasdk.R.layout.cl_activity_emergency_response;

		public static final int cl_activity_enter_address = com.syvolin.yicamerasdk.R.layout.cl_activity_enter_address;

		public static final int cl_activity_more_information = com.syvolin.yicamerasdk.R.layout.cl_activity_more_information;

		public static final int cl_activity_not_ready = com.syvolin.yicamerasdk.R.layout.cl_activity_not_ready;

		public static final int cl_activity_pending_service = com.syvolin.yicamerasdk.R.layout.cl_activity_pending_service;

		public static final int cl_activity_select_device = com.syvolin.yicamerasdk.R.layout.cl_activity_select_device;

		public static final int cl_activity_select_location = com.syvolin.yicamerasdk.R.layout.cl_activity_select_location;

		public static final int cl_activity_user_coupon = com.syvolin.yicamerasdk.R.layout.cl_activity_user_coupon;

		public static final int cl_activity_video_cloud = com.syvolin.yicamerasdk.R.layout.cl_activity_video_cloud;

		public static final int cl_cloud_device_select_item = com.syvolin.yicamerasdk.R.layout.cl_cloud_device_select_item;

		public static final int cl_cloud_management_service_item_layout = com.syvolin.yicamerasdk.R.layout.cl_cloud_management_service_item_layout;

		public static final int cl_dialog_cloud_video_delete = com.syvolin.yicamerasdk.R.layout.cl_dialog_cloud_video_delete;

		public static final int cl_dialog_exchange_coupon = com.syvolin.yicamerasdk.R.layout.cl_dialog_exchange_coupon;

		public static final int cl_dialog_save_subscription_management_layout = com.syvolin.yicamerasdk.R.layout.cl_dialog_save_subscription_management_layout;

		public static final int cl_fragment_cloud_management = com.syvolin.yicamerasdk.R.layout.cl_fragment_cloud_management;

		public static final int cl_fragment_cloud_my = com.syvolin.yicamerasdk.R.layout.cl_fragment_cloud_my;

		public static final int cl_fragment_cloud_upgrade = com.syvolin.yicamerasdk.R.layout.cl_fragment_cloud_upgrade;

		public static final int cl_fragment_cloud_video = com.syvolin.yicamerasdk.R.layout.cl_fragment_cloud_video;

		public static final int cl_fragment_e911_dialog = com.syvolin.yicamerasdk.R.layout.cl_fragment_e911_dialog;

		public static final int cl_grid_item_cloud_image = com.syvolin.yicamerasdk.R.layout.cl_grid_item_cloud_image;

		public static final int cl_grid_item_cloud_title = com.syvolin.yicamerasdk.R.layout.cl_grid_item_cloud_title;

		public static final int cl_imageindex_calendar_popupwindow = com.syvolin.yicamerasdk.R.layout.cl_imageindex_calendar_popupwindow;

		public static final int cl_item_address = com.syvolin.yicamerasdk.R.layout.cl_item_address;

		public static final int cl_item_camera_in_service = com.syvolin.yicamerasdk.R.layout.cl_item_camera_in_service;

		public static final int cl_item_cloud_image = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_image;

		public static final int cl_item_cloud_introduction = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_introduction;

		public static final int cl_item_cloud_management_device_list_grid = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_management_device_list_grid;

		public static final int cl_item_cloud_management_device_list_linear = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_management_device_list_linear;

		public static final int cl_item_cloud_manager_detail = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_manager_detail;

		public static final int cl_item_cloud_manager_detail_bottom = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_manager_detail_bottom;

		public static final int cl_item_cloud_video_download = com.syvolin.yicamerasdk.R.layout.cl_item_cloud_video_download;

		public static final int cl_item_google_address = com.syvolin.yicamerasdk.R.layout.cl_item_google_address;

		public static final int cl_item_seek_date_list = com.syvolin.yicamerasdk.R.layout.cl_item_seek_date_list;

		public static final int cl_item_service_manage_camera_grid = com.syvolin.yicamerasdk.R.layout.cl_item_service_manage_camera_grid;

		public static final int cl_item_service_manage_camera_list = com.syvolin.yicamerasdk.R.layout.cl_item_service_manage_camera_list;

		public static final int cl_layout_device_header = com.syvolin.yicamerasdk.R.layout.cl_layout_device_header;

		public static final int cl_layout_emergency_device_item = com.syvolin.yicamerasdk.R.layout.cl_layout_emergency_device_item;

		public static final int cl_layout_emergency_response_head = com.syvolin.yicamerasdk.R.layout.cl_layout_emergency_response_head;

		public static final int cl_layout_emergency_response_item = com.syvolin.yicamerasdk.R.layout.cl_layout_emergency_response_item;

		public static final int cl_layout_renew_service = com.syvolin.yicamerasdk.R.layout.cl_layout_renew_service;

		public static final int cl_layout_select_device_head1 = com.syvolin.yicamerasdk.R.layout.cl_layout_select_device_head1;

		public static final int cl_layout_select_device_head2 = com.syvolin.yicamerasdk.R.layout.cl_layout_select_device_head2;

		public static final int cl_layout_select_device_item = com.syvolin.yicamerasdk.R.layout.cl_layout_select_device_item;

		public static final int cl_network = com.syvolin.yicamerasdk.R.layout.cl_network;

		public static final int cl_photo_snap_popup = com.syvolin.yicamerasdk.R.layout.cl_photo_snap_popup;

		public static final int cl_photo_snap_popup_h = com.syvolin.yicamerasdk.R.layout.cl_photo_snap_popup_h;

		public static final int cl_table_media_info = com.syvolin.yicamerasdk.R.layout.cl_table_media_info;

		public static final int cl_table_media_info_row1 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row1;

		public static final int cl_table_media_info_row2 = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_row2;

		public static final int cl_table_media_info_section = com.syvolin.yicamerasdk.R.layout.cl_table_media_info_section;

		public static final int cl_video_speed_item = com.syvolin.yicamerasdk.R.layout.cl_video_speed_item;

		public static final int cl_video_speed_select_popupwindow = com.syvolin.yicamerasdk.R.layout.cl_video_speed_select_popupwindow;

		public static final int cl_widget_camera_progress = com.syvolin.yicamerasdk.R.layout.cl_widget_camera_progress;

		public static final int dialog_disclosure = com.syvolin.yicamerasdk.R.layout.dialog_disclosure;

		public static final int fragment_simple_dialog = com.syvolin.yicamerasdk.R.layout.fragment_simple_dialog;

		public static final int line_horizontal = com.syvolin.yicamerasdk.R.layout.line_horizontal;

		public static final int progress_loading = com.syvolin.yicamerasdk.R.layout.progress_loading;

		public static final int refresh_alert_footer = com.syvolin.yicamerasdk.R.layout.refresh_alert_footer;

		public static final int refresh_alert_header = com.syvolin.yicamerasdk.R.layout.refresh_alert_header;
	}
	public static final class string {
		public static final int yismart_LotString_new_300 = com.syvolin.yicamerasdk.R.string.yismart_LotString_new_300;

		public static final int yismart_agreement_location = com.syvolin.yicamerasdk.R.string.yismart_agreement_location;

		public static final int yismart_pairing_success_ad_4 = com.syvolin.yicamerasdk.R.string.yismart_pairing_success_ad_4;

		public static final int yismart_share_account = com.syvolin.yicamerasdk.R.string.yismart_share_account;

		public static final int yismart_share_guide_1 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_1;

		public static final int yismart_share_guide_2 = com.syvolin.yicamerasdk.R.string.yismart_share_guide_2;

		public static final int yismart_share_hint_invitingMethod = com.syvolin.yicamerasdk.R.string.yismart_share_hint_invitingMethod;

		public static final int yismart_share_invitation = com.syvolin.yicamerasdk.R.string.yismart_share_invitation;

		public static final int yismart_share_permission_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_1;

		public static final int yismart_share_permission_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_2;

		public static final int yismart_share_permission_PTZ_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_1;

		public static final int yismart_share_permission_PTZ_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_PTZ_2;

		public static final int yismart_share_permission_button = com.syvolin.yicamerasdk.R.string.yismart_share_permission_button;

		public static final int yismart_share_permission_intercom_1 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_1;

		public static final int yismart_share_permission_intercom_2 = com.syvolin.yicamerasdk.R.string.yismart_share_permission_intercom_2;

		public static final int yismart_timelapse_logo = com.syvolin.yicamerasdk.R.string.yismart_timelapse_logo;

		public static final int zip_tip = com.syvolin.yicamerasdk.R.string.zip_tip;
	}
	public static final class id {
		public static final int  FILL=com.syvolin.yicamerasdk.R.id.FILL;

		public static final int  STROKE=com.syvolin.yicamerasdk.R.id.STROKE;

		public static final int add = com.syvolin.yicamerasdk.R.id.add;

		public static final int addCloudDeviceLayout = com.syvolin.yicamerasdk.R.id.addCloudDeviceLayout;

		public static final int addDeviceCountText = com.syvolin.yicamerasdk.R.id.addDeviceCountText;

		public static final int ai_index_title_rl = com.syvolin.yicamerasdk.R.id.ai_index_title_rl;

		public static final int arrows = com.syvolin.yicamerasdk.R.id.arrows;

		public static final int barTitle = com.syvolin.yicamerasdk.R.id.barTitle;

		public static final int baseLine = com.syvolin.yicamerasdk.R.id.baseLine;

		public static final int bind_failure_faq = com.syvolin.yicamerasdk.R.id.bind_failure_faq;

		public static final int blue = com.syvolin.yicamerasdk.R.id.blue;

		public static final int both_padding = com.syvolin.yicamerasdk.R.id.both_padding;

		public static final int btnAntsDialogLeft = com.syvolin.yicamerasdk.R.id.btnAntsDialogLeft;

		public static final int btnAntsDialogRight = com.syvolin.yicamerasdk.R.id.btnAntsDialogRight;

		public static final int btnCloudStorage1 = com.syvolin.yicamerasdk.R.id.btnCloudStorage1;

		public static final int btnCloudStorage2 = com.syvolin.yicamerasdk.R.id.btnCloudStorage2;

		public static final int btnEnterAlbum = com.syvolin.yicamerasdk.R.id.btnEnterAlbum;

		public static final int btnLearnMore = com.syvolin.yicamerasdk.R.id.btnLearnMore;

		public static final int btnSave = com.syvolin.yicamerasdk.R.id.btnSave;

		public static final int btnUpdate = com.syvolin.yicamerasdk.R.id.btnUpdate;

		public static final int btnUpgrade = com.syvolin.yicamerasdk.R.id.btnUpgrade;

		public static final int buyMyCloudLabel = com.syvolin.yicamerasdk.R.id.buyMyCloudLabel;

		public static final int calendarView = com.syvolin.yicamerasdk.R.id.calendarView;

		public static final int camera_name = com.syvolin.yicamerasdk.R.id.camera_name;

		public static final int camera_name_tv = com.syvolin.yicamerasdk.R.id.camera_name_tv;

		public static final int cancel = com.syvolin.yicamerasdk.R.id.cancel;

		public static final int cancelSelectText = com.syvolin.yicamerasdk.R.id.cancelSelectText;

		public static final int cbAudio = com.syvolin.yicamerasdk.R.id.cbAudio;

		public static final int cbAudioL = com.syvolin.yicamerasdk.R.id.cbAudioL;

		public static final int choose = com.syvolin.yicamerasdk.R.id.choose;

		public static final int cleanImage = com.syvolin.yicamerasdk.R.id.cleanImage;

		public static final int cloudCameraNameText = com.syvolin.yicamerasdk.R.id.cloudCameraNameText;

		public static final int cloudCameraSnapImg = com.syvolin.yicamerasdk.R.id.cloudCameraSnapImg;

		public static final int cloudDueDateText = com.syvolin.yicamerasdk.R.id.cloudDueDateText;

		public static final int cloudImageEmptyLayout = com.syvolin.yicamerasdk.R.id.cloudImageEmptyLayout;

		public static final int cloudImageGridView = com.syvolin.yicamerasdk.R.id.cloudImageGridView;

		public static final int cloudImageLayout = com.syvolin.yicamerasdk.R.id.cloudImageLayout;

		public static final int cloudImageListView = com.syvolin.yicamerasdk.R.id.cloudImageListView;

		public static final int cloudImagePullToRefresh = com.syvolin.yicamerasdk.R.id.cloudImagePullToRefresh;

		public static final int cloudImageSubtitle = com.syvolin.yicamerasdk.R.id.cloudImageSubtitle;

		public static final int cloudImageSubtitle2 = com.syvolin.yicamerasdk.R.id.cloudImageSubtitle2;

		public static final int cloudImageTitle = com.syvolin.yicamerasdk.R.id.cloudImageTitle;

		public static final int cloudProgressPromptText = com.syvolin.yicamerasdk.R.id.cloudProgressPromptText;

		public static final int cloudUploadVideoText = com.syvolin.yicamerasdk.R.id.cloudUploadVideoText;

		public static final int cloudVideoNoTask = com.syvolin.yicamerasdk.R.id.cloudVideoNoTask;

		public static final int cloud_buy = com.syvolin.yicamerasdk.R.id.cloud_buy;

		public static final int cloud_intro_iv = com.syvolin.yicamerasdk.R.id.cloud_intro_iv;

		public static final int cloud_intro_rl = com.syvolin.yicamerasdk.R.id.cloud_intro_rl;

		public static final int cloud_intro_tv = com.syvolin.yicamerasdk.R.id.cloud_intro_tv;

		public static final int cloud_rl = com.syvolin.yicamerasdk.R.id.cloud_rl;

		public static final int cloud_setting_iv = com.syvolin.yicamerasdk.R.id.cloud_setting_iv;

		public static final int clound_to_buy = com.syvolin.yicamerasdk.R.id.clound_to_buy;

		public static final int content = com.syvolin.yicamerasdk.R.id.content;

		public static final int content_ll = com.syvolin.yicamerasdk.R.id.content_ll;

		public static final int couponDetail = com.syvolin.yicamerasdk.R.id.couponDetail;

		public static final int couponDetailLayout = com.syvolin.yicamerasdk.R.id.couponDetailLayout;

		public static final int couponExchangeCode = com.syvolin.yicamerasdk.R.id.couponExchangeCode;

		public static final int couponExchangeTitle = com.syvolin.yicamerasdk.R.id.couponExchangeTitle;

		public static final int couponValidateTime = com.syvolin.yicamerasdk.R.id.couponValidateTime;

		public static final int couponViewPager = com.syvolin.yicamerasdk.R.id.couponViewPager;

		public static final int ctvUrl = com.syvolin.yicamerasdk.R.id.ctvUrl;

		public static final int dWebview = com.syvolin.yicamerasdk.R.id.dWebview;

		public static final int dateLayout = com.syvolin.yicamerasdk.R.id.dateLayout;

		public static final int dateTextView = com.syvolin.yicamerasdk.R.id.dateTextView;

		public static final int delete = com.syvolin.yicamerasdk.R.id.delete;

		public static final int deviceIcon = com.syvolin.yicamerasdk.R.id.deviceIcon;

		public static final int deviceNickname = com.syvolin.yicamerasdk.R.id.deviceNickname;

		public static final int deviceSelectIcon = com.syvolin.yicamerasdk.R.id.deviceSelectIcon;

		public static final int deviceStateText = com.syvolin.yicamerasdk.R.id.deviceStateText;

		public static final int downloadSelectTimePrompt = com.syvolin.yicamerasdk.R.id.downloadSelectTimePrompt;

		public static final int downloadSelectTimePrompt2 = com.syvolin.yicamerasdk.R.id.downloadSelectTimePrompt2;

		public static final int download_ctrl_rl = com.syvolin.yicamerasdk.R.id.download_ctrl_rl;

		public static final int dragSelectAreaView = com.syvolin.yicamerasdk.R.id.dragSelectAreaView;

		public static final int edit = com.syvolin.yicamerasdk.R.id.edit;

		public static final int edtNickName = com.syvolin.yicamerasdk.R.id.edtNickName;

		public static final int enterMyCloud = com.syvolin.yicamerasdk.R.id.enterMyCloud;

		public static final int etAddress = com.syvolin.yicamerasdk.R.id.etAddress;

		public static final int etAddress1 = com.syvolin.yicamerasdk.R.id.etAddress1;

		public static final int etAddress2 = com.syvolin.yicamerasdk.R.id.etAddress2;

		public static final int etCity = com.syvolin.yicamerasdk.R.id.etCity;

		public static final int etPassword = com.syvolin.yicamerasdk.R.id.etPassword;

		public static final int etState = com.syvolin.yicamerasdk.R.id.etState;

		public static final int etZip = com.syvolin.yicamerasdk.R.id.etZip;

		public static final int exchangeCoupon = com.syvolin.yicamerasdk.R.id.exchangeCoupon;

		public static final int expireTimeText = com.syvolin.yicamerasdk.R.id.expireTimeText;

		public static final int flRecordAnimContainer = com.syvolin.yicamerasdk.R.id.flRecordAnimContainer;

		public static final int fm_google_map = com.syvolin.yicamerasdk.R.id.fm_google_map;

		public static final int fragment_container = com.syvolin.yicamerasdk.R.id.fragment_container;

		public static final int freeChargeBtn = com.syvolin.yicamerasdk.R.id.freeChargeBtn;

		public static final int freeChargeLayout = com.syvolin.yicamerasdk.R.id.freeChargeLayout;

		public static final int freeTrail = com.syvolin.yicamerasdk.R.id.freeTrail;

		public static final int friday = com.syvolin.yicamerasdk.R.id.friday;

		public static final int glide_image_uri = com.syvolin.yicamerasdk.R.id.glide_image_uri;

		public static final int group_setting = com.syvolin.yicamerasdk.R.id.group_setting;

		public static final int guideline1 = com.syvolin.yicamerasdk.R.id.guideline1;

		public static final int guideline2 = com.syvolin.yicamerasdk.R.id.guideline2;

		public static final int guideline3 = com.syvolin.yicamerasdk.R.id.guideline3;

		public static final int guideline4 = com.syvolin.yicamerasdk.R.id.guideline4;

		public static final int guideline5 = com.syvolin.yicamerasdk.R.id.guideline5;

		public static final int guideline6 = com.syvolin.yicamerasdk.R.id.guideline6;

		public static final int horizontalVideoSeekBar = com.syvolin.yicamerasdk.R.id.horizontalVideoSeekBar;

		public static final int hud_view = com.syvolin.yicamerasdk.R.id.hud_view;

		public static final int human_traffic_statistics_share = com.syvolin.yicamerasdk.R.id.human_traffic_statistics_share;

		public static final int ibCloudDelete = com.syvolin.yicamerasdk.R.id.ibCloudDelete;

		public static final int ibCloudFullscreen = com.syvolin.yicamerasdk.R.id.ibCloudFullscreen;

		public static final int ibCloudRecord = com.syvolin.yicamerasdk.R.id.ibCloudRecord;

		public static final int ibCloudRecordAnim = com.syvolin.yicamerasdk.R.id.ibCloudRecordAnim;

		public static final int ibQuitFullscreen = com.syvolin.yicamerasdk.R.id.ibQuitFullscreen;

		public static final int ibSnapshot = com.syvolin.yicamerasdk.R.id.ibSnapshot;
	}
}
