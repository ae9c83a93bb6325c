/*
 * Lists the notification categories, each with a JSON key, a display string resource and a hide
 * flag. getFromValue turns a JSON key back into its constant, and unreadable input falls back to
 * UNKNOWN.
 */
package com.telvilix.enums;

import android.text.TextUtils;

import com.telvilix.R;
import com.telvilix.enums.helix.Displayable;

public enum NotificationEvent implements Displayable
{
    ALARMS("alarms", R.string.alarms, false),
    ARM_DISARM("openClose", R.string.arm_state_changes, false),
    BYPASSES("bypassesDisables", R.string.bypasses_disables, false),
    DOORBELL("doorbell", R.string.doorbell, false),
    MOTION("motion", R.string.motion, false),
    SUPERVISORY("supervisory", R.string.supervision_changes, false),
    TEST_MISC("testMisc", R.string.test_misc, true),
    TROUBLES("troubles", R.string.troubles, false),
    UNKNOWN("unknown", R.string.unknown_type, true);

    private final String mJsonString;
    private final int mStringResourceId;
    /**
     * True for TEST_MISC and UNKNOWN only, and read through shouldHide.
     */
    private final boolean mHide;

    NotificationEvent(String jsonString, int stringResourceId, boolean hide)
    {
        mJsonString = jsonString;
        mStringResourceId = stringResourceId;
        mHide = hide;
    }

    /**
     * Reverses getJsonString for each constant. Null, empty and unrecognised keys all give
     * UNKNOWN. Matching is case-sensitive, so openClose gives ARM_DISARM while Alarms gives
     * UNKNOWN.
     */
    public static NotificationEvent getFromValue(String jsonString)
    {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(jsonString))
            return UNKNOWN;

        switch (jsonString)
        {
            case "alarms": return ALARMS;
            case "bypassesDisables": return BYPASSES;
            case "doorbell": return DOORBELL;
            case "motion": return MOTION;
            case "supervisory": return SUPERVISORY;
            case "testMisc": return TEST_MISC;
            case "openClose": return ARM_DISARM;
            case "troubles": return TROUBLES;
            default: return UNKNOWN;
        }
    }

    public String getJsonString()
    {
        return mJsonString;
    }

    public int getStringResourceId()
    {
        return mStringResourceId;
    }

    public boolean shouldHide()
    {
        return mHide;
    }
}
