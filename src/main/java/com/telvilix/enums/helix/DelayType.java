/*
 * Converts between three delay settings, their integer codes 0x00 to 0x02 and their JSON names.
 * Both lookups return NONE for an unknown code such as 0x03, and the string lookup also returns
 * NONE for null or empty text, so neither lookup ever yields null.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

public enum DelayType implements Mapable
{
    NONE(0x00, "none"),
    STANDARD(0x01, "standard"),
    LONG(0x02, "long");

    private final int mByteCode;
    private final String mJsonString;

    public static DelayType getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x00: return NONE;
            case 0x01: return STANDARD;
            case 0x02: return LONG;
            default: return NONE;
        }
    }

    /**
     * Matching is case-sensitive, so "Standard" gives NONE.
     */
    public static DelayType getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return NONE;
        }
        switch (strJsonString)
        {
            case "none": return NONE;
            case "standard": return STANDARD;
            case "long": return LONG;
            default: return NONE;
        }
    }

    DelayType(final int iByteCode, final String strJsonString)
    {
        mByteCode = iByteCode;
        mJsonString = strJsonString;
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
}
