/*
 * Maps each thermostat fan mode between its byte code, the name the panel reports and the label's
 * string resource, and back from a name through getFromValue.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A Z-Wave thermostat fan mode: byte code, JSON name and label. Unknown names give null.
 */
public enum ThermostatFanMode implements Mapable, Displayable {

	/**
	 * The codes are contiguous from 0x0 to 0x7 in declaration order, but getByteCode, not
	 * ordinal(), is the value that is read.
	 */
	AUTO_LOW(0x0, "autoLow", R.string.tstat_fan_mode_auto_low),
	LOW(0x1, "low", R.string.tstat_fan_mode_low),
	AUTO_HIGH(0x2, "autoHigh", R.string.tstat_fan_mode_auto_high),
	HIGH(0x3, "high", R.string.tstat_fan_mode_high),
	AUTO_MEDIUM(0x4, "autoMedium", R.string.tstat_fan_mode_auto_medium),
	MEDIUM(0x5, "medium", R.string.tstat_fan_mode_medium),
	CIRCULATION(0x6, "circulation", R.string.tstat_fan_mode_circulation),
	HUMIDITY(0x7, "humidity", R.string.tstat_fan_mode_humidity);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	ThermostatFanMode(int byteCode, String jsonString, int stringResourceId) {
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
	 * The match is case-sensitive. Null, empty or unknown input gives null.
	 */
	public static ThermostatFanMode getFromValue(String jsonString) {
		// The guard keeps null away from the string switch, which would otherwise throw.
		if (!TextUtils.isEmpty(jsonString)) {
			// The case labels repeat each mJsonString, so a new constant needs a case here as
			// well.
			switch (jsonString) {
				case "autoLow":
					return AUTO_LOW;
				case "low":
					return LOW;
				case "autoHigh":
					return AUTO_HIGH;
				case "high":
					return HIGH;
				case "autoMedium":
					return AUTO_MEDIUM;
				case "medium":
					return MEDIUM;
				case "circulation":
					return CIRCULATION;
				case "humidity":
					return HUMIDITY;
			}
		}
		// Null also covers names with different case, such as "AutoLow".
		return null;
	}
}
