/*
 * Identifies the kind of mobile device. Each kind has a byte code and a display-style JSON string,
 * both exposed through Mapable. Two static lookups turn a received code or string into a constant,
 * and both return null when nothing matches.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

/**
 * Enum representing a mobile device type.
 */
public enum MobDevType implements Mapable {

    // Mobile Devices
    HELIX(0x01, "Helix"),
    IOS(0x02, "iOS"),
    PINGER(0x03, "Pinger"),
    HELIPAD(0x04, "Helipad"),
    /**
     * No constant uses code 0x05, so getFromValue(5) returns null.
     */
    HELITOUCH(0x06, "HeliTouch"),
    HELIRAZOR(0x07, "HeliRazor Siren"),
    LED_KEYPAD(0x08, "LED Keypad"),
    TOUCHPAD_PRO(0x09, "Touchpad Pro"),
    GALAXI_HUB(0x0A, "Galaxi Hub");

    /**
     * Covers all nine constants by code; for example, 0x0A returns GALAXI_HUB. Any other value
     * returns null.
     */
    public static MobDevType getFromValue(final int value) {
        switch (value) {
            case 0x01:
                return HELIX;
            case 0x02:
                return IOS;
            case 0x03:
                return PINGER;
            case 0x04:
                return HELIPAD;
            case 0x06:
                return HELITOUCH;
            case 0x07:
                return HELIRAZOR;
            case 0x08:
                return LED_KEYPAD;
            case 0x09:
                return TOUCHPAD_PRO;
            case 0x0A:
                return GALAXI_HUB;
            default:
                return null;
        }
    }

    /**
     * Matches exactly and case-sensitively, with spaces kept, as in "HeliRazor Siren". Null or
     * empty input returns null before the switch, which would otherwise throw.
     */
    public static MobDevType getFromValue(final String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        switch (value) {
            case "Helix":
                return HELIX;
            case "iOS":
                return IOS;
            case "Pinger":
                return PINGER;
            case "Helipad":
                return HELIPAD;
            case "HeliTouch":
                return HELITOUCH;
            case "HeliRazor Siren":
                return HELIRAZOR;
            default:
                return null;
        }
    }

    private final int mByteCode;

    private final String mJsonString;

    MobDevType(final int byteCode, final String jsonString) {
        mByteCode = byteCode;
        mJsonString = jsonString;
    }

    @Override
    public int getByteCode() {
        return mByteCode;
    }

    @Override
    public String getJsonString() {
        return mJsonString;
    }
}
