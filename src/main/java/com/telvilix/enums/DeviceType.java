/*
 * Classifies devices by program ID and auto-config byte. Each type carries a program ID, a channel
 * name and a display string resource, exposed through Displayable. determineDeviceType looks up a
 * device row in the devices content provider. It decides by program ID first and falls back to the
 * low byte of auto_cfg for legacy panels. The static is* predicates sort types into families, and
 * each returns false for null, so an unresolved type can be passed straight in.
 */
package com.telvilix.enums;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.helix.Displayable;

public enum DeviceType implements Displayable
{
    CINCH                   (0x7f, "device.keypad", R.string.cinch),
    CLARE_D3                (0x7f, "device.keypad", R.string.clair_d3),
    CONCORD                 (0x7f, "device.keypad", R.string.concord),
    DSC                     (0x7f, "device.keypad", R.string.dsc),
    GATEWAY                 (0x7f, "device.keypad", R.string.gateway),
    NETWORX                 (0x7f, "device.keypad", R.string.networx),
    CONNECT_PLUS            (0x20, "device.helix",  R.string.connect_plus),
    HONEYWELL               (0x7f, "device.keypad", R.string.hw),
    SIMON                   (0x7f, "device.keypad", R.string.simon_xt),
    USIG                    (0x7f, "device.keypad", R.string.dialer_capture),
    CAMERA                  (0x1000, "device.camera", R.string.camera), //Camera is 0xC00* for device lister
    BAT_CONNECT             (0x22, "device.helix",  R.string.bat_connect),
    HYBRID                  (0x24, "device.helix",  R.string.hybrid),
    BAT_FIRE                (0x23, "device.helix",  R.string.bat_fire),
    ALDER_WTP               (0x26, "device.helix",  R.string.alder_puck),
    SIMON_CONNECT           (0x21, "device.helix",  R.string.connect_xt),
    BAT_MINI                (0x27, "device.helix",  R.string.bat_mini),
    CONNECT_FLX             (0x28, "device.helix",  R.string.connect_flex),
    CONNECT_PLUS_PRO        (0x29, "device.helix",  R.string.connect_plus_pro),
    CONNECT_PLUS_PRO_SC     (0x2a, "device.helix",  R.string.connect_plus_pro_sc),
    BAT_MINI_AV             (0x2b, "device.helix",  R.string.bat_mini_av),
    ALDER_WTP_WIFI          (0x2c, "device.helix",  R.string.alder_puck_wifi);

    /**
     * The legacy keypad types all share 0x7f, which has no case in the program-ID switch, so they
     * are told apart by auto_cfg instead.
     */
    private final int mProgramId;
    /**
     * device.keypad for legacy panels, device.helix for Helix-family units and device.camera for
     * cameras.
     */
    private final String mChannelName;
    /**
     * Android string resource shown for this type, returned through Displayable.
     */
    private final int mStringResourceId;

    DeviceType(int programId, String channelName, int stringResourceId)
    {
        mProgramId = programId;
        mChannelName = channelName;
        mStringResourceId = stringResourceId;
    }

    /**
     * Reads program_id and auto_cfg for one device and classifies them. If the query returns null
     * or no row, both values stay 0. Program 0 has no case and auto_cfg 0 maps to HONEYWELL, so a
     * missing device comes back as HONEYWELL rather than null.
     */
    public static DeviceType determineDeviceType(String deviceId)
    {
        ContentResolver contentResolver = App.getInstance().getContentResolver();
        Uri deviceUri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId);
        // Appending the device ID to the table URI targets a single row, and only the two columns
        // needed are projected.
        Cursor cursor = contentResolver.query(deviceUri, new String[]{"program_id", "auto_cfg"}, null, null, null);

        int program = 0;
        int autoCfg = 0;

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                program = cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
                autoCfg = cursor.getInt(cursor.getColumnIndexOrThrow("auto_cfg"));
            }
            // Closed inside the null check, so the cursor is released whether or not a row was
            // found.
            cursor.close();
        }

        return determineDeviceType(program, autoCfg);
    }

    /**
     * Program ID decides first, and only IDs without a case of their own fall through to the
     * auto-config byte. For example, programId 42 (0x2a) gives CONNECT_PLUS_PRO_SC, while 127
     * (0x7f) with autoCfg 5 gives NETWORX.
     */
    public static DeviceType determineDeviceType(int programId, int autoCfg)
    {
        DeviceType type;
        // Every ID from 0xC00 up is a camera, including CAMERA's own program ID 0x1000. For
        // example, 0xC03 returns CAMERA before the switch is reached.
        if (programId >= 0xC00)
        {
            return CAMERA;
        }
        switch (programId)
        {
            case 32:
                type = CONNECT_PLUS;
                break;

            case 33:
                type = SIMON_CONNECT;
                break;

            case 34:
                type = BAT_CONNECT;
                break;

            case 35:
                type = BAT_FIRE;
                break;

            case 36:
                type = HYBRID;
                break;

            case 38:
                type = ALDER_WTP;
                break;

            case 39:
                type = BAT_MINI;
                break;

            case 40:
                type = CONNECT_FLX;
                break;

            case 41:
                type = CONNECT_PLUS_PRO;
                break;

            case 42:
                type = CONNECT_PLUS_PRO_SC;
                break;

            case 43:
                type = BAT_MINI_AV;
                break;

            case 44:
                type = ALDER_WTP_WIFI;
                break;

            // Legacy types and any program ID without a case, such as 37, are decided by auto_cfg
            // and may end up null.
            default:
                type = getTypeFromAutoCfg(autoCfg);
                break;
        }
        return type;
    }

    /**
     * Maps the auto-config byte to a legacy panel type, or to CONNECT_PLUS for 0xe. It returns
     * null for 0xa and for anything from 0x10 up.
     */
    public static DeviceType getTypeFromAutoCfg(int autoCfg)
    {
        DeviceType type;
        // Only the low eight bits count, so 0x106 is read as 6 and gives DSC.
        switch(autoCfg & 0xff)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                type = HONEYWELL;
                break;
            case 4:
            case 6:
            case 7:
                type = DSC;
                break;
            case 5:
                type = NETWORX;
                break;
            case 8:
                type = USIG;
                break;
            case 9:
                type = CONCORD;
                break;
            case 0x0b:
                type = GATEWAY;
                break;
            case 0x0c:
                type = SIMON;
                break;
            case 0xd:
                type = CINCH;
                break;
            case 0xe:
                type = CONNECT_PLUS;
                break;
            case 0xf:
                type = CLARE_D3;
                break;
            default:
                // An unrecognised panel yields null, which every is* predicate accepts and answers
                // with false.
                type = null;
                break;
        }
        return type;
    }

    /**
     * Matches both ALDER_WTP constants; null gives false.
     */
    public static boolean isAlderWtp(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        switch (deviceType)
        {
            case ALDER_WTP:
            case ALDER_WTP_WIFI:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Matches BAT_MINI and BAT_MINI_AV; isCommunicator and isHelixFamily build on this check.
     */
    public static boolean isBatMini(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        switch (deviceType)
        {
            case BAT_MINI:
            case BAT_MINI_AV:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Equality check against CAMERA that returns false for null.
     */
    public static boolean isCamera(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        return deviceType == CAMERA;
    }

    /**
     * True for BAT_CONNECT, SIMON_CONNECT and both BAT_MINI variants, the last two reached through
     * isBatMini.
     */
    public static boolean isCommunicator(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        if (isBatMini(deviceType))
            return true;

        switch (deviceType)
        {
            case BAT_CONNECT:
            case SIMON_CONNECT:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * True for each Helix type listed, plus both BAT_MINI variants through isBatMini. Legacy
     * panels and CAMERA give false.
     */
    public static boolean isHelixFamily(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        if (isBatMini(deviceType))
            return true;

        switch (deviceType)
        {
            case CONNECT_PLUS:
            case SIMON_CONNECT:
            case BAT_CONNECT:
            case BAT_FIRE:
            case ALDER_WTP:
            case ALDER_WTP_WIFI:
            case HYBRID:
            case CONNECT_FLX:
            case CONNECT_PLUS_PRO:
            case CONNECT_PLUS_PRO_SC:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * A narrower subset, and each type here also passes isHelixFamily.
     */
    public static boolean isNewHelixFamily(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        switch (deviceType)
        {
            case HYBRID:
            case CONNECT_FLX:
            case CONNECT_PLUS_PRO:
            case CONNECT_PLUS_PRO_SC:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * True for the nine types on the device.keypad channel. CONNECT_PLUS is not among them,
     * although auto_cfg 0xe also maps to it.
     */
    public static boolean isLegacyDevice(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        switch (deviceType)
        {
            case HONEYWELL:
            case DSC:
            case NETWORX:
            case CONCORD:
            case GATEWAY:
            case SIMON:
            case CINCH:
            case CLARE_D3:
            case USIG:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Across all the constants this is true for every type except CAMERA, and false for null.
     */
    public static boolean isSecurityDevice(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        return isLegacyDevice(deviceType) || isHelixFamily(deviceType) || isNewHelixFamily(deviceType);
    }

    /**
     * True for both Alder WTP variants, both BAT_MINI variants and the four types in
     * isNewHelixFamily. CONNECT_PLUS, BAT_CONNECT, BAT_FIRE, SIMON_CONNECT, legacy panels and
     * CAMERA give false.
     */
    public static boolean supportsPartitions(DeviceType deviceType)
    {
        if (deviceType == null)
            return false;

        switch (deviceType)
        {
            case ALDER_WTP:
            case ALDER_WTP_WIFI:
            case BAT_MINI:
            case BAT_MINI_AV:
            case HYBRID:
            case CONNECT_FLX:
            case CONNECT_PLUS_PRO:
            case CONNECT_PLUS_PRO_SC:
                return true;
            default:
                break;
        }

        return false;
    }

    public String getChannelName()
    {
        return mChannelName;
    }

    public int getProgramId()
    {
        return mProgramId;
    }

    @Override
    public int getStringResourceId()
    {
        return mStringResourceId;
    }
}
