/*
 * Maps thermostat operating states between three forms: an integer byte code, a JSON string and an
 * Android string resource for display. Each constant carries all three, and the getters expose
 * them through the Mapable and Displayable interfaces. The two getFromValue overloads turn a
 * received code or string back into a constant, and both fall back to IDLE, so callers never
 * receive null.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

public enum ThermostatState implements Mapable, Displayable {

	/**
	 * Byte codes run from 0x0 to 0xB in declaration order, so each code equals the constant's
	 * ordinal. The JSON strings are case-sensitive, and several begin with a digit.
	 */
	IDLE(0x0, "idle", R.string.idle),
	HEATING(0x1, "heating", R.string.heating),
	COOLING(0x2, "cooling", R.string.cooling),
	FAN_ONLY(0x3, "fanOnly", R.string.fan_only),
	PENDING_HEAT(0x4, "pendingHeat", R.string.pending_heat),
	PENDING_COOL(0x5, "pendingCool", R.string.pending_cool),
	VENT_ECONOMIZER(0x6, "ventEconomizer", R.string.eco_vent),
	AUX_HEATING(0x7, "auxHeating", R.string.aux_heating),
	STAGE_2_HEATING(0x8, "2ndStageHeating", R.string.stage_2_heating),
	STAGE_2_COOLING(0x9, "2ndStageCooling", R.string.stage_2_cooling),
	STAGE_2_AUX_HEATING(0xA, "2ndStageAuxHeat", R.string.stage_2_aux_heating),
	STAGE_3_AUX_HEATING(0xB, "3rdStageAuxHeat", R.string.stage_3_aux_heating);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	private ThermostatState(int byteCode, String jsonString, int stringResourceId) {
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
	 * Reverses getByteCode, so getFromValue(c.getByteCode()) returns c for every constant. Any
	 * code outside 0x0 to 0xB, for example 0xC or -1, yields IDLE rather than null, so an
	 * unrecognised code looks the same as a real idle report.
	 */
	public static ThermostatState getFromValue(int byteCode) {
		switch (byteCode) {
			case 0x0:
				return IDLE;
			case 0x1:
				return HEATING;
			case 0x2:
				return COOLING;
			case 0x3:
				return FAN_ONLY;
			case 0x4:
				return PENDING_HEAT;
			case 0x5:
				return PENDING_COOL;
			case 0x6:
				return VENT_ECONOMIZER;
			case 0x7:
				return AUX_HEATING;
			case 0x8:
				return STAGE_2_HEATING;
			case 0x9:
				return STAGE_2_COOLING;
			case 0xA:
				return STAGE_2_AUX_HEATING;
			case 0xB:
				return STAGE_3_AUX_HEATING;
			default:
				return IDLE;
		}
	}

	public static ThermostatState getFromValue(String jsonString) {
		// Null or empty input gives IDLE. So does any unmatched string, including one that differs
		// only in case, such as "Idle".
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "idle":
					return ThermostatState.IDLE;
				case "heating":
					return ThermostatState.HEATING;
				case "cooling":
					return ThermostatState.COOLING;
				case "fanOnly":
					return ThermostatState.FAN_ONLY;
				case "pendingHeat":
					return ThermostatState.PENDING_HEAT;
				case "pendingCool":
					return ThermostatState.PENDING_COOL;
				case "ventEconomizer":
					return ThermostatState.VENT_ECONOMIZER;
				case "auxHeating":
					return ThermostatState.AUX_HEATING;
				case "2ndStageHeating":
					return ThermostatState.STAGE_2_HEATING;
				case "2ndStageCooling":
					return ThermostatState.STAGE_2_COOLING;
				case "2ndStageAuxHeat":
					return ThermostatState.STAGE_2_AUX_HEATING;
				case "3rdStageAuxHeat":
					return ThermostatState.STAGE_3_AUX_HEATING;
				default:
					return ThermostatState.IDLE;
			}
		}
		return ThermostatState.IDLE;
	}
}
