package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A Z-Wave thermostat setpoint type: byte code, the JSON key of its report, and its label. Unknown names give null.
 */
public enum ThermostatSetpointType implements Mapable, Displayable {

	HEATING(0x1, "heating1", R.string.tstat_setpoint_heating),
	COOLING(0x2, "cooling1", R.string.tstat_setpoint_cooling),
	FURNACE(0x7, "furnace", R.string.tstat_setpoint_furnace),
	DRY_AIR(0x8, "dryAir", R.string.tstat_setpoint_dry_air),
	MOIST_AIR(0x9, "moistAir", R.string.tstat_setpoint_moist_air),
	AUTO_CHANGEOVER(0xA, "autoChangeover", R.string.tstat_setpoint_auto_changeover),
	ENERGY_SAVE_HEATING(0xB, "energySaveHeating", R.string.tstat_setpoint_energy_save_heating),
	ENERGY_SAVE_COOLING(0xC, "energySaveCooling", R.string.tstat_setpoint_energy_save_cooling),
	AWAY_HEATNG(0xD, "awayHeating", R.string.tstat_setpoint_away_heatng),
	AWAY_COOLING(0xE, "awayCooling", R.string.tstat_setpoint_away_cooling),
	FULL_POWER(0xF, "fullPower", R.string.tstat_setpoint_full_power);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	ThermostatSetpointType(int byteCode, String jsonString, int stringResourceId) {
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
	public static ThermostatSetpointType getFromValue(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			switch (jsonString) {
				case "heating1":
					return HEATING;
				case "cooling1":
					return COOLING;
				case "furnace":
					return FURNACE;
				case "dryAir":
					return DRY_AIR;
				case "moistAir":
					return MOIST_AIR;
				case "autoChangeover":
					return AUTO_CHANGEOVER;
				case "energySaveHeating":
					return ENERGY_SAVE_HEATING;
				case "energySaveCooling":
					return ENERGY_SAVE_COOLING;
				case "awayHeating":
					return AWAY_HEATNG;
				case "awayCooling":
					return AWAY_COOLING;
				case "fullPower":
					return FULL_POWER;
			}
		}
		return null;
	}

	/**
	 * The setpoint that a mode runs on: heat and its variants use HEATING, cool and its variants COOLING, and each
	 * special mode its own setpoint. OFF, AUTO, RESUME, FAN_ONLY and null give null.
	 */
	public static ThermostatSetpointType getSetpointTypeForMode(ThermostatMode mode) {
		if (mode == null) {
			return null;
		}
		switch (mode) {
			case HEAT:
			case AUX_HEAT:
				return HEATING;
			case COOL:
				return COOLING;
			case FURNACE:
				return FURNACE;
			case DRY_AIR:
				return DRY_AIR;
			case MOIST_AIR:
				return MOIST_AIR;
			case AUTO_CHANGEOVER:
				return AUTO_CHANGEOVER;
			case ENERGY_SAVE_HEAT:
				return ENERGY_SAVE_HEATING;
			case ENERGY_SAVE_COOL:
				return ENERGY_SAVE_COOLING;
			case AWAY:
				return AWAY_HEATNG;
			case FULL_POWER:
				return FULL_POWER;
			default:
				return null;
		}
	}
}
