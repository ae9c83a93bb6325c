/*
 * Translates a barrier operator's state between a one-byte protocol code, a JSON name and a
 * display string resource. Both static lookups fall back to STOPPED, so an unknown, null or empty
 * input never yields null, and callers cannot tell an unrecognised value from a real stopped
 * state.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

public enum BarrierOperatorState implements Mapable, Displayable
{
    CLOSED((byte)0x00, "closed", R.string.closed),
    CLOSING((byte)0xfc, "closing", R.string.closing),
    OPEN((byte)0xff, "open", R.string.open),
    OPENING((byte)0xfe, "opening", R.string.opening),
    STOPPED((byte)0xfd, "stopped", R.string.stopped);

    private final int mByteCode;
    private final String mJsonString;
    private final int mStringResourceId;

    /**
     * Cases use unsigned values, so a signed byte must be widened with & 0xff first; a raw -1 does
     * not match 0xff and returns STOPPED, as does any unlisted code such as 0x10.
     */
    public static BarrierOperatorState getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x00: return CLOSED;
            case 0xff: return OPEN;
            case 0xfe: return OPENING;
            case 0xfc: return CLOSING;
            case 0xfd: return STOPPED;
            default: return STOPPED;
        }
    }

    public static BarrierOperatorState getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return STOPPED;
        }
        switch (strJsonString)
        {
            case "closed": return CLOSED;
            case "open": return OPEN;
            case "opening": return OPENING;
            case "closing": return CLOSING;
            case "stopped": return STOPPED;
        }
        return STOPPED;
    }

    BarrierOperatorState(final byte bByteCode, final String strJsonString,
                         final int iStringResourceId)
    {
        mByteCode = bByteCode;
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
