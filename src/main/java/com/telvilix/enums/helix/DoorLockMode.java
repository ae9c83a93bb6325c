/*
 * Maps the state of a door lock between a one-byte code, a JSON name and a display string
 * resource: 0xff is secured, 0x00 is unsecured and 0x02 is jammed. Both lookups default to
 * UNSECURED for any other code or name and for null or empty text. A garbled report therefore
 * reads as unlocked rather than failing.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

public enum DoorLockMode implements Mapable, Displayable
{
    JAMMED(0x02, "jammed", R.string.jammed),
    SECURED(0xff, "secured", R.string.locked),
    UNSECURED(0x00, "unsecured", R.string.unlocked);

    private final int mByteCode;
    private final String mJsonString;
    private final int mStringResourceId;

    /**
     * Codes are compared as unsigned ints, so a signed byte of -1 must be masked to 0xff to reach
     * SECURED; otherwise it returns UNSECURED.
     */
    public static DoorLockMode getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x02: return JAMMED;
            case 0xff: return SECURED;
            case 0x00: return UNSECURED;
            default: return UNSECURED;
        }
    }

    public static DoorLockMode getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return UNSECURED;
        }
        switch (strJsonString)
        {
            case "jammed": return JAMMED;
            case "secured": return SECURED;
            case "unsecured": return UNSECURED;
            default: return UNSECURED;
        }
    }

    DoorLockMode(final int iByteCode, final String strJsonString, final int iStringResourceId)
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
