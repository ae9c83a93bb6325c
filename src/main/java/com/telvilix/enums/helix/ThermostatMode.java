/*
 * Maps each thermostat mode between its byte code, the name the panel reports and the label's
 * string resource. getFromValue turns a reported name back into a constant by an exact-match
 * switch. ThermostatSetpointType.getSetpointTypeForMode takes these constants to pick a setpoint.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A Z-Wave thermostat mode: its byte code, the JSON name the panel reports, and its label. Unknown names give null.
 */
public enum ThermostatMode implements Mapable, Displayable {

	OFF(0x0, "off", R.string.tstat_mode_off),
	HEAT(0x1, "heat", R.string.tstat_mode_heat),
	COOL(0x2, "cool", R.string.tstat_mode_cool),
	AUTO(0x3, "auto", R.string.tstat_mode_auto),
	/**
	 * The constant name and the JSON name differ here. Lookups go by "auxiliaryHeat", so "auxHeat"
	 * gives null.
	 */
	AUX_HEAT(0x4, "auxiliaryHeat", R.string.tstat_mode_aux_heat),
	RESUME(0x5, "resume", R.string.tstat_mode_resume),
	FAN_ONLY(0x6, "fanOnly", R.string.tstat_mode_fan_only),
	FURNACE(0x7, "furnace", R.string.tstat_mode_furnace),
	DRY_AIR(0x8, "dryAir", R.string.tstat_mode_dry_air),
	MOIST_AIR(0x9, "moistAir", R.string.tstat_mode_moist_air),
	AUTO_CHANGEOVER(0xA, "autoChangeover", R.string.tstat_mode_auto_changeover),
	ENERGY_SAVE_HEAT(0xB, "energySaveHeat", R.string.tstat_mode_energy_save_heat),
	ENERGY_SAVE_COOL(0xC, "energySaveCool", R.string.tstat_mode_energy_save_cool),
	AWAY(0xD, "away", R.string.tstat_mode_away),
	/**
	 * The codes skip 0xE between AWAY and FULL_POWER. ordinal() and the byte code therefore differ
	 * from FULL_POWER on, and getByteCode must be used.
	 */
	FULL_POWER(0xF, "fullPower", R.string.tstat_mode_full_power);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	ThermostatMode(int byteCode, String jsonString, int stringResourceId) {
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
	public static ThermostatMode getFromValue(String jsonString) {
		// The guard keeps null away from the string switch, which would otherwise throw
		// NullPointerException.
		if (!TextUtils.isEmpty(jsonString)) {
			// Every case repeats a constant's mJsonString. A constant added without its case can
			// never be looked up.
			switch (jsonString) {
				case "off":
					return OFF;
				case "heat":
					return HEAT;
				case "cool":
					return COOL;
				case "auto":
					return AUTO;
				case "auxiliaryHeat":
					return AUX_HEAT;
				case "resume":
					return RESUME;
				case "fanOnly":
					return FAN_ONLY;
				case "furnace":
					return FURNACE;
				case "dryAir":
					return DRY_AIR;
				case "moistAir":
					return MOIST_AIR;
				case "autoChangeover":
					return AUTO_CHANGEOVER;
				case "energySaveHeat":
					return ENERGY_SAVE_HEAT;
				case "energySaveCool":
					return ENERGY_SAVE_COOL;
				case "away":
					return AWAY;
				case "fullPower":
					return FULL_POWER;
			}
		}
		// Unknown or differently cased names give null, which callers must expect.
		return null;
	}
}
