package com.weldelia.security.p2p.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A native library loads into one class loader of the JVM, and each Robolectric sandbox has its
 * own: the sandbox's ZMediaJNI loads none. No hub is reachable, so connecting and sending commands
 * fail (-1) as stubs/home_security answers; the check code comes from stubs/home_security itself,
 * through the JVM's own ZMediaJNI.
 */
@Implements(ZMediaJNI.class)
public class ShadowZMediaJNI {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String GenCheckCode(String sn, String did, String content) throws ReflectiveOperationException {
        return (String) Class.forName(ZMediaJNI.class.getName(), true, ClassLoader.getSystemClassLoader())
                .getMethod("GenCheckCode", String.class, String.class, String.class).invoke(null, sn, did, content);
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
