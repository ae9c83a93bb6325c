/*
 * Maps each sensor type between its byte code, the name the panel sends for it, and the string
 * resource that labels it. Each constant carries all three values, and the getters just return
 * them. getFromValue goes the other way, from a received name back to a constant, through a switch
 * that repeats every constant's name.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * A Z-Wave sensor type as the panel names it in its sensor reports (binary and multilevel), with its label. Unknown names give null.
 */
public enum SensorType implements Mapable, Displayable {

	/**
	 * Codes run from 0x1 to 0x14 and then jump, so a constant's ordinal() is not its byte code.
	 * Use getByteCode whenever the number is needed.
	 */
	TEMPERATURE(0x1, "temperature", R.string.sensor_type_temperature),
	GENERAL_PURPOSE(0x2, "generalPurpose", R.string.sensor_type_general_purpose),
	LUMINANCE(0x3, "luminance", R.string.sensor_type_luminance),
	POWER(0x4, "power", R.string.sensor_type_power),
	HUMIDITY(0x5, "humidity", R.string.sensor_type_humidity),
	VELOCITY(0x6, "velocity", R.string.sensor_type_velocity),
	DIRECTION(0x7, "direction", R.string.sensor_type_direction),
	ATMOSPHERIC_PRESSURE(0x8, "atmosphericPressure", R.string.sensor_type_atmospheric_pressure),
	BAROMETRIC_PRESSURE(0x9, "barometricPressure", R.string.sensor_type_barometric_pressure),
	SOLAR_RADIATION(0xA, "solarRadiation", R.string.sensor_type_solar_radiation),
	DEW_POINT(0xB, "dewPoint", R.string.sensor_type_dew_point),
	RAIN_RATE(0xC, "rainRate", R.string.sensor_type_rain_rate),
	TIDE_LEVEL(0xD, "tideLevel", R.string.sensor_type_tide_level),
	WEIGHT(0xE, "weight", R.string.sensor_type_weight),
	VOLTAGE(0xF, "voltage", R.string.sensor_type_voltage),
	CURRENT(0x10, "current", R.string.sensor_type_current),
	CO2_LEVEL(0x11, "co2Level", R.string.sensor_type_co2_level),
	AIR_FLOW(0x12, "airFlow", R.string.sensor_type_air_flow),
	TANK_CAPACITY(0x13, "tankCapacity", R.string.sensor_type_tank_capacity),
	DISTANCE(0x14, "distance", R.string.sensor_type_distance),
	ULTRAVIOLET(0x1B, "ultraviolet", R.string.sensor_type_ultraviolet),
	CO_LEVEL(0x28, "coLevel", R.string.sensor_type_co_level),
	WATER(0x30, "water", R.string.sensor_type_water),
	SMOKE(0x31, "smoke", R.string.sensor_type_smoke),
	CO(0x32, "co", R.string.sensor_type_co),
	CO2(0x33, "co2", R.string.sensor_type_co2),
	FREEZE(0x34, "freeze", R.string.sensor_type_freeze),
	TAMPER(0x35, "tamper", R.string.sensor_type_tamper),
	AUX(0x36, "aux", R.string.sensor_type_aux),
	DOOR_WINDOW(0x37, "doorWindow", R.string.sensor_type_door_window),
	TILT(0x38, "tilt", R.string.sensor_type_tilt),
	MOTION(0x39, "motion", R.string.sensor_type_motion),
	/**
	 * The names are matched exactly and in whole. "co", "co2", "coLevel" and "co2Level" are four
	 * separate types; no name is a prefix match for another.
	 */
	GLASS_BREAK(0x3A, "glassBreak", R.string.sensor_type_glass_break);

	private final int mByteCode;

	private final String mJsonString;

	private final int mStringResourceId;

	/**
	 * The constructor only stores the three values. Nothing checks that codes or names are unique,
	 * so a duplicate would go unnoticed.
	 */
	SensorType(int byteCode, String jsonString, int stringResourceId) {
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
	public static SensorType getFromValue(String jsonString) {
		// A switch on a null String throws NullPointerException, so this guard is what lets null
		// (and empty) input reach the null return below.
		if (!TextUtils.isEmpty(jsonString)) {
			// The case labels repeat each constant's mJsonString by hand. A new constant also
			// needs a case here, or getFromValue returns null for its own name. For example,
			// "glassBreak" gives GLASS_BREAK, but "GlassBreak" gives null.
			switch (jsonString) {
				case "temperature":
					return TEMPERATURE;
				case "generalPurpose":
					return GENERAL_PURPOSE;
				case "luminance":
					return LUMINANCE;
				case "power":
					return POWER;
				case "humidity":
					return HUMIDITY;
				case "velocity":
					return VELOCITY;
				case "direction":
					return DIRECTION;
				case "atmosphericPressure":
					return ATMOSPHERIC_PRESSURE;
				case "barometricPressure":
					return BAROMETRIC_PRESSURE;
				case "solarRadiation":
					return SOLAR_RADIATION;
				case "dewPoint":
					return DEW_POINT;
				case "rainRate":
					return RAIN_RATE;
				case "tideLevel":
					return TIDE_LEVEL;
				case "weight":
					return WEIGHT;
				case "voltage":
					return VOLTAGE;
				case "current":
					return CURRENT;
				case "co2Level":
					return CO2_LEVEL;
				case "airFlow":
					return AIR_FLOW;
				case "tankCapacity":
					return TANK_CAPACITY;
				case "distance":
					return DISTANCE;
				case "ultraviolet":
					return ULTRAVIOLET;
				case "coLevel":
					return CO_LEVEL;
				case "water":
					return WATER;
				case "smoke":
					return SMOKE;
				case "co":
					return CO;
				case "co2":
					return CO2;
				case "freeze":
					return FREEZE;
				case "tamper":
					return TAMPER;
				case "aux":
					return AUX;
				case "doorWindow":
					return DOOR_WINDOW;
				case "tilt":
					return TILT;
				case "motion":
					return MOTION;
				case "glassBreak":
					return GLASS_BREAK;
			}
		}
		// Callers must handle null for names the panel sends that are not listed above.
		return null;
	}
}
