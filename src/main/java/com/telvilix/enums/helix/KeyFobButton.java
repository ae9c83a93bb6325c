/*
 * Describes key fob buttons and button combinations. Each has a byte code, a JSON string, a
 * display string resource and the Component it belongs to. Lookups by byte code or JSON string
 * never return null: empty, unknown or 0xFF input all resolve to ANY. ANY is also the only
 * constant whose fob type is null. Every other constant names either Component.KEYFOB or
 * Component.KEYFOB_5_BTN, so getFobType can be used to filter buttons by fob.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.R;

public enum KeyFobButton implements Mapable, Displayable {

    /**
     * ANY passes null as its fob type, so any code that calls getFobType on it must handle null.
     */
    ANY(0xFF, "any", R.string.keyfob_any, null),
    /**
     * The KEYFOB_5_BTN codes all set the high bit 0x80, and each pair's code is the OR of its two
     * buttons' codes. For example, STAY 0x82 | AWAY 0x90 gives STAY_AWAY 0x92, and UNLOCK 0x81 |
     * LIGHTS 0x88 gives UNLOCK_LIGHTS 0x89. Lookup still matches whole codes only, so a
     * combination with no constant, such as 0x87, resolves to ANY.
     */
    AWAY(0x90, "away", R.string.keyfob_away, Component.KEYFOB_5_BTN),
    /**
     * The plain KEYFOB buttons use the low codes 0x0A to 0x0E, which follow no bit pattern.
     */
    LIGHT_WHITE(0x0D, "light (white)", R.string.keyfob_light_white, Component.KEYFOB),
    LIGHTS(0x88, "lights", R.string.keyfob_lights, Component.KEYFOB_5_BTN),
    LIGHTS_AWAY(0x98, "lights and away", R.string.keyfob_lights_away, Component.KEYFOB_5_BTN),
    OFF_ON(0x0C, "off and on held", R.string.keyfob_off_on, Component.KEYFOB),
    OFF_UNLOCK(0x0B, "off (unlock)", R.string.keyfob_off_unlock, Component.KEYFOB),
    ON_LOCK(0x0A, "on (lock)", R.string.keyfob_on_lock, Component.KEYFOB),
    STAR(0x84, "star", R.string.keyfob_star, Component.KEYFOB_5_BTN),
    STAR_AWAY(0x94, "star and away", R.string.keyfob_star_away, Component.KEYFOB_5_BTN),
    STAR_LIGHTS(0x8C, "star and lights", R.string.keyfob_star_lights, Component.KEYFOB_5_BTN),
    STAR_RED(0x0E, "star (red)", R.string.keyfob_star_red, Component.KEYFOB),
    STAY(0x82, "stay", R.string.keyfob_stay, Component.KEYFOB_5_BTN),
    STAY_AWAY(0x92, "stay and away", R.string.keyfob_stay_away, Component.KEYFOB_5_BTN),
    STAY_LIGHTS(0x8A, "stay and lights", R.string.keyfob_stay_lights, Component.KEYFOB_5_BTN),
    STAY_STAR(0x86, "stay and star", R.string.keyfob_stay_star, Component.KEYFOB_5_BTN),
    UNLOCK(0x81, "unlock", R.string.keyfob_unlock, Component.KEYFOB_5_BTN),
    UNLOCK_LIGHTS(0x89, "unlock and lights", R.string.keyfob_unlock_lights, Component.KEYFOB_5_BTN),
    UNLOCK_STAR(0x85, "unlock and star", R.string.keyfob_unlock_star, Component.KEYFOB_5_BTN),
    UNLOCK_STAY(0x83, "unlock and stay", R.string.keyfob_unlock_stay, Component.KEYFOB_5_BTN);

    private final int mByteCode;
    private final String mJsonString;
    /**
     * Android string resource for the label shown to users, returned through Displayable.
     */
    private final int mStringResourceId;
    /**
     * Component this button belongs to; null only for ANY.
     */
    private final Component mFobType;

    /**
     * The cases are grouped by button rather than sorted by code. Both 0xFF and every unmapped
     * code return ANY, so the result cannot tell an unknown code apart from an explicit "any".
     */
    public static KeyFobButton getFromValue(final int byteCode) {
        switch (byteCode) {
            case 0x0A:
                return ON_LOCK;
            case 0x0B:
                return OFF_UNLOCK;
            case 0x0C:
                return OFF_ON;
            case 0x81:
                return UNLOCK;
            case 0x82:
                return STAY;
            case 0x90:
                return AWAY;
            case 0x83:
                return UNLOCK_STAY;
            case 0x0D:
                return LIGHT_WHITE;
            case 0x84:
                return STAR;
            case 0x88:
                return LIGHTS;
            case 0x85:
                return UNLOCK_STAR;
            case 0x86:
                return STAY_STAR;
            case 0x89:
                return UNLOCK_LIGHTS;
            case 0x8A:
                return STAY_LIGHTS;
            case 0x8C:
                return STAR_LIGHTS;
            case 0x92:
                return STAY_AWAY;
            case 0x0E:
                return STAR_RED;
            case 0x94:
                return STAR_AWAY;
            case 0x98:
                return LIGHTS_AWAY;
            case 0xFF:
                return ANY;
            default:
                return ANY;
        }
    }

    /**
     * JSON strings contain spaces and parentheses and must match exactly, case included. Null,
     * empty or unknown text yields ANY; for example, "Stay" returns ANY rather than STAY.
     */
    public static KeyFobButton getFromValue(final String value) {
        if (TextUtils.isEmpty(value)) {
            return ANY;
        }
        switch (value) {
            case "any":
                return ANY;
            case "away":
                return AWAY;
            case "off (unlock)":
                return OFF_UNLOCK;
            case "light (white)":
                return LIGHT_WHITE;
            case "lights":
                return LIGHTS;
            case "on (lock)":
                return ON_LOCK;
            case "off and on held":
                return OFF_ON;
            case "star":
                return STAR;
            case "stay":
                return STAY;
            case "star and away":
                return STAR_AWAY;
            case "star (red)":
                return STAR_RED;
            case "stay and away":
                return STAY_AWAY;
            case "stay and lights":
                return STAY_LIGHTS;
            case "stay and star":
                return STAY_STAR;
            case "unlock":
                return UNLOCK;
            case "unlock and stay":
                return UNLOCK_STAY;
            case "unlock and star":
                return UNLOCK_STAR;
            case "lights and away":
                return LIGHTS_AWAY;
            case "unlock and lights":
                return UNLOCK_LIGHTS;
            case "star and lights":
                return STAR_LIGHTS;
            default:
                return ANY;
        }
    }

    /**
     * fobType may be null, as ANY passes it.
     */
    KeyFobButton(final int byteCode, final String jsonString, final int stringResourceId,
            final Component fobType) {
        mByteCode = byteCode;
        mJsonString = jsonString;
        mStringResourceId = stringResourceId;
        mFobType = fobType;
    }

    @Override
    public int getByteCode() {
        return mByteCode;
    }

    /**
     * Returns null for ANY.
     */
    public Component getFobType() {
        return mFobType;
    }

    @Override
    public String getJsonString() {
        return mJsonString;
    }

    /**
     * Resource id for the localised label, for example R.string.keyfob_stay for STAY.
     */
    @Override
    public int getStringResourceId() {
        return mStringResourceId;
    }
}
