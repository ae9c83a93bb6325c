/*
 * Records which of three bus roles a device has as a three-bit mask, with one constant per
 * combination, and converts between the mask, its JSON name and a set of flags. getFromBooleans
 * builds the mask and resolves it through the integer lookup. determineBusType reads the stored
 * JSON name for a device from the app's content provider and resolves it through the string
 * lookup. isKeySwitch accepts either a constant or a device id, and a device id is run through
 * that query first. Unknown or empty input resolves to NONE rather than null.
 */
package com.telvilix.enums.helix;

import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.content.HelixesTable;

/**
 * Enumerated values for bus type. This value represents a combination of 3 things:
 * 1.) Full Controller
 * 2.) Virtual Keypad
 * 3.) Key Switch
 * <p>
 * NONE means there are none of the above. The byte code is a bit mask of the three flags.
 */
public enum BusType implements Mapable
{
    NONE(0x00, "none"),
    FULL_CONTROL_ONLY(0x01, "fullOnly"),
    VIRTUAL_KEYPAD_ONLY(0x02, "vkpOnly"),
    FULL_CONTROL_AND_VIRTUAL_KEYPAD(0x03, "fullAndVkp"),
    KEY_SWITCH_ONLY(0x04, "ksOnly"),
    FULL_CONTROL_AND_KEY_SWITCH(0x05, "fullAndKs"),
    VIRTUAL_KEYPAD_AND_KEY_SWITCH(0x06, "vkpAndKs"),
    ALL(0x07, "all");

    private final int mByteCode;
    private final String mJsonString;

    /**
     * Zero has no case of its own and falls to the default, as does any value outside 1..7, so
     * 0x08 also gives NONE.
     */
    public static BusType getFromValue(final int iByteCode)
    {
        switch (iByteCode)
        {
            case 0x01: return FULL_CONTROL_ONLY;
            case 0x02: return VIRTUAL_KEYPAD_ONLY;
            case 0x03: return FULL_CONTROL_AND_VIRTUAL_KEYPAD;
            case 0x04: return KEY_SWITCH_ONLY;
            case 0x05: return FULL_CONTROL_AND_KEY_SWITCH;
            case 0x06: return VIRTUAL_KEYPAD_AND_KEY_SWITCH;
            case 0x07: return ALL;
            default: return NONE;
        }
    }

    public static BusType getFromValue(final String strJsonString)
    {
        if (TextUtils.isEmpty(strJsonString))
        {
            return NONE;
        }
        switch (strJsonString)
        {
            case "fullOnly": return FULL_CONTROL_ONLY;
            case "vkpOnly": return VIRTUAL_KEYPAD_ONLY;
            case "fullAndVkp": return FULL_CONTROL_AND_VIRTUAL_KEYPAD;
            case "ksOnly": return KEY_SWITCH_ONLY;
            case "fullAndKs": return FULL_CONTROL_AND_KEY_SWITCH;
            case "vkpAndKs": return VIRTUAL_KEYPAD_AND_KEY_SWITCH;
            case "all": return ALL;
            default: return NONE;
        }
    }

    /**
     * ORs the single-flag codes together: a full controller plus a key switch gives 0x01 | 0x04 =
     * 0x05, which resolves to FULL_CONTROL_AND_KEY_SWITCH. All flags false gives NONE.
     */
    public static BusType getFromBooleans(final boolean isFullController, final boolean isVirtualKeypad,
                                          final boolean isKeySwitch)
    {
        int iByteCode = 0x00;
        if (isFullController)
        {
            iByteCode |= BusType.FULL_CONTROL_ONLY.getByteCode();
        }
        if (isVirtualKeypad)
        {
            iByteCode |= BusType.VIRTUAL_KEYPAD_ONLY.getByteCode();
        }
        if (isKeySwitch)
        {
            iByteCode |= BusType.KEY_SWITCH_ONLY.getByteCode();
        }
        return BusType.getFromValue(iByteCode);
    }

    public static boolean isKeySwitch(final BusType busType)
    {
        return busType == KEY_SWITCH_ONLY || busType == VIRTUAL_KEYPAD_AND_KEY_SWITCH || busType == ALL;
    }

    /**
     * Runs a content-provider query on the calling thread, so it costs as much as
     * determineBusType.
     */
    public static boolean isKeySwitch(final String strDeviceId)
    {
        return isKeySwitch(determineBusType(strDeviceId));
    }

    public static BusType determineBusType(final String strDeviceId)
    {
        if (TextUtils.isEmpty(strDeviceId))
        {
            return NONE;
        }
        BusType busType = NONE;
        Cursor cursor = App.getInstance().getContentResolver().query(HelixesTable.CONTENT_URI,
                new String[] { "bus_type" },
                "device_id_fkey = ?",
                new String[] { strDeviceId }, null);
        // A null cursor or a device with no matching row leaves the result at NONE; only the first
        // matching row is read.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // The column holds the JSON name, not the numeric code, so it is parsed with the
                // string lookup. getColumnIndexOrThrow throws IllegalArgumentException if the
                // projection lacks the column.
                String strBusType = cursor.getString(cursor.getColumnIndexOrThrow("bus_type"));
                busType = BusType.getFromValue(strBusType);
            }
            cursor.close();
        }
        return busType;
    }

    BusType(final int iByteCode, final String strJsonString)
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
