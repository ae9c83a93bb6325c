/*
 * Lists mobile device buttons: the keypad digits 0 to 9, "#" and "*", plus named actions. Each has
 * a value string and a display string resource. A static HashMap, filled once during class
 * initialisation, indexes the constants by value string, and getFromValueString reads from it. The
 * map is written only in the static block, so every later lookup only reads it.
 */
package com.telvilix.enums.helix;

import com.telvilix.R;

import java.util.HashMap;

public enum MobDevButton {

    /**
     * The twelve keypad constants carry -1 instead of a string resource id. Code that shows labels
     * must check for -1 before resolving it as a resource.
     */
    ZERO("0", -1),
    ONE("1", -1),
    TWO("2", -1),
    THREE("3", -1),
    FOUR("4", -1),
    FIVE("5", -1),
    SIX("6", -1),
    SEVEN("7", -1),
    EIGHT("8", -1),
    NINE("9", -1),
    POUND("#", -1),
    STAR("*", -1),
    /**
     * ANY reuses the key fob "any" label resource.
     */
    ANY("any", R.string.keyfob_any),
    ARM_INSTANT("instantArm", R.string.mobdev_arm_instant),
    ARM_NIGHT("armNight", R.string.mobdev_arm_night),
    ARM_SILENT("silentArm", R.string.mobdev_arm_silent),
    AUX_PANIC("auxiliaryPanicAlarm", R.string.mobdev_aux_panic),
    CANCEL("cancelPendingAction", R.string.mobdev_cancel),
    CHIME_TOGGLE("chimeToggle", R.string.mobdev_chime_toggle),
    FIRE("firePanicAlarm", R.string.mobdev_fire_panic),
    FORCE_ARM("forceArm", R.string.mobdev_force_arm),
    POLICE("policePanicAlarm", R.string.mobdev_police_panic),
    SILENCE_BEEPS("silenceTroubleBeeps", R.string.mobdev_silence_beeps),
    STATUS_EXIT("statusExit", R.string.mobdev_status_exit),
    VIEW_STATUS("viewStatus", R.string.mobdev_view_status);

    /**
     * Keyed by value string. Every constant's string is distinct, so no put overwrites another.
     */
    private static final HashMap<String, MobDevButton> sValueMap
            = new HashMap<>();

    /**
     * Exact, case-sensitive lookup: "5" returns FIVE and "instantArm" returns ARM_INSTANT. Unknown
     * text returns null. Because HashMap accepts null keys, a null argument also just returns
     * null.
     */
    public static MobDevButton getFromValueString(final String value) {
        return sValueMap.get(value);
    }

    static {
        // This block runs after all constants exist, because enum constants are initialised before
        // other static members. Each put is listed by hand, so a constant left out of this block
        // can never be returned by getFromValueString.
        sValueMap.put(ZERO.getValueString(), ZERO);
        sValueMap.put(ONE.getValueString(), ONE);
        sValueMap.put(TWO.getValueString(), TWO);
        sValueMap.put(THREE.getValueString(), THREE);
        sValueMap.put(FOUR.getValueString(), FOUR);
        sValueMap.put(FIVE.getValueString(), FIVE);
        sValueMap.put(SIX.getValueString(), SIX);
        sValueMap.put(SEVEN.getValueString(), SEVEN);
        sValueMap.put(EIGHT.getValueString(), EIGHT);
        sValueMap.put(NINE.getValueString(), NINE);
        sValueMap.put(POUND.getValueString(), POUND);
        sValueMap.put(STAR.getValueString(), STAR);
        sValueMap.put(ANY.getValueString(), ANY);
        sValueMap.put(ARM_INSTANT.getValueString(), ARM_INSTANT);
        sValueMap.put(ARM_NIGHT.getValueString(), ARM_NIGHT);
        sValueMap.put(ARM_SILENT.getValueString(), ARM_SILENT);
        sValueMap.put(AUX_PANIC.getValueString(), AUX_PANIC);
        sValueMap.put(CANCEL.getValueString(), CANCEL);
        sValueMap.put(CHIME_TOGGLE.getValueString(), CHIME_TOGGLE);
        sValueMap.put(FIRE.getValueString(), FIRE);
        sValueMap.put(FORCE_ARM.getValueString(), FORCE_ARM);
        sValueMap.put(POLICE.getValueString(), POLICE);
        sValueMap.put(SILENCE_BEEPS.getValueString(), SILENCE_BEEPS);
        sValueMap.put(STATUS_EXIT.getValueString(), STATUS_EXIT);
        sValueMap.put(VIEW_STATUS.getValueString(), VIEW_STATUS);
    }

    private final String mValueString;
    private final int mStringResourceId;

    MobDevButton(final String valueString, final int stringResourceId) {
        mValueString = valueString;
        mStringResourceId = stringResourceId;
    }

    /**
     * Returns -1 for the digit, pound and star constants.
     */
    public int getStringResourceId() {
        return mStringResourceId;
    }

    public String getValueString() {
        return mValueString;
    }
}
