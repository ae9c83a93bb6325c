/*
 * Formats a UTC epoch-millisecond instant as text in a named time zone, using a caller-supplied
 * pattern and the default formatting locale.
 */
package com.telvilix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String convertUtcTime(long utc, String timeZone, String timeFormat) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(utc);

        Calendar localCal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        localCal.setTime(cal.getTime());

        SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.getDefault(Locale.Category.FORMAT));
        // Only the formatter's zone shifts the output, because both calendars hold the same
        // instant; an unrecognized zone ID falls back to GMT.
        format.setTimeZone(localCal.getTimeZone());
        return format.format(localCal.getTime());
    }

    private DateUtils() { }
}
