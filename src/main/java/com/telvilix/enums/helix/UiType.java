/*
 * Describes how a sensor zone is shown: each constant holds a byte code, a JSON name, a normal and
 * a detected icon, and a label resource. NULL is the fallback. A zone's type comes from its stored
 * JSON name, from a Component value, or from the zone table by panel id and zone index, and that
 * last route reads the stored name and hands it to getFromValue. The instance methods then pick
 * the icon and status text for a detected or idle state, and format raw readings for CO and
 * temperature-style zones.
 */
package com.telvilix.enums.helix;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.util.Persistence;

import org.json.JSONObject;

public enum UiType implements Mapable, Displayable {

	DOOR(0x0, "Door", R.drawable.door_closed, R.drawable.door_open, R.string.door),
	WINDOW(0x1, "Window", R.drawable.window_closed_variant, R.drawable.window_open_variant, R.string.window),
	GLASSBREAK(0x2, "Glassbreak", R.drawable.glass, R.drawable.glass_break, R.string.glassbreak),
	FIRE(0x3, "Fire", R.drawable.fire, R.drawable.fire, R.string.fire),
	TILT(0x4, "Tilt", R.drawable.not_tilted, R.drawable.tilted, R.string.garageDoor),
	MOTION(0x5, "Motion", R.drawable.no_motion, R.drawable.motion, R.string.motion),
	PANIC(0x6, "Panic", R.drawable.panic, R.drawable.panic, R.string.panic),
	HIGH_TEMP(0x7, "High Temp", R.drawable.thermometer_high, R.drawable.thermometer_high, R.string.high_temp),
	LOW_TEMP(0x8, "Low Temp", R.drawable.thermometer_low, R.drawable.thermometer_low, R.string.low_temp),
	WATER(0x9, "Water", R.drawable.no_leak, R.drawable.leak, R.string.waterSensor),
	CO(0xA, "CO", R.drawable.carbon_mono, R.drawable.carbon_mono, R.string.carbonMonoxide),
	MEDICAL(0xB, "Medical", R.drawable.medical_bag, R.drawable.medical_bag, R.string.medical),
	KEYSWITCH(0xC, "Arming keyswitch", R.drawable.key_chain_variant, R.drawable.key_chain_variant, R.string.keyfob),
	TAMPER(0xD, "Tamper", R.drawable.shield_alert, R.drawable.shield_alert, R.string.zone_tamper),
	GATE(0xE, "Gate", R.drawable.gate, R.drawable.gate_open, R.string.wtp_gate),
	SAFE(0xF, "Safe", R.drawable.safe_square, R.drawable.safe_square, R.string.wtp_safe),
	/**
	 * Every failed lookup returns NULL. Its icon and string ids are 0, which is not a valid
	 * Android resource id.
	 */
	NULL(-1, null, 0, 0, 0);

	private final int mByteCode;

	private final String mJsonString;

	private final int mIconId;

	private final int mIconIdDetected;

	private final int mStringId;

	private UiType(
			int byteCode,
			String jsonString,
			int iconId,
			int iconIdDetected,
			int stringId) {
		mByteCode = byteCode;
		mJsonString = jsonString;
		mIconId = iconId;
		mIconIdDetected = iconIdDetected;
		mStringId = stringId;
	}

	@Override
	public int getByteCode() {
		return mByteCode;
	}

	/**
	 * FIRE, PANIC, HIGH_TEMP, LOW_TEMP, CO, MEDICAL, KEYSWITCH, TAMPER and SAFE store the same id
	 * twice, so their icon does not change with state.
	 */
	public int getIconId(boolean detected) {
		if (detected) {
			return mIconIdDetected;
		}
		return mIconId;
	}

	@Override
	public String getJsonString() {
		return mJsonString;
	}

	@Override
	public int getStringResourceId() {
		return mStringId;
	}

	/**
	 * Every constant except NULL has its own case, so only NULL reaches the default branch, which
	 * returns the open label whether or not detected is set.
	 */
	public int getDetectionStringResourceId(boolean detected) {
		switch (this) {
			case CO:
				if (detected) {
					return R.string.zone_co_detected;
				}
				return R.string.zone_no_co_detected;
			case DOOR:
			case WINDOW:
			case GATE:
			case SAFE:
			case TILT:
				if (detected) {
					return R.string.open;
				}
				return R.string.closed;
			case GLASSBREAK:
				if (detected) {
					return R.string.zone_shatter_detected;
				}
				return R.string.zone_no_shatter_detected;
			case HIGH_TEMP:
				if (detected) {
					return R.string.zone_hi_temp_detected;
				}
				return R.string.zone_no_hi_temp_detected;
			case FIRE:
				if (detected) {
					return R.string.zone_smoke_detected;
				}
				return R.string.zone_no_smoke_detected;
			case LOW_TEMP:
				if (detected) {
					return R.string.zone_low_temp_detected;
				}
				return R.string.zone_no_low_temp_detected;
			case MEDICAL:
				if (detected) {
					return R.string.zone_medical_detected;
				}
				return R.string.zone_no_medical_detected;
			case MOTION:
				if (detected) {
					return R.string.zone_motion_detected;
				}
				return R.string.zone_no_motion_detected;
			case PANIC:
				if (detected) {
					return R.string.zone_panic_detected;
				}
				return R.string.zone_no_panic_detected;
			case KEYSWITCH:
				if (detected) {
					return R.string.zone_keyswitch_detected;
				}
				return R.string.zone_no_keyswitch_detected;
			case TAMPER:
				if (detected) {
					return R.string.zone_tamper_detected;
				}
				return R.string.zone_no_tamper_detected;
			case WATER:
				if (detected) {
					return R.string.zone_water_detected;
				}
				return R.string.zone_no_water_detected;
			default:
				return R.string.open;
		}
	}

	/**
	 * Returns null for every type other than CO, HIGH_TEMP, LOW_TEMP and WATER, and also when the
	 * JSON cannot be parsed. An empty or "{}" device data string means the raw reading is used in
	 * place of the JSON value.
	 */
	public String getDeviceDataString(Context context, String deviceDataStr, int rawDeviceDataValue) {
		switch (this) {
			case CO:
				if (TextUtils.isEmpty(deviceDataStr) || deviceDataStr.equals("{}")) {
					// Raw CO readings above 248 become the modifier string built with 248. So 300
					// shows the capped text, while 200 shows as "200".
					if (rawDeviceDataValue > 248) {
						return context.getString(R.string.zone_co_modifier, 248);
					}
					return String.valueOf(rawDeviceDataValue);
				}
				try {
					JSONObject deviceData = new JSONObject(deviceDataStr);
					// optInt gives 0 when "value" is absent. A ">" modifier replaces the number
					// with the same capped text used for raw readings.
					int coValue = deviceData.optInt("value");
					final String modifier = deviceData.optString("modifier", "");
					if (modifier.equals(">")) {
						return context.getString(R.string.zone_co_modifier, 248);
					}
					return String.valueOf(coValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HIGH_TEMP:
			case LOW_TEMP:
			case WATER:
				// HIGH_TEMP, LOW_TEMP and WATER are all formatted as temperatures, in Celsius or
				// Fahrenheit according to the persisted preference.
				final boolean useCelsius = Persistence.getUseCelsius();
				if (TextUtils.isEmpty(deviceDataStr) || deviceDataStr.equals("{}")) {
					// Raw value is a signed byte
					if (rawDeviceDataValue > 127) {
						// For example, a raw 250 becomes -6 °C. In Fahrenheit, Math.round(-10.8)
						// is -11, and adding 32 gives 21.
						rawDeviceDataValue = rawDeviceDataValue - 256;
					}
					if (useCelsius) {
						return context.getString(R.string.degrees_c, String.valueOf(rawDeviceDataValue));
					}
					return context.getString(
							R.string.degrees_f,
							String.valueOf((int) Math.round((double) rawDeviceDataValue * 1.8) + 32));
				}
				try {
					JSONObject deviceData = new JSONObject(deviceDataStr);
					// The JSON value is taken as Celsius without the signed-byte adjustment. A
					// missing value gives 0, shown as 0 °C or 32 °F.
					int temperature = deviceData.optInt("value");
					if (useCelsius) {
						return context.getString(R.string.degrees_c, String.valueOf(temperature));
					}
					return context.getString(
							R.string.degrees_f,
							String.valueOf((int) Math.round((double) temperature * 1.8) + 32));
				} catch (Exception e) {
					// After a parse failure, control leaves the switch and the method returns
					// null.
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Matches the exact, case-sensitive JSON names, including the spaced "High Temp" and "Arming
	 * keyswitch". Null, empty and unknown names give NULL, so NULL.getJsonString() maps back to
	 * NULL.
	 */
	public static UiType getFromValue(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "Door":
					return UiType.DOOR;
				case "Window":
					return UiType.WINDOW;
				case "Glassbreak":
					return UiType.GLASSBREAK;
				case "Fire":
					return UiType.FIRE;
				case "Tilt":
					return UiType.TILT;
				case "Motion":
					return UiType.MOTION;
				case "Panic":
					return UiType.PANIC;
				case "High Temp":
					return UiType.HIGH_TEMP;
				case "Low Temp":
					return UiType.LOW_TEMP;
				case "Water":
					return UiType.WATER;
				case "CO":
					return UiType.CO;
				case "Medical":
					return UiType.MEDICAL;
				case "Arming keyswitch":
					return UiType.KEYSWITCH;
				case "Tamper":
					return UiType.TAMPER;
				case "Gate":
					return UiType.GATE;
				case "Safe":
					return UiType.SAFE;
			}
		}
		return UiType.NULL;
	}

	public static UiType getFromComponent(Component component) {
		// Null, UNKNOWN and components whose isZone() is false return NULL before the switch. Zone
		// components not listed below also fall through to NULL.
		if (component == null || component == Component.UNKNOWN || !component.isZone()) {
			return UiType.NULL;
		}
		switch (component) {
			case CO:
			case EI_CO:
				return CO;
			case PENDANT_PANIC:
			case ECOLINK_PANIC:
				return PANIC;
			case SMOKE:
			case HEAT_SENSOR:
				return FIRE;
			case TILT:
			case MEMS_TILT:
			case DWS:
			case MICRO:
			case GENERIC:
			case EIGHT_ZONE:
			case LL_DWS:
			case OUTDOOR_DWS:
				return DOOR;
			case PIR:
			case INDOOR_PIR:
			case OUTDOOR_PIR:
			case ECOLINK_PIR:
			case OPTEX_360_PIR:
				return MOTION;
			case GLASS_BREAK:
			case GLASS_BREAK_LP:
				return GLASSBREAK;
			case KEYFOB:
			case KEYFOB_5_BTN:
				return KEYSWITCH;
			case HOME_DISASTER:
			case FLOOD_SENSOR:
				return WATER;
			case TEMPERATURE:
				return HIGH_TEMP;
			default:
				return UiType.NULL;
		}
	}

	/**
	 * Reads only the first matching row for the panel id and zone index. A null cursor, no row or
	 * a null stored value all lead to getFromValue(null), which returns NULL.
	 */
	public static UiType determineByZoneIndex(String panelId, int zoneIndex) {
		String zoneUiTypeString = null;
		// The user-chosen ui type overrides the reported one
		Cursor uiTypeCursor = App.getInstance().getContentResolver().query(
				HelixZonesTable.CONTENT_URI,
				new String[]{"CASE WHEN ui_type_user IS NULL THEN ui_type ELSE ui_type_user END AS ui_type"},
				"device_id_fkey = ? AND zone_index = ?",
				new String[]{panelId, String.valueOf(zoneIndex)},
				null);
		if (uiTypeCursor != null) {
			if (uiTypeCursor.moveToFirst()) {
				zoneUiTypeString = uiTypeCursor.getString(uiTypeCursor.getColumnIndexOrThrow("ui_type"));
			}
			uiTypeCursor.close();
		}
		return getFromValue(zoneUiTypeString);
	}
}
