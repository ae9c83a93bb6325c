/*
 * Keeps a process-wide singleton around one private SharedPreferences file; init must run before
 * getInstance, which otherwise throws IllegalStateException.
 */
package com.syvolin.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The kit's own settings, in one shared preferences file. */
public class PreferenceUtil {
    private static PreferenceUtil sInstance;
    private final SharedPreferences mPrefs;

    private PreferenceUtil(Context context) {
        mPrefs = context.getSharedPreferences("yi_camera_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Holding the application context keeps an activity from being pinned; a second init
        // replaces the instance with one over the same file.
        sInstance = new PreferenceUtil(context.getApplicationContext());
    }

    public static synchronized PreferenceUtil getInstance() {
        if (sInstance == null) throw new IllegalStateException("YiCameraSdk.init was not called");
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
