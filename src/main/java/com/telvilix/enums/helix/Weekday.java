/*
 * Maps days of the week between byte codes 0 (Sunday) to 6 (Saturday), lowercase JSON names and
 * display string resources. Unlike ThermostatState and UiType, both getFromValue overloads return
 * null for unknown input rather than a fallback constant, so callers must check the result before
 * using it.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

public enum Weekday implements Mapable, Displayable {

	SUNDAY(0x0, "sunday", R.string.weekdays_sunday),
	MONDAY(0x1, "monday", R.string.weekdays_monday),
	TUESDAY(0x2, "tuesday", R.string.weekdays_tuesday),
	WEDNESDAY(0x3, "wednesday", R.string.weekdays_wednesday),
	THURSDAY(0x4, "thursday", R.string.weekdays_thursday),
	FRIDAY(0x5, "friday", R.string.weekdays_friday),
	SATURDAY(0x6, "saturday", R.string.weekdays_saturday);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	private Weekday(
			int byteCode,
			String jsonString,
			int stringResourceId) {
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
	 * Codes outside 0 to 6, such as 7 or -1, return null rather than a default day.
	 */
	public static Weekday getFromValue(int byteCode) {
		switch (byteCode) {
			case 0x0:
				return SUNDAY;
			case 0x1:
				return MONDAY;
			case 0x2:
				return TUESDAY;
			case 0x3:
				return WEDNESDAY;
			case 0x4:
				return THURSDAY;
			case 0x5:
				return FRIDAY;
			case 0x6:
				return SATURDAY;
			default:
				return null;
		}
	}

	public static Weekday getFromValue(String jsonString) {
		// Null, empty and any name that is not exactly lowercase, such as "Monday", fall through
		// to null.
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "sunday":
					return Weekday.SUNDAY;
				case "monday":
					return Weekday.MONDAY;
				case "tuesday":
					return Weekday.TUESDAY;
				case "wednesday":
					return Weekday.WEDNESDAY;
				case "thursday":
					return Weekday.THURSDAY;
				case "friday":
					return Weekday.FRIDAY;
				case "saturday":
					return Weekday.SATURDAY;
			}
		}
		return null;
	}
}
