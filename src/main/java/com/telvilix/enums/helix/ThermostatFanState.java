package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A Z-Wave thermostat fan state: byte code, JSON name and label. Unknown names give null.
 */
public enum ThermostatFanState implements Mapable, Displayable {

	IDLE(0x0, "idle", R.string.tstat_fan_state_idle),
	RUNNING(0x1, "running", R.string.tstat_fan_state_running),
	RUNNING_HIGH(0x2, "runningHigh", R.string.tstat_fan_state_running_high),
	RUNNING_MEDIUM(0x3, "runningMedium", R.string.tstat_fan_state_running_medium),
	CIRCULATION(0x4, "circulation", R.string.tstat_fan_state_circulation),
	HUMIDITY_CIRCULATION(0x5, "humidityCirculation", R.string.tstat_fan_state_humidity_circulation);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	ThermostatFanState(int byteCode, String jsonString, int stringResourceId) {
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
	public static ThermostatFanState getFromValue(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "idle":
					return IDLE;
				case "running":
					return RUNNING;
				case "runningHigh":
					return RUNNING_HIGH;
				case "runningMedium":
					return RUNNING_MEDIUM;
				case "circulation":
					return CIRCULATION;
				case "humidityCirculation":
					return HUMIDITY_CIRCULATION;
			}
		}
		return null;
	}

	/**
	 * The fan state that an operating state implies: idle while the thermostat idles (or the state is unknown), running
	 * otherwise.
	 */
	public static ThermostatFanState getFanStateForState(ThermostatState state) {
		if (state == null || state == ThermostatState.IDLE) {
			return IDLE;
		}
		return RUNNING;
	}
}
