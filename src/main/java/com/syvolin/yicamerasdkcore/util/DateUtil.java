/*
 * Turns a time zone id into a UTC offset label for the current instant.
 */
package com.syvolin.yicamerasdkcore.util;

import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /** "UTC+05:30" for a zone id, from the zone's current offset. */
    public static String getTimeZoneUTCOffset(String timeZoneId) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        // The sign is taken first so hours and minutes format unsigned: -210 minutes gives
        // UTC-03:30.
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "UTC%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }
}
