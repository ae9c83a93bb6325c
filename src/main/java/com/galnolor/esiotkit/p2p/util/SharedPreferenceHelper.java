/*
 * Static wrappers over SharedPreferences files, opened by name in MODE_PRIVATE. Each key-based
 * getter returns its default (0, false, 0f or "") when context is null or key is empty, and each
 * writer does nothing in that case. Writes go through Editor.apply(), so in-memory values change
 * at once and the file is written in the background.
 */
package com.galnolor.esiotkit.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * SharedPreference帮助类
 */
public class SharedPreferenceHelper {
    private static final String TAG = "SharedPreferenceHelper";

    public static Map<String, ?> getAll(Context context, String filename) {
        // Returns null for a null context. filename is passed through unchecked.
        if (context == null) return null;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return pref.getAll();
    }

    public static int getInt(Context context, String filename, @NonNull String key) {

        if (context == null || TextUtils.isEmpty(key)) return 0;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // An absent key gives 0. A key stored as another type throws ClassCastException.
        return pref.getInt(key, 0);
    }

    public static int getInt(Context context, String filename, @NonNull String key, int defValue) {

        if (context == null || TextUtils.isEmpty(key)) return defValue;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // defValue is returned both when the guard fails and when the key is absent.
        return pref.getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String filename, @NonNull String key) {

        if (context == null || TextUtils.isEmpty(key)) return false;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String filename
            , @NonNull String key
            , boolean defValue) {

        if (context == null || TextUtils.isEmpty(key)) return defValue;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String filename, @NonNull String key) {
        if (context == null || TextUtils.isEmpty(key)) return 0f;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Values are not converted between types: a key written with putInt throws
        // ClassCastException here.
        return pref.getFloat(key, 0f);
    }

    public static long getLong(Context context, String filename, @NonNull String key) {

        if (context == null || TextUtils.isEmpty(key)) return 0;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // An int stored under this key is not widened, so reading it here throws
        // ClassCastException. Use getInt for keys written with putInt.
        return pref.getLong(key, 0);
    }

    public static String getString(Context context, String filename, @NonNull String key) {

        if (context == null || TextUtils.isEmpty(key)) return "";

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Returns "" rather than null both when the guard fails and when the key is absent, so
        // callers cannot tell a missing value from a stored empty string.
        return pref.getString(key, "");
    }

    public static void putBoolean(Context context, String filename
            , @NonNull String key
            , boolean value) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // Each put opens its own Editor and applies it, so several values written in a row are
        // separate commits.
        editor.apply();
    }

    public static void putInt(Context context, String filename
            , @NonNull String key
            , int value) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putFloat(Context context, String filename
            , @NonNull String key
            , float value) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String filename
            , @NonNull String key
            , long value) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context context, String filename
            , @NonNull String key
            , String value) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Putting a null value removes the key, so a later getString returns "".
        editor.putString(key, value);
        editor.apply();
    }

    public static void removeValue(Context context, String filename, @NonNull String key) {

        if (context == null || TextUtils.isEmpty(key)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void clear(Context context, String filename) {

        // This method checks filename rather than a key, so an empty filename leaves the file
        // untouched.
        if (context == null || TextUtils.isEmpty(filename)) return;

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in the named file.
        editor.clear();
        editor.apply();
    }

}
