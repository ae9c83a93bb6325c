/*
 * Maps zone profile identifiers to constants that carry a numeric index, a JSON string and a
 * UiType display category. getFromValue turns a profile string back into a constant.
 * determineFromConfigData derives a profile from a zone's configuration JSON: it branches first on
 * the report code, then for some codes on alarm text, active levels and boolean flags. Both
 * methods fall back to NONE instead of throwing when input matches nothing. Each constant's fields
 * are final and set once by the constructor, so there is no mutable shared state.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

import com.telvilix.content.HelixZonesTable;

import org.json.JSONObject;

public enum ZoneProfile implements HelixZonesTable {

    /**
     * NONE is the fallback for empty or unmatched strings in getFromValue and for configurations
     * that meet no rule in determineFromConfigData.
     */
    NONE(0, "none", UiType.NULL),
    FIRE(1, "fire", UiType.FIRE),
    HEAT(2, "heat", UiType.FIRE),
    PERIMETER(3, "perimeter", UiType.WINDOW),
    ENTRY_EXIT_STANDARD(4, "entryExitStandard", UiType.DOOR),
    ENTRY_EXIT_LONG(5, "entryExitLong", UiType.DOOR),
    INTERIOR(6, "interior", UiType.DOOR),
    INTERIOR_FOLLOWER(7, "interiorFollower", UiType.DOOR),
    MOTION(8, "motion", UiType.MOTION),
    MOTION_FOLLOWER(9, "motionFollower", UiType.MOTION),
    MOTION_NIGHT(10, "motionNight", UiType.MOTION),
    MOTION_OUTDOOR(11, "motionOutdoor", UiType.MOTION),
    PANIC(12, "panic", UiType.PANIC),
    AUXILIARY(13, "auxiliary", UiType.PANIC), // panic
    TRIGGER(14, "trigger", UiType.NULL),
    HIGH_TEMPERATURE(15, "highTemperature", UiType.HIGH_TEMP),
    FLOOD(16, "flood", UiType.WATER),
    LOW_TEMPERATURE(17, "lowTemperature", UiType.LOW_TEMP),
    GLASS_BREAK(18, "glassbreak", UiType.GLASSBREAK),
    SPECIAL(19, "special", UiType.DOOR),
    CO(20, "co", UiType.CO),
    SUPERVISED_ONLY(21, "supervisedOnly", UiType.NULL),
    PANEL_TAMPER(22, "panelTamper", UiType.TAMPER),
    MEDICAL_ALARM(23, "medicalAlarm", UiType.MEDICAL),
    SMOKE(27, "smoke", UiType.FIRE),
    HEAT_ALARM(27, "heatAlarm", UiType.FIRE),
    PERIMETER_ALARM(28, "perimeterAlarm", UiType.WINDOW),
    ENTRY_EXIT_AlARM(29, "entryExitAlarm", UiType.DOOR),
    INTERIOR_ALARM(30, "interiorAlarm", UiType.DOOR),
    INTERIOR_FOLLOWER_ALARM(31, "interiorFollowerAlarm", UiType.DOOR),
    MOTION_INTERIOR_ALARM(32, "motionInteriorAlarm", UiType.MOTION),
    MOTION_FOLLOWER_INTERIOR_ALARM(33, "motionFollowerInteriorAlarm", UiType.MOTION),
    /**
     * NULL carries a null JSON string and index -1; getFromValue never returns it, since both its
     * empty check and its default branch yield NONE.
     */
    NULL(-1, null, UiType.NULL);

    private final int mIndex;
    private final String mJsonString;
    /**
     * Several profiles share one UiType. For example, FIRE, HEAT, SMOKE and HEAT_ALARM all map to
     * UiType.FIRE, so the UI category alone cannot recover the exact profile.
     */
    private final UiType mUiType;

    ZoneProfile(int index, String jsonString, UiType uiType) {
        mIndex = index;
        mJsonString = jsonString;
        mUiType = uiType;
    }

    /**
     * Matching is exact and case-sensitive, so "Fire" or "FIRE" falls through to NONE; strings
     * with no case label also give NONE rather than an exception.
     */
    public static ZoneProfile getFromValue(String jsonString) {
        // TextUtils.isEmpty covers both null and the empty string, so a missing value is answered
        // here before the switch, which would throw on a null string.
        if (TextUtils.isEmpty(jsonString)) {
            return NONE;
        }
        ZoneProfile value;
        switch (jsonString) {
            case "fire":
                value = ZoneProfile.FIRE;
                break;
            case "heat":
                value = ZoneProfile.HEAT;
                break;
            case "perimeter":
                value = ZoneProfile.PERIMETER;
                break;
            case "entryExitStandard":
                value = ZoneProfile.ENTRY_EXIT_STANDARD;
                break;
            case "entryExitLong":
                value = ZoneProfile.ENTRY_EXIT_LONG;
                break;
            case "interior":
                value = ZoneProfile.INTERIOR;
                break;
            case "interiorFollower":
                value = ZoneProfile.INTERIOR_FOLLOWER;
                break;
            case "motion":
                value = ZoneProfile.MOTION;
                break;
            case "motionFollower":
                value = ZoneProfile.MOTION_FOLLOWER;
                break;
            case "motionNight":
                value = ZoneProfile.MOTION_NIGHT;
                break;
            case "motionOutdoor":
                value = ZoneProfile.MOTION_OUTDOOR;
                break;
            case "panic":
                value = ZoneProfile.PANIC;
                break;
            case "auxiliary":
            case "auxilliary": // misspelled variant
                value = ZoneProfile.AUXILIARY;
                break;
            case "trigger":
                value = ZoneProfile.TRIGGER;
                break;
            case "highTemperature":
                value = ZoneProfile.HIGH_TEMPERATURE;
                break;
            case "flood":
                value = ZoneProfile.FLOOD;
                break;
            case "lowTemperature":
                value = ZoneProfile.LOW_TEMPERATURE;
                break;
            case "glassbreak":
                value = ZoneProfile.GLASS_BREAK;
                break;
            case "special":
                value = ZoneProfile.SPECIAL;
                break;
            case "co":
                value = ZoneProfile.CO;
                break;
            case "supervisedOnly":
                value = ZoneProfile.SUPERVISED_ONLY;
                break;
            case "panelTamper":
                value = ZoneProfile.PANEL_TAMPER;
                break;
            case "medicalAlarm":
                value = ZoneProfile.MEDICAL_ALARM;
                break;
            case "smoke":
                value = ZoneProfile.SMOKE;
                break;
            case "perimeterAlarm":
                value = ZoneProfile.PERIMETER_ALARM;
                break;
            case "entryExitAlarm":
                value = ZoneProfile.ENTRY_EXIT_AlARM;
                break;
            case "motionInteriorAlarm":
                value = ZoneProfile.MOTION_INTERIOR_ALARM;
                break;
            case "motionFollowerInteriorAlarm":
                value = ZoneProfile.MOTION_FOLLOWER_INTERIOR_ALARM;
                break;
            // The string "none" has no case label and reaches NONE through this default, like any
            // unrecognised string.
            default:
                value = ZoneProfile.NONE;
        }
        return value;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getJsonString() {
        return mJsonString;
    }

    public UiType getUiType() {
        return mUiType;
    }

    /**
     * The report code picks the branch. Codes 1114, 1131, 1132 and 1134 then refine by alarmType
     * text and boolean flags, and any unlisted code is decided only by activeLevels and
     * bypassAllowed. Missing keys take the opt* defaults, so an empty object gives reportCode 0,
     * reaches the default branch, finds no level in "[]" and returns NONE. configData must be
     * non-null, because the first optInt call is made on it.
     */
    public static ZoneProfile determineFromConfigData(JSONObject configData) {
        int reportCode = configData.optInt("reportCode");
        // alarmType comparisons below ignore case, and the "No Alarm" default matches none of
        // them. A missing alarmType therefore sends 1114, 1131 with auto-bypass, and 1134 without
        // a long delay to NONE; 1132 goes to its non-alarm variants.
        String alarmText = configData.optString("alarmType", "No Alarm");
        // activeLevels is read as raw text, not parsed as an array, so the level checks below are
        // substring searches on that text.
        String activeLevels = configData.optString("activeLevels", "[]");
        ZoneProfile profile;

        switch (reportCode) {
            case 1100: // medical
                profile = MEDICAL_ALARM;
                break;
            case 1120: // panic
                profile = PANIC;
                break;
            case 1114: // heat
                if ("Heat".equalsIgnoreCase(alarmText)) {
                    profile = HEAT_ALARM;
                } else if ("Fire".equalsIgnoreCase(alarmText)) {
                    profile = HEAT;
                } else {
                    profile = NONE;
                }
                break;
            case 1150: // auxiliary
                profile = AUXILIARY;
                break;
            case 1137: // tamper
                profile = PANEL_TAMPER;
                break;
            case 1158: // high temperature
                profile = HIGH_TEMPERATURE;
                break;
            case 1159: // low temperature
                profile = LOW_TEMPERATURE;
                break;
            case 1136: // outdoor motion
                profile = MOTION_OUTDOOR;
                break;
            case 1154: // water
                profile = FLOOD;
                break;
            case 1162: // carbon monoxide
                profile = CO;
                break;
            case 1110: // fire
                profile = FIRE;
                break;
            case 1111: // smoke
                profile = SMOKE;
                break;
            case 1131: // perimeter
                // With auto-bypass on, the alarm text chooses between PERIMETER_ALARM and
                // PERIMETER; with it off or absent, optBoolean gives false and the zone is
                // GLASS_BREAK whatever the alarm text says.
                if (configData.optBoolean("autoBypassEnabled")) {
                    if ("Intrusion Perimeter".equalsIgnoreCase(alarmText)) {
                        profile = PERIMETER_ALARM;
                    } else if ("Intrusion".equalsIgnoreCase(alarmText)) {
                        profile = PERIMETER;
                    } else {
                        profile = NONE;
                    }
                } else {
                    profile = GLASS_BREAK;
                }
                break;
            case 1132: // interior
                // The night profile is checked first, then the interior variants
                if (activeLevels.contains("night")) {
                    profile = MOTION_NIGHT;
                } else {
                    // Both flags default to false when absent, which leads to the MOTION family.
                    // Example: alarmType "Intrusion Interior" with followerZone true and
                    // autoBypassEnabled false gives MOTION_FOLLOWER_INTERIOR_ALARM; the same flags
                    // with alarmType "Intrusion" give MOTION_FOLLOWER.
                    boolean isFollower = configData.optBoolean("followerZone");
                    boolean isDisarmBypassAllowed = configData.optBoolean("autoBypassEnabled");
                    if ("Intrusion Interior".equalsIgnoreCase(alarmText)) {
                        if (isFollower) {
                            if (isDisarmBypassAllowed) {
                                profile = INTERIOR_FOLLOWER_ALARM;
                            } else {
                                profile = MOTION_FOLLOWER_INTERIOR_ALARM;
                            }
                        } else {
                            if (isDisarmBypassAllowed) {
                                profile = INTERIOR_ALARM;
                            } else {
                                profile = MOTION_INTERIOR_ALARM;
                            }
                        }
                    } else {
                        if (isFollower) {
                            if (isDisarmBypassAllowed) {
                                profile = INTERIOR_FOLLOWER;
                            } else {
                                profile = MOTION_FOLLOWER;
                            }
                        } else {
                            if (isDisarmBypassAllowed) {
                                profile = INTERIOR;
                            } else {
                                profile = MOTION;
                            }
                        }
                    }
                }
                break;
            case 1134: // entry/exit
                String overrideType = configData.optString("entryDelayType");
                // A "long" delay type outranks the alarm text, so entryDelayType "LONG" with
                // alarmType "Intrusion Entry/Exit" yields ENTRY_EXIT_LONG, not ENTRY_EXIT_AlARM.
                if ("long".equalsIgnoreCase(overrideType)) {
                    profile = ENTRY_EXIT_LONG;
                } else if ("Intrusion Entry/Exit".equalsIgnoreCase(alarmText)) {
                    profile = ENTRY_EXIT_AlARM;
                } else if ("Intrusion".equalsIgnoreCase(alarmText)) {
                    profile = ENTRY_EXIT_STANDARD;
                } else {
                    profile = NONE;
                }
                break;
            case 1133: // special
                profile = ZoneProfile.SPECIAL;
                break;
            default: // Any other report code: decided by the active levels
                // Each OR group pairs a level name with its number, such as "stay" with "level2",
                // and the results are OR-ed, so any one match sets the flag. For example, ["away"]
                // matches through the fourth group, while "[]" matches none. Being substring
                // checks, "level1" also matches inside text such as "level10".
                boolean configuredToAlarm = activeLevels.contains("all") || activeLevels.contains(
                        "disarm") || activeLevels.contains("level1");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "stay") || activeLevels.contains("level2");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "night") || activeLevels.contains("level3");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "away") || activeLevels.contains("level4");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "allOff") || activeLevels.contains("level5");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "level6");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "level7");
                configuredToAlarm |= activeLevels.contains("all") || activeLevels.contains(
                        "level8");
                // When a level matches, bypassAllowed true gives TRIGGER and false or absent gives
                // SUPERVISED_ONLY; when none matches, the zone is NONE whatever bypassAllowed
                // says.
                if (configuredToAlarm) {
                    if (configData.optBoolean("bypassAllowed")) {
                        profile = TRIGGER;
                    } else {
                        profile = SUPERVISED_ONLY;  // bypass not allowed: "supervisedOnly"
                    }
                } else {
                    profile = NONE;
                }
                break;
        }
        return profile;
    }
}
