/*
 * Each method passes its tag and message to the matching android.util.Log level; String.valueOf
 * turns a null message into the text "null", so callers need not check messages for null first.
 */
package com.syvolin.log;

import android.util.Log;

/** The kit's log: hands on to android.util.Log. */
public class AntsLog {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
