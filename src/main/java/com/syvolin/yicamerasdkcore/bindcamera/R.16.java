package com.syvolin.yicamerasdkcore.bindcamera;

/**
 * Resource constants re-exported from the com.syvolin.yicamerasdk resource class.
 */
public final class R {

	public final static class drawable {
		public static final int tanhao = com.syvolin.yicamerasdk.R.drawable.tanhao;
		public static final int thumbnail_item_dot = com.syvolin.yicamerasdk.R.drawable.thumbnail_item_dot;
		public static final int wartermark = com.syvolin.yicamerasdk.R.drawable.wartermark;
		public static final int wartermark_s = com.syvolin.yicamerasdk.R.drawable.wartermark_s;
		public static final int wifi_text = com.syvolin.yicamerasdk.R.drawable.wifi_text;
		public static final int yh_ptz_icon_switch_off_disable = com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_off_disable;
		public static final int yh_ptz_icon_switch_on_disable = com.syvolin.yicamerasdk.R.drawable.yh_ptz_icon_switch_on_disable;
	}

	public final static class dimen {
		public static final int appbar_height =  com.syvolin.yicamerasdk.R.dimen.appbar_height;
		public static final int appbar_image_height =  com.syvolin.yicamerasdk.R.dimen.appbar_image_height;
		public static final int font_size_10sp =  com.syvolin.yicamerasdk.R.dimen.font_size_10sp;
		public static final int font_size_11sp =  com.syvolin.yicamerasdk.R.dimen.font_size_11sp;
		public static final int font_size_12sp =  com.syvolin.yicamerasdk.R.dimen.font_size_12sp;
		public static final int font_size_13sp =  com.syvolin.yicamerasdk.R.dimen.font_size_13sp;
		public static final int font_size_14sp =  com.syvolin.yicamerasdk.R.dimen.font_size_14sp;
		public static final int font_size_15sp =  com.syvolin.yicamerasdk.R.dimen.font_size_15sp;
		public static final int font_size_16sp =  com.syvolin.yicamerasdk.R.dimen.font_size_16sp;
		public static final int font_size_18sp =  com.syvolin.yicamerasdk.R.dimen.font_size_18sp;
		public static final int font_size_20sp =  com.syvolin.yicamerasdk.R.dimen.font_size_20sp;
		public static final int font_size_21sp =  com.syvolin.yicamerasdk.R.dimen.font_size_21sp;
		public static final int font_size_22sp =  com.syvolin.yicamerasdk.R.dimen.font_size_22sp;
		public static final int font_size_24sp =  com.syvolin.yicamerasdk.R.dimen.font_size_24sp;
		public static final int font_size_25sp =  com.syvolin.yicamerasdk.R.dimen.font_size_25sp;
		public static final int font_size_26sp =  com.syvolin.yicamerasdk.R.dimen.font_size_26sp;
		public static final int font_size_28sp =  com.syvolin.yicamerasdk.R.dimen.font_size_28sp;
		public static final int font_size_33sp =  com.syvolin.yicamerasdk.R.dimen.font_size_33sp;
		public static final int height_120dp =  com.syvolin.yicamerasdk.R.dimen.height_120dp;
		public static final int height_140dp =  com.syvolin.yicamerasdk.R.dimen.height_140dp;
		public static final int height_150dp =  com.syvolin.yicamerasdk.R.dimen.height_150dp;
		public static final int height_156dp =  com.syvolin.yicamerasdk.R.dimen.height_156dp;
		public static final int height_175dp =  com.syvolin.yicamerasdk.R.dimen.height_175dp;
		public static final int height_191dp =  com.syvolin.yicamerasdk.R.dimen.height_191dp;
		public static final int height_202dp =  com.syvolin.yicamerasdk.R.dimen.height_202dp;
		public static final int height_20dp =  com.syvolin.yicamerasdk.R.dimen.height_20dp;
		public static final int height_24dp =  com.syvolin.yicamerasdk.R.dimen.height_24dp;
		public static final int height_2dp =  com.syvolin.yicamerasdk.R.dimen.height_2dp;
		public static final int height_30dp =  com.syvolin.yicamerasdk.R.dimen.height_30dp;
		public static final int height_40dp =  com.syvolin.yicamerasdk.R.dimen.height_40dp;
		public static final int height_43dp =  com.syvolin.yicamerasdk.R.dimen.height_43dp;
		public static final int height_46dp =  com.syvolin.yicamerasdk.R.dimen.height_46dp;
		public static final int height_48dp =  com.syvolin.yicamerasdk.R.dimen.height_48dp;
		public static final int height_500dp =  com.syvolin.yicamerasdk.R.dimen.height_500dp;
		public static final int height_50dp =  com.syvolin.yicamerasdk.R.dimen.height_50dp;
		public static final int height_58dp =  com.syvolin.yicamerasdk.R.dimen.height_58dp;
		public static final int height_60dp =  com.syvolin.yicamerasdk.R.dimen.height_60dp;
		public static final int height_66dp =  com.syvolin.yicamerasdk.R.dimen.height_66dp;
		public static final int height_74dp =  com.syvolin.yicamerasdk.R.dimen.height_74dp;
		public static final int height_78dp =  com.syvolin.yicamerasdk.R.dimen.height_78dp;
		public static final int height_86dp =  com.syvolin.yicamerasdk.R.dimen.height_86dp;
		public static final int layout_height_10dp =  com.syvolin.yicamerasdk.R.dimen.layout_height_10dp;
		public static final int layout_height_197dp =  com.syvolin.yicamerasdk.R.dimen.layout_height_197dp;
		public static final int layout_height_50dp =  com.syvolin.yicamerasdk.R.dimen.layout_height_50dp;
		public static final int layout_height_67dp =  com.syvolin.yicamerasdk.R.dimen.layout_height_67dp;
		public static final int layout_height_90dp =  com.syvolin.yicamerasdk.R.dimen.layout_height_90dp;
		public static final int layout_margin_10dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_10dp;
		public static final int layout_margin_11dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_11dp;
		public static final int layout_margin_126dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_126dp;
		public static final int layout_margin_12dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_12dp;
		public static final int layout_margin_140dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_140dp;
		public static final int layout_margin_14dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_14dp;
		public static final int layout_margin_15dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_15dp;
		public static final int layout_margin_16dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_16dp;
		public static final int layout_margin_17dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_17dp;
		public static final int layout_margin_18dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_18dp;
		public static final int layout_margin_20dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_20dp;
		public static final int layout_margin_23dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_23dp;
		public static final int layout_margin_24dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_24dp;
		public static final int layout_margin_25dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_25dp;
		public static final int layout_margin_27dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_27dp;
		public static final int layout_margin_30dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_30dp;
		public static final int layout_margin_310dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_310dp;
		public static final int layout_margin_33dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_33dp;
		public static final int layout_margin_385dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_385dp;
		public static final int layout_margin_40dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_40dp;
		public static final int layout_margin_50dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_50dp;
		public static final int layout_margin_52dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_52dp;
		public static final int layout_margin_58dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_58dp;
		public static final int layout_margin_5dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_5dp;
		public static final int layout_margin_60dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_60dp;
		public static final int layout_margin_62dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_62dp;
		public static final int layout_margin_68dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_68dp;
		public static final int layout_margin_6dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_6dp;
		public static final int layout_margin_70dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_70dp;
		public static final int layout_margin_72dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_72dp;
		public static final int layout_margin_80dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_80dp;
		public static final int layout_margin_8dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_8dp;
		public static final int layout_margin_90dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_90dp;
		public static final int layout_margin_93dp =  com.syvolin.yicamerasdk.R.dimen.layout_margin_93dp;
		public static final int layout_radius_24dp =  com.syvolin.yicamerasdk.R.dimen.layout_radius_24dp;
		public static final int layout_radius_8dp =  com.syvolin.yicamerasdk.R.dimen.layout_radius_8dp;
		public static final int layout_radius_9dp =  com.syvolin.yicamerasdk.R.dimen.layout_radius_9dp;
		public static final int login_area_select_top_margin_with_status_bar =  com.syvolin.yicamerasdk.R.dimen.login_area_select_top_margin_with_status_bar;
		public static final int login_btn_top_margin =  com.syvolin.yicamerasdk.R.dimen.login_btn_top_margin;
		public static final int login_btn_top_margin_with_keyboard =  com.syvolin.yicamerasdk.R.dimen.login_btn_top_margin_with_keyboard;
		public static final int login_logo_height =  com.syvolin.yicamerasdk.R.dimen.login_logo_height;
		public static final int login_logo_height_htc =  com.syvolin.yicamerasdk.R.dimen.login_logo_height_htc;
		public static final int login_logo_height_with_keyboard =  com.syvolin.yicamerasdk.R.dimen.login_logo_height_with_keyboard;
		public static final int login_view_bottom_margin =  com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin;
		public static final int login_view_bottom_margin_with_keyboard =  com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin_with_keyboard;
		public static final int login_view_bottom_margin_with_keyboard_extra =  com.syvolin.yicamerasdk.R.dimen.login_view_bottom_margin_with_keyboard_extra;
		public static final int toolbar_height =  com.syvolin.yicamerasdk.R.dimen.toolbar_height;
		public static final int user_icon_select_text_size_14sp =  com.syvolin.yicamerasdk.R.dimen.user_icon_select_text_size_14sp;
		public static final int width_3dp =  com.syvolin.yicamerasdk.R.dimen.width_3dp;
		public static final int xiaomi_login_text_size =  com.syvolin.yicamerasdk.R.dimen.xiaomi_login_text_size;
		public static final int xiaomi_login_title_size =  com.syvolin.yicamerasdk.R.dimen.xiaomi_login_title_size;
	}
}
