package com.weldelia.security.p2p.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host JVM has no libhome_security: no hub is reachable, so connecting and sending commands
 * fail (-1) as stubs/home_security answers.
 */
@Implements(ZMediaJNI.class)
public class ShadowZMediaJNI {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** The check code a test sets for push snapshots (the vendor derives it from sn, DID and time). */
    public static String checkCode;

    @Implementation
    protected static String GenCheckCode(String sn, String did, String content) {
        return checkCode;
    }

    @Implementation
    protected static int connectP2P(String host, String sendName, String usr, int p2pType) {
        return -1;
    }

    @Implementation
    protected static int CheckHUbState(String hubId, String parentSn) {
        return -1;
    }

    @Implementation
    protected static int setCommandWithInt(String url, int id, int spType, int exti, int extsi) {
        return -1;
    }

    @Implementation
    protected static int setCommandWithIntString(String url, int id, int spType, int exti, String exts1) {
        return -1;
    }

    @Implementation
    protected static int setCommandWithString(String url, int id, int spType, String exts1, String exts2) {
        return -1;
    }
}
