/*
 * Translates the status of a device command between a one-byte code, a JSON name and an enum
 * constant. Codes run contiguously from 0x00 to 0x0E in declaration order. Both lookups fall back
 * to ERROR for unknown, null or empty input. Because ERROR is also the real status for code 0x00,
 * an ERROR result does not show whether the input was recognised.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

/**
 * Status of a command sent to a device.
 */
public enum CommandStatus implements Mapable
{
    ERROR(0x00, "error"),
    DATA(0x01, "data"),
    DATA_UNSOLICITED(0x02, "dataUnsolicited"),
    CANCELED(0x03, "canceled"),
    FAILED(0x04, "failed"),
    SLEEPING(0x05, "sleeping"),
    COMPLETE(0x06, "complete"),
    IN_PROGRESS(0x07, "inProgress"),
    WAITING(0x08, "waiting"),
    DATA_MULTICHANNEL(0x09, "dataMultichannel"),
    DATA_MULTICHANNEL_UNSOLICITED(0x0A, "dataUnsolicitedMultichannel"),
    WAITING_S2_DSK(0x0B, "waitingS2Dsk"),
    IN_PROGRESS_S2_DSK(0x0C, "inProgressS2Dsk"),
    IN_PROGRESS_S0_WARNING(0x0D, "inProgressS0Warning"),
    IN_PROGRESS_S2_LEARN(0x0E, "inProgressS2Learn");

    private final int mByteCode;
    private final String mJsonString;

    /**
     * Any code above 0x0E or below zero, for example 0x0F, returns ERROR. A new constant needs a
     * case here as well as a case in the string lookup, or it can never be produced from input.
     */
    public static CommandStatus getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x00: return ERROR;
            case 0x01: return DATA;
            case 0x02: return DATA_UNSOLICITED;
            case 0x03: return CANCELED;
            case 0x04: return FAILED;
            case 0x05: return SLEEPING;
            case 0x06: return COMPLETE;
            case 0x07: return IN_PROGRESS;
            case 0x08: return WAITING;
            case 0x09: return DATA_MULTICHANNEL;
            case 0x0A: return DATA_MULTICHANNEL_UNSOLICITED;
            case 0x0B: return WAITING_S2_DSK;
            case 0x0C: return IN_PROGRESS_S2_DSK;
            case 0x0D: return IN_PROGRESS_S0_WARNING;
            case 0x0E: return IN_PROGRESS_S2_LEARN;
            default: return ERROR;
        }
    }

    /**
     * Names must match exactly, including case. DATA_MULTICHANNEL_UNSOLICITED maps to
     * "dataUnsolicitedMultichannel", whose word order differs from the constant name.
     */
    public static CommandStatus getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString)) {
            return ERROR;
        }
        switch (strJsonString)
        {
            case "error": return ERROR;
            case "data": return DATA;
            case "dataUnsolicited": return DATA_UNSOLICITED;
            case "canceled": return CANCELED;
            case "failed": return FAILED;
            case "sleeping": return SLEEPING;
            case "complete": return COMPLETE;
            case "inProgress": return IN_PROGRESS;
            case "waiting": return WAITING;
            case "dataMultichannel": return DATA_MULTICHANNEL;
            case "dataUnsolicitedMultichannel": return DATA_MULTICHANNEL_UNSOLICITED;
            case "waitingS2Dsk": return WAITING_S2_DSK;
            case "inProgressS2Dsk": return IN_PROGRESS_S2_DSK;
            case "inProgressS0Warning": return IN_PROGRESS_S0_WARNING;
            case "inProgressS2Learn": return IN_PROGRESS_S2_LEARN;
            default: return ERROR;
        }
    }

    CommandStatus(final int iByteCode, final String strJsonString)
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
