/*
 * Maps nine colour channels between an integer code, a JSON name and a string resource id. Codes
 * run from 0x00 to 0x08 in declaration order. The two static lookups reverse the mapping and
 * return null for any code or name they do not know.
 */
package com.telvilix.enums.helix;

import com.telvilix.R;

public enum ColorComponent implements Mapable, Displayable
{
    WARM_WHITE(0x00, "warmWhite", R.string.temperature_reading),
    COLD_WHITE(0x01, "coldWhite", R.string.temperature_reading),
    RED(0x02, "red", R.string.temperature_reading),
    GREEN(0x03, "green", R.string.temperature_reading),
    BLUE(0x04, "blue", R.string.temperature_reading),
    AMBER(0x05, "amber", R.string.temperature_reading),
    CYAN(0x06, "cyan", R.string.temperature_reading),
    PURPLE(0x07, "purple", R.string.temperature_reading),
    INDEXED(0x08, "indexed", R.string.temperature_reading);

    private final int mByteCode;
    private final String mJsonString;
    private final int mStringResourceId;

    /**
     * Values outside 0x00..0x08, for example 0x09 or -1, return null, so callers must check the
     * result before using it.
     */
    public static ColorComponent getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x00: return WARM_WHITE;
            case 0x01: return COLD_WHITE;
            case 0x02: return RED;
            case 0x03: return GREEN;
            case 0x04: return BLUE;
            case 0x05: return AMBER;
            case 0x06: return CYAN;
            case 0x07: return PURPLE;
            case 0x08: return INDEXED;
            default: return null;
        }
    }

    /**
     * Unlike the string lookups in the sibling enums, this one has no empty check. An empty or
     * unknown name returns null, and a null argument makes the string switch throw
     * NullPointerException. Matching is case-sensitive, so "Red" also gives null.
     */
    public static ColorComponent getFromValue(final String strJsonString)
    {
        switch (strJsonString)
        {
            case "warmWhite": return WARM_WHITE;
            case "coldWhite": return COLD_WHITE;
            case "red": return RED;
            case "green": return GREEN;
            case "blue": return BLUE;
            case "amber": return AMBER;
            case "cyan": return CYAN;
            case "purple": return PURPLE;
            case "indexed": return INDEXED;
            default: return null;
        }
    }

    ColorComponent(final int iByteCode, final String strJsonString,
                   final int iStringResourceId)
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
