/*
 * Converts three arming choices between an integer code, a JSON string and a display string
 * resource. Each constant holds its three values in final fields, and the two static lookups map a
 * received code or string back to a constant. Both lookups return null for anything they do not
 * recognise, so callers must check the result.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

/**
 * Enum representing Helix arming options.
 */
public enum ArmingOption implements Mapable, Displayable
{
    ARM_SILENT(0, "armSilent", R.string.arm_silent),
    NO_ENTRY_DELAY(1, "noEntryDelay", R.string.arm_no_entry_delay),
    SILENT_PROTEST(2, "silentProtest", R.string.silent_protest);

    private final int mByteCode;
    private final String mJsonString;
    private final int mStringResourceId;

    /**
     * Codes 0 to 2 give the constants in declaration order; any other code, such as 3 or -1,
     * yields null.
     */
    public static ArmingOption getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0: return ARM_SILENT;
            case 1: return NO_ENTRY_DELAY;
            case 2: return SILENT_PROTEST;
            default: return null;
        }
    }

    /**
     * Null or empty text returns null at once; otherwise matching is exact and case-sensitive, so
     * "ArmSilent" yields null.
     */
    public static ArmingOption getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return null;
        }
        if (TextUtils.equals(strJsonString, ARM_SILENT.getJsonString()))
        {
            return ARM_SILENT;
        }
        else if (TextUtils.equals(strJsonString, NO_ENTRY_DELAY.getJsonString()))
        {
            return NO_ENTRY_DELAY;
        }
        else if (TextUtils.equals(strJsonString, SILENT_PROTEST.getJsonString()))
        {
            return SILENT_PROTEST;
        }
        return null;
    }

    ArmingOption(final int iByteCode, final String strJsonString, final int iStringResourceId)
    {
        mByteCode = iByteCode;
        mJsonString = strJsonString;
        mStringResourceId = iStringResourceId;
    }

    @Override
    public int getByteCode()
    {
        return mByteCode;
    }

    @Override
    public String getJsonString()
    {
        return mJsonString;
    }

    @Override
    public int getStringResourceId()
    {
        return mStringResourceId;
    }
}
