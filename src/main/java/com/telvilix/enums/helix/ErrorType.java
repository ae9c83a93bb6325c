/*
 * Translates an error reported for a device command between a one-byte code and a JSON name. Codes
 * are sparse, from 0x00 to 0x1c with gaps. The constants are declared alphabetically rather than
 * by code, so the switch cases, not declaration order, define the mapping. Both lookups default to
 * NONE, and adding an error means adding a constant plus a case in each lookup.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

public enum ErrorType implements Mapable
{
    BUSY(0x09, "busy"),
    FAILED(0x0a, "failed"),
    INVALID_CMD(0x16, "invalidCmd"),
    INVALID_CMD_LENGTH(0x17, "invalidCmdLength"),
    IS_CONTROLLER(0x18, "isController"),
    IS_PRIMARY(0x07, "isPrimary"),
    NODE_FAILED(0x0f, "nodeFailed"),
    NODE_NOT_FOUND(0x02, "nodeNotFound"),
    NODE_OK(0x0e, "nodeOk"),
    NODE_OUT_OF_RANGE(0x12, "nodeOutOfRange"),
    NODE_REJECTED_CMD(0x0d, "nodeRejectedCmd"),
    NONE(0x00, "none"),
    NOT_PRIMARY(0x06, "notPrimary"),
    NOT_SUPPORTED(0x15, "notSupported"),
    TIMEOUT(0x1c, "timeout");

    private final int mByteCode;
    private final String mJsonString;

    /**
     * Unlisted codes such as 0x01, 0x03 or 0x10 return NONE, the same as a real 0x00, so a caller
     * cannot tell an unknown error code from no error.
     */
    public static ErrorType getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x00: return NONE;
            case 0x02: return NODE_NOT_FOUND;
            case 0x12: return NODE_OUT_OF_RANGE;
            case 0x1c: return TIMEOUT;
            case 0x06: return NOT_PRIMARY;
            case 0x07: return IS_PRIMARY;
            case 0x09: return BUSY;
            case 0x0a: return FAILED;
            case 0x0d: return NODE_REJECTED_CMD;
            case 0x0e: return NODE_OK;
            case 0x0f: return NODE_FAILED;
            case 0x15: return NOT_SUPPORTED;
            case 0x16: return INVALID_CMD;
            case 0x17: return INVALID_CMD_LENGTH;
            case 0x18: return IS_CONTROLLER;
            default: return NONE;
        }
    }

    /**
     * Null or empty text also yields NONE. Names are matched exactly and case-sensitively, so
     * "Timeout" gives NONE while "timeout" gives TIMEOUT.
     */
    public static ErrorType getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return NONE;
        }
        switch (strJsonString)
        {
            case "none": return NONE;
            case "nodeNotFound": return NODE_NOT_FOUND;
            case "nodeOutOfRange": return NODE_OUT_OF_RANGE;
            case "timeout": return TIMEOUT;
            case "notPrimary": return NOT_PRIMARY;
            case "isPrimary": return IS_PRIMARY;
            case "busy": return BUSY;
            case "failed": return FAILED;
            case "nodeRejectedCmd": return NODE_REJECTED_CMD;
            case "nodeOk": return NODE_OK;
            case "nodeFailed": return NODE_FAILED;
            case "notSupported": return NOT_SUPPORTED;
            case "invalidCmd": return INVALID_CMD;
            case "invalidCmdLength": return INVALID_CMD_LENGTH;
            case "isController": return IS_CONTROLLER;
            default: return NONE;
        }
    }

    ErrorType(final int iByteCode, final String strJsonString)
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
