package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.content.HelixesTable;

/**
 * The panel behind a Helix bridge, as stored in sub_panel_type. Unknown values give HELIX.
 */
public enum SubPanelType implements Mapable, Displayable {

	HELIX(0x0, "helix", R.string.sub_panel_helix),
	DSC(0x1, "dsc", R.string.sub_panel_dsc),
	HW_VISTA(0x2, "hwVista", R.string.sub_panel_hw_vista),
	NETWORX(0x3, "networx", R.string.sub_panel_networx),
	CONCORD(0x4, "concord", R.string.sub_panel_concord),
	DSC_KEYSWITCH(0x5, "dscKeyswitch", R.string.sub_panel_dsc_keyswitch),
	HW_VISTA_KEYSWITCH(0x6, "hwVistaKeyswitch", R.string.sub_panel_hw_vista_keyswitch),
	NETWORX_KEYSWITCH(0x7, "networxKeyswitch", R.string.sub_panel_networx_keyswitch),
	WTP(0x8, "wtp", R.string.sub_panel_wtp);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	SubPanelType(int byteCode, String jsonString, int stringResourceId) {
		mByteCode = byteCode;
		mJsonString = jsonString;
		mStringResourceId = stringResourceId;
	}

	@Override
	public int getByteCode() {
		return mByteCode;
	}

	@Override
	public String getJsonString() {
		return mJsonString;
	}

	@Override
	public int getStringResourceId() {
		return mStringResourceId;
	}

	/**
	 * The match is case-sensitive. Null, empty or unknown input gives HELIX.
	 */
	public static SubPanelType getFromValue(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "helix":
					return HELIX;
				case "dsc":
					return DSC;
				case "hwVista":
					return HW_VISTA;
				case "networx":
					return NETWORX;
				case "concord":
					return CONCORD;
				case "dscKeyswitch":
					return DSC_KEYSWITCH;
				case "hwVistaKeyswitch":
					return HW_VISTA_KEYSWITCH;
				case "networxKeyswitch":
					return NETWORX_KEYSWITCH;
				case "wtp":
					return WTP;
			}
		}
		return HELIX;
	}

	/** True for the panels that a key switch input arms and disarms. A null argument gives false. */
	public static boolean isKeySwitch(SubPanelType type) {
		return type == DSC_KEYSWITCH || type == HW_VISTA_KEYSWITCH || type == NETWORX_KEYSWITCH;
	}

	public static boolean isWtp(SubPanelType type) {
		return type == WTP;
	}

	/** Reads the device's sub_panel_type from its helixes row; a missing row gives HELIX. */
	public static SubPanelType determineSubPanelType(String deviceId) {
		String value = null;
		Cursor cursor = App.getInstance().getContentResolver().query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
				new String[]{"sub_panel_type"}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return getFromValue(value);
	}
}
