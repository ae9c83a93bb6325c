package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A temperature scale as the panel spells it ("celcius", as in SensorScale). Unknown names give null.
 */
public enum TemperatureScale implements Mapable, Displayable {

	CELSIUS(0x0, "celcius", R.string.temp_scale_celsius),
	FAHRENHEIT(0x1, "fahrenheit", R.string.temp_scale_fahrenheit);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	TemperatureScale(int byteCode, String jsonString, int stringResourceId) {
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
	public static TemperatureScale getFromValue(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "celcius":
					return CELSIUS;
				case "fahrenheit":
					return FAHRENHEIT;
			}
		}
		return null;
	}
}
