/*
 * Maps string chime codes such as "900" to enum constants with display string resources, and looks
 * them up through a static map filled once when the class loads.
 */
package com.telvilix.enums.wtp;

import android.text.TextUtils;

import com.telvilix.R;

import java.util.HashMap;

public enum WtpZoneChime {

    CHIME_1("900", R.string.wtp_chime_1),
    CHIME_2("901", R.string.wtp_chime_2),
    DOORBELL_1("902", R.string.wtp_doorbell_1),
    DOORBELL_2("903", R.string.wtp_doorbell_2),
    NO_CHIME("0", R.string.wtp_no_chime);

    /**
     * Keyed by each constant's code; any code with no constant gives null from the lookups.
     */
    private static final HashMap<String, WtpZoneChime> sValueMap = new HashMap<>();

    static {
        for(WtpZoneChime chime : values()) {
            sValueMap.put(chime.getValueString(), chime);
        }
    }

    public static WtpZoneChime getFromValueString(String valueString) {
        return sValueMap.get(valueString);
    }

    public static WtpZoneChime getFromZoneName(String zoneName) {
        // A null or empty name means no chime; "901,Hall" resolves to CHIME_2, while an unknown
        // first part yields null.
        if(TextUtils.isEmpty(zoneName)) {
            return NO_CHIME;
        } else {
            // The chime value is the first comma-separated part of the zone name
            return getFromValueString(zoneName.split(",")[0]);
        }
    }

    private final String mValueString;
    private final int mStringResourceId;

    WtpZoneChime(String valueString, int stringResourceId) {
        mValueString = valueString;
        mStringResourceId = stringResourceId;
    }

    public int getStringResourceId() {
        return mStringResourceId;
    }

    public String getValueString() {
        return mValueString;
    }
}
