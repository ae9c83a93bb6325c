package com.telvilix.enums.helix;

import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;

import java.util.Arrays;
import java.util.List;

/**
 * The wireless components that older Helix panels enroll: the byte code of the component type, the device_type name
 * the panel reports, a label, and the inputs (input_index bits) that the component offers, the first being its
 * default. Sirens, pinpads and repeaters are not zones.
 */
public enum Component implements Mapable, Displayable {

	DWS(0x01, "DWS", R.string.component_dws, true, InputIndex.PRIMARY, InputIndex.EXTERNAL),
	PIR(0x02, "PIR", R.string.component_pir, true, InputIndex.PRIMARY),
	SMOKE(0x03, "Smoke", R.string.component_smoke, true, InputIndex.PRIMARY),
	CO(0x04, "CO", R.string.component_co, true, InputIndex.PRIMARY),
	GLASS_BREAK(0x05, "Glass Break", R.string.component_glass_break, true, InputIndex.PRIMARY),
	HEAT_SENSOR(0x06, "Heat", R.string.component_heat_sensor, true, InputIndex.PRIMARY),
	FLOOD_SENSOR(0x07, "Flood", R.string.component_flood_sensor, true, InputIndex.LEAK),
	WIRELESS_SIREN(0x08, "Siren", R.string.component_wireless_siren, false),
	TEMPERATURE(0x09, "Temperature", R.string.component_temperature, true, InputIndex.HIGH_TEMPERATURE, InputIndex.LOW_TEMPERATURE),
	MICRO(0x0A, "Micro", R.string.component_micro, true, InputIndex.CONTACT),
	TILT(0x0B, "Tilt", R.string.component_tilt, true, InputIndex.PRIMARY),
	PENDANT_PANIC(0x0C, "Panic Pendant", R.string.component_pendant_panic, true, InputIndex.PRIMARY),
	HOME_DISASTER(0x0D, "Home Disaster", R.string.component_home_disaster, true, InputIndex.LEAK, InputIndex.HIGH_TEMPERATURE, InputIndex.LOW_TEMPERATURE),
	OUTDOOR_PIR(0x0E, "Outdoor PIR", R.string.component_outdoor_pir, true, InputIndex.PRIMARY),
	INDOOR_PIR(0x0F, "Indoor PIR", R.string.component_indoor_pir, true, InputIndex.PRIMARY),
	OUTDOOR_DWS(0x10, "Outdoor DWS", R.string.component_outdoor_dws, true, InputIndex.PRIMARY),
	EIGHT_ZONE(0x11, "Eight Zone", R.string.component_eight_zone, true, InputIndex.PRIMARY, InputIndex.EXTERNAL),
	LL_DWS(0x12, "LL DWS", R.string.component_ll_dws, true, InputIndex.PRIMARY),
	MEMS_TILT(0x14, "MEMS Tilt", R.string.component_mems_tilt, true, InputIndex.PRIMARY),
	ECOLINK_PIR(0x15, "Ecolink PIR", R.string.component_ecolink_pir, true, InputIndex.PRIMARY),
	ECOLINK_PANIC(0x16, "Ecolink Panic", R.string.component_ecolink_panic, true, InputIndex.PRIMARY),
	OPTEX_360_PIR(0x17, "Optex 360 PIR", R.string.component_optex_360_pir, true, InputIndex.PRIMARY),
	EI_CO(0x18, "EI CO", R.string.component_ei_co, true, InputIndex.PRIMARY),
	GLASS_BREAK_LP(0x19, "Glass Break LP", R.string.component_glass_break_lp, true, InputIndex.PRIMARY),
	GENERIC(0x1A, "Generic", R.string.component_generic, true, InputIndex.PRIMARY),
	REPEATER(0x1B, "Repeater", R.string.component_repeater, false),
	KEYFOB(0x40, "Keyfob", R.string.component_keyfob, true, InputIndex.PRIMARY),
	KEYFOB_5_BTN(0x42, "Keyfob 5 Button", R.string.component_keyfob_5_btn, true, InputIndex.PRIMARY),
	UNKNOWN(-1, "Unknown", R.string.component_unknown, false);

	/** The inputs of a component, as bits of input_index. */
	public enum InputIndex implements Mapable, Displayable {
		PRIMARY(0x01, "primary", R.string.input_index_primary),
		EXTERNAL(0x02, "external", R.string.input_index_external),
		HIGH_TEMPERATURE(0x10, "highTemperature", R.string.input_index_high_temperature),
		CONTACT(0x20, "contact", R.string.input_index_contact),
		LEAK(0x40, "leak", R.string.input_index_leak),
		LOW_TEMPERATURE(0x80, "lowTemperature", R.string.input_index_low_temperature);

		private final int mByteCode;
		private final String mJsonString;
		private final int mStringResourceId;

		InputIndex(int byteCode, String jsonString, int stringResourceId) {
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
	}

	private final int mByteCode;
	private final String mJsonString;
	private final int mStringResourceId;
	private final boolean mIsZone;
	private final InputIndex[] mInputIndices;

	Component(int byteCode, String jsonString, int stringResourceId, boolean isZone, InputIndex... inputIndices) {
		mByteCode = byteCode;
		mJsonString = jsonString;
		mStringResourceId = stringResourceId;
		mIsZone = isZone;
		mInputIndices = inputIndices;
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

	public boolean isZone() {
		return mIsZone;
	}

	public List<InputIndex> getInputIndices() {
		return Arrays.asList(mInputIndices);
	}

	/** The first input of the component, or null for one without inputs. */
	public InputIndex getDefaultInputIndex() {
		return mInputIndices.length > 0 ? mInputIndices[0] : null;
	}

	/** The component's input with that byte code, else its default input. */
	public InputIndex getInputIndexByByteCode(int byteCode) {
		for (InputIndex inputIndex : mInputIndices) {
			if (inputIndex.getByteCode() == byteCode) {
				return inputIndex;
			}
		}
		return getDefaultInputIndex();
	}

	/** What the zone reports, as UiType words it; a temperature input of a multi-input sensor reads as that temperature. */
	public int getDetectionStringResourceId(int inputIndex, boolean detected, boolean isIGM) {
		return uiTypeFor(this, inputIndex).getDetectionStringResourceId(detected);
	}

	public static int getIconResourceId(Component component, int inputIndex, boolean detected) {
		return uiTypeFor(component, inputIndex).getIconId(detected);
	}

	private static UiType uiTypeFor(Component component, int inputIndex) {
		if (component == HOME_DISASTER || component == FLOOD_SENSOR || component == TEMPERATURE) {
			if (inputIndex == InputIndex.HIGH_TEMPERATURE.getByteCode()) return UiType.HIGH_TEMP;
			if (inputIndex == InputIndex.LOW_TEMPERATURE.getByteCode()) return UiType.LOW_TEMP;
		}
		return UiType.getFromComponent(component);
	}

	/** By component type code; the input index does not change the component. Unknown codes give UNKNOWN. */
	public static Component getFromValue(int byteCode, int inputIndex) {
		for (Component component : values()) {
			if (component.mByteCode == byteCode) {
				return component;
			}
		}
		return UNKNOWN;
	}

	/** By the device_type name, ignoring case. Null, empty or unknown names give UNKNOWN. */
	public static Component getFromValue(String deviceType, int inputIndex) {
		if (!TextUtils.isEmpty(deviceType)) {
			for (Component component : values()) {
				if (component.mJsonString.equalsIgnoreCase(deviceType)) {
					return component;
				}
			}
		}
		return UNKNOWN;
	}

	/** The component of a panel's zone, read from its helix_zones row; no row gives UNKNOWN. */
	public static Component determineByZoneIndex(String panelId, int zoneIndex) {
		String deviceType = null;
		int inputIndex = -1;
		Cursor cursor = App.getInstance().getContentResolver().query(HelixZonesTable.CONTENT_URI,
				new String[]{"device_type", "input_index"}, "device_id_fkey = ? AND zone_index = ?",
				new String[]{panelId, String.valueOf(zoneIndex)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				deviceType = cursor.getString(0);
				inputIndex = cursor.getInt(1);
			}
			cursor.close();
		}
		return getFromValue(deviceType, inputIndex);
	}
}
