package com.syvolin.camera.util;

/** Base64 as the camera protocol uses it (standard alphabet); hands on to android.util.Base64. */
public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
