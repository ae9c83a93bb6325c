/*
 * Static logging helpers that forward each message to LogKt.getP2pLogger() at info, debug or error
 * level.
 */
package com.galnolor.esiotkit.p2p.util;

import android.content.Context;

import com.galnolor.esiotkit.support.log.LogKt;

import java.io.File;

public class P2PLibLogUtils {


    public static void setDebug(Context context,boolean debug, File logDir, boolean forceDebug) {

    }

    public static void i(String msg) {
        LogKt.getP2pLogger().i(msg);
    }

    public static void d(String msg) {
        LogKt.getP2pLogger().d(msg);
    }

    public static void e(String msg) {
        LogKt.getP2pLogger().e(msg);
    }

    /**
     * Only the info overload adds the class name, as "className:msg". The debug and error
     * overloads log msg alone.
     */
    public static void i(String className, String msg) {
        i(className + ":" + msg);
    }

    public static void d(String className, String msg) {
        d(msg);
    }

    public static void e(String className, String msg) {
        e(msg);
    }

}
