/*
 * Parses JSON text into an object of a given class with one shared Gson, giving null instead of
 * throwing for null or malformed text.
 */
package com.galnolor.esiotkit.media.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * Null for null or malformed JSON.
     */
    public static <T> T jsonToObj(String json, Class<T> type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
