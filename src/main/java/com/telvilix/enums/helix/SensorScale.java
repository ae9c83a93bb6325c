/*
 * Lists the units and scales a sensor reading may use, each with a JSON string and a display
 * string resource. getFromValue turns a JSON string into a scale but recognises only five of them.
 * Every other input, including null or empty, falls back to DIMENSIONLESS, so the method never
 * returns null. Scales carry no byte code, and getByteCode returns 0 for every constant.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * Enum representing a sensor scale.
 */
public enum SensorScale implements Mapable, Displayable {

    /**
     * A resource id of 0 is not a valid Android resource, so callers must check for it before
     * resolving a label. DIMENSIONLESS, UV_INDEX and BMI_INDEX use R.string.space rather than 0.
     */
    DIMENSIONLESS("dimensionless", R.string.space),
    /**
     * getFromValue matches this exact spelling, so the string here and the case in the switch must
     * change together.
     */
    CELSIUS("celcius", R.string.degrees_c),
    FAHRENHEIT("fahrenheit", R.string.degrees_f),
    LUX("lux", 0),
    UV_INDEX("uvIndex", R.string.space),
    PERCENTAGE("percentage", R.string.percent),
    WATT("watt", R.string.watts),
    BTU_PER_HR("btu/h", 0),
    GRAMS_PER_CUBIC_MTR("g/m^3", 0),
    MTR_PER_SEC("m/s", 0),
    MI_PER_HR("mph", 0),
    DEGREES("degrees", 0),
    KPA("kPa", 0),
    IN_OF_HG("inches of mercury", 0),
    WATTS_PER_SQ_MTR("W/m^2", 0),
    MM_PER_HR("mm/h", 0),
    IN_PER_HR("in/h", 0),
    METERS("meter", 0),
    FEET("feet", 0),
    KG("kg", 0),
    LBS("lbs", 0),
    VOLTS("v", 0),
    MILLIVOLTS("mV", 0),
    AMPS("a", 0),
    MILLIAMPS("mA", 0),
    PPM("ppm", 0),
    CENTIMETERS("cm", 0),
    DEGREES_NORTH("degreesFromNorth", 0),
    DEGREES_SOUTH("degreesFromSouth", 0),
    RPM("rpm", 0),
    HZ("hz", 0),
    KHZ("kHz", 0),
    MERCALLI("mercalli", 0),
    EU_MACROSEISMIC("europeanMacroseismic", 0),
    LIEDU("liedu", 0),
    SHINDO("shindo", 0),
    LOCAL("local", 0),
    MOMENT("moment", 0),
    SURFACE_WAVE("surfaceWave", 0),
    BODY_WAVE("bodyWave", 0),
    OHMS("ohmMeter", 0),
    SIEMENS_PER_MTR("siemensPerMetre", 0),
    DB("db", 0),
    DBA("dBA", 0),
    CUBIC_MTR_PER_CUBIC_MTR("m^3/m^3", 0),
    IMPEDANCE("impedance", 0),
    WATER_ACTIVITY("waterActivity", 0),
    SECONDS("seconds", 0),
    MOLES_PER_CUBIC_MTR("mol/m^3", 0),
    MICROGRAMS_PER_CUBIC_MTR("ug/^m^3", 0),
    PH("pH", 0),
    SYSTOLIC("systolic", 0),
    DIASTOLIC("diastolic", 0),
    JOULE("joule", 0),
    MTRS_PER_SEC_SQ("m/s^2", 0),
    RSSI("rssi", 0),
    DBM("dBm", 0),
    LITERS_PER_HR("l/h", 0),
    BEATS_PER_MIN("bpm", 0),
    LITER("liter", 0),
    CUBIC_MTR("m^3", 0),
    GALLONS("gallons", 0),
    CUBIC_MTRS_PER_HR("m^3/h", 0),
    CUBIC_FT_PER_MIN("cfm", 0),
    BMI_INDEX("bmiIndex", R.string.space),
    PICOCURIE_PER_LITER("pCi/L", 0),
    BECQUEREL_PER_CUBIC_MTR("bq/m^3", 0),
    BREATHS_PER_MIN("bpm", 0);

    /**
     * Matching is exact and case-sensitive. For example, "percentage" gives PERCENTAGE, while
     * "watt" or "Celsius" gives DIMENSIONLESS.
     */
    public static SensorScale getFromValue(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return DIMENSIONLESS;
        }

        switch (jsonString) {
            case "celcius":
                return CELSIUS;
            case "fahrenheit":
                return FAHRENHEIT;
            case "lux":
                return LUX;
            case "uvIndex":
                return UV_INDEX;
            case "percentage":
                return PERCENTAGE;

            default:
                return DIMENSIONLESS;
        }
    }

    private final String mJsonString;
    private final int mStringResourceId;

    SensorScale(final String jsonString, final int stringResourceId) {
        mJsonString = jsonString;
        mStringResourceId = stringResourceId;
    }

    /**
     * Always 0, so the byte code cannot tell scales apart; they are distinguished only by JSON
     * string.
     */
    @Override
    public int getByteCode() {
        return 0;
    }

    @Override
    public String getJsonString() {
        return mJsonString;
    }

    /**
     * Returns 0 for the scales that have no label resource.
     */
    @Override
    public int getStringResourceId() {
        return mStringResourceId;
    }
}
