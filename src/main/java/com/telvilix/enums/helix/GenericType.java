/*
 * Maps each generic device type to a byte code and a camel-case JSON string, and back again. Each
 * constant gets its pair through the constructor and returns it through the two Mapable getters.
 * The two static getFromValue overloads turn a received code or string back into a constant.
 * Neither lookup reads the constants' fields; each uses its own switch. Adding or changing a
 * constant therefore also means adding or editing its case in both switches, or the new value will
 * not resolve.
 */
package com.telvilix.enums.helix;

import android.text.TextUtils;

/**
 * Constants are listed alphabetically rather than by byte code, and the switches in getFromValue
 * do not depend on this order.
 */
public enum GenericType implements Mapable {

    APPLIANCE(0x06, "appliance"),
    AV_CONTROL_POINT(0x03, "avControlPoint"),
    DISPLAY(0x04, "display"),
    ENTRY_CONTROL(0x40, "entryControl"),
    GENERIC_CONTROLLER(0x01, "genericController"),
    METER(0x31, "meter"),
    METER_PULSE(0x30, "meterPulse"),
    NETWORK_EXTENDER(0x05, "networkExtender"),
    NON_INTEROPERABLE(0xFF, "nonInteroperable"),
    REPEATER_SLAVE(0x0F, "repeaterSlave"),
    SECURITY_PANEL(0x17, "securityPanel"),
    SEMI_INTEROPERABLE(0x50, "semiInteroperable"),
    SENSOR_ALARM(0xA1, "sensorAlarm"),
    SENSOR_BINARY(0x20, "sensorBinary"),
    SENSOR_MULTILEVEL(0x21, "sensorMultilevel"),
    SENSOR_NOTIFICATION(0x07, "sensorNotification"),
    STATIC_CONTROLLER(0x02, "staticController"),
    SWITCH_BINARY(0x10, "switchBinary"),
    SWITCH_MULTILEVEL(0x11, "switchMultilevel"),
    SWITCH_REMOTE(0x12, "switchRemote"),
    SWITCH_TOGGLE(0x13, "switchToggle"),
    THERMOSTAT(0x08, "thermostat"),
    VENTILATION(0x16, "ventilation"),
    WALL_CONTROLLER(0x18, "wallController"),
    WINDOW_COVERING(0x09, "windowCovering"),
    ZIP_NODE(0x15, "zipNode");

    /**
     * Byte code for this type. Every constant has a different code, ranging from 0x01 for
     * GENERIC_CONTROLLER to 0xFF for NON_INTEROPERABLE.
     */
    private final int mByteCode;
    /**
     * Camel-case name used in JSON. Each is distinct and is the exact text matched by its case in
     * getFromValue(String).
     */
    private final String mJsonString;

    /**
     * Resolves a byte code with an explicit switch instead of scanning values(). Gaps in the code
     * range, such as 0x0A, 0x14 or 0x19, and any negative number reach the default and return
     * null, so callers must check for null. For example, 0x31 returns METER while 0x30 returns
     * METER_PULSE.
     */
    public static GenericType getFromValue(int value) {
        switch (value) {
            case 0x01:
                return GENERIC_CONTROLLER;
            case 0x02:
                return STATIC_CONTROLLER;
            case 0x03:
                return AV_CONTROL_POINT;
            case 0x04:
                return DISPLAY;
            case 0x05:
                return NETWORK_EXTENDER;
            case 0x06:
                return APPLIANCE;
            case 0x07:
                return SENSOR_NOTIFICATION;
            case 0x08:
                return THERMOSTAT;
            case 0x09:
                return WINDOW_COVERING;
            case 0x0F:
                return REPEATER_SLAVE;
            case 0x10:
                return SWITCH_BINARY;
            case 0x11:
                return SWITCH_MULTILEVEL;
            case 0x12:
                return SWITCH_REMOTE;
            case 0x13:
                return SWITCH_TOGGLE;
            case 0x15:
                return ZIP_NODE;
            case 0x16:
                return VENTILATION;
            case 0x17:
                return SECURITY_PANEL;
            case 0x18:
                return WALL_CONTROLLER;
            case 0x20:
                return SENSOR_BINARY;
            case 0x21:
                return SENSOR_MULTILEVEL;
            case 0x30:
                return METER_PULSE;
            case 0x31:
                return METER;
            case 0x40:
                return ENTRY_CONTROL;
            case 0x50:
                return SEMI_INTEROPERABLE;
            case 0xA1:
                return SENSOR_ALARM;
            case 0xFF:
                return NON_INTEROPERABLE;
            default:
                return null;
        }
    }

    /**
     * Matches the whole string, case included: only "meter" returns METER, while "Meter" or "
     * meter" return null.
     */
    public static GenericType getFromValue(String value) {
        // TextUtils.isEmpty is true for both null and "". Returning here also keeps null out of
        // the string switch, which would otherwise throw NullPointerException.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        switch (value) {
            case "appliance":
                return APPLIANCE;
            case "avControlPoint":
                return AV_CONTROL_POINT;
            case "display":
                return DISPLAY;
            case "entryControl":
                return ENTRY_CONTROL;
            case "genericController":
                return GENERIC_CONTROLLER;
            case "meter":
                return METER;
            case "meterPulse":
                return METER_PULSE;
            case "networkExtender":
                return NETWORK_EXTENDER;
            case "nonInteroperable":
                return NON_INTEROPERABLE;
            case "repeaterSlave":
                return REPEATER_SLAVE;
            case "securityPanel":
                return SECURITY_PANEL;
            case "semiInteroperable":
                return SEMI_INTEROPERABLE;
            case "sensorAlarm":
                return SENSOR_ALARM;
            case "sensorBinary":
                return SENSOR_BINARY;
            case "sensorMultilevel":
                return SENSOR_MULTILEVEL;
            case "sensorNotification":
                return SENSOR_NOTIFICATION;
            case "staticController":
                return STATIC_CONTROLLER;
            case "switchBinary":
                return SWITCH_BINARY;
            case "switchMultilevel":
                return SWITCH_MULTILEVEL;
            case "switchRemote":
                return SWITCH_REMOTE;
            case "switchToggle":
                return SWITCH_TOGGLE;
            case "thermostat":
                return THERMOSTAT;
            case "ventilation":
                return VENTILATION;
            case "wallController":
                return WALL_CONTROLLER;
            case "windowCovering":
                return WINDOW_COVERING;
            case "zipNode":
                return ZIP_NODE;
            // Any unknown string returns null, the same as an unknown code in the int overload.
            default:
                return null;
        }
    }

    /**
     * Runs once for each constant during class initialisation. The values it stores are final and
     * never change afterwards.
     */
    GenericType(final int byteCode, final String jsonString) {
        mByteCode = byteCode;
        mJsonString = jsonString;
    }

    /**
     * Returns the code fixed at construction, for example 0x10 for SWITCH_BINARY.
     */
    @Override
    public int getByteCode() {
        return mByteCode;
    }

    @Override
    public String getJsonString() {
        return mJsonString;
    }
}
