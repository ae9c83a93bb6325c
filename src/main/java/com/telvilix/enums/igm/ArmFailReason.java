/*
 * Converts arming-failure strings into constants through a static map filled once when the enum
 * loads; getFromValueString returns NO_FAIL for empty, null or unrecognised input, so callers
 * never receive null from it.
 */
package com.telvilix.enums.igm;

import android.text.TextUtils;

import java.util.HashMap;

public enum ArmFailReason {
    NO_FAIL("noFailure", 0),
    ZONES("openOrTamperedZone", 0),
    ALREADY_ARMED("alreadyArmed", 0),
    ALARM("activeAlarm", 0),
    PERMISSION("invalidAuthLevel", 0),
    PROGRAM_MODE("inProgramMode", 0),
    GENERAL("generalArmingFailure", 0),
    PROTEST("protestOpenZones", 0);

    /**
     * NO_FAIL is left out of the map, but a lookup of "noFailure" still ends at NO_FAIL through
     * the null fallback.
     */
    private static final HashMap<String, ArmFailReason> sValueMap = new HashMap<>();

    static {
        sValueMap.put(ZONES.getValueString(), ZONES);
        sValueMap.put(ALREADY_ARMED.getValueString(), ALREADY_ARMED);
        sValueMap.put(ALARM.getValueString(), ALARM);
        sValueMap.put(PERMISSION.getValueString(), PERMISSION);
        sValueMap.put(PROGRAM_MODE.getValueString(), PROGRAM_MODE);
        sValueMap.put(GENERAL.getValueString(), GENERAL);
        sValueMap.put(PROTEST.getValueString(), PROTEST);
    }

    private final int mStringResourceId;
    private final String mValueString;

    /**
     * Every constant passes 0 as its resource id, so getStringResourceId returns 0 for each of
     * them.
     */
    ArmFailReason(String valueString, int stringResourceId) {
        mValueString = valueString;
        mStringResourceId = stringResourceId;
    }

    public static ArmFailReason getFromValueString(String valueString) {
        if (TextUtils.isEmpty(valueString)) {
            return NO_FAIL;
        }
        ArmFailReason reason = sValueMap.get(valueString);
        return reason == null ? NO_FAIL : reason;
    }

    public int getStringResourceId() {
        return mStringResourceId;
    }

    public String getValueString() {
        return mValueString;
    }
}
