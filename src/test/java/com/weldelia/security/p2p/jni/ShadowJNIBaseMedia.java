package com.weldelia.security.p2p.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host JVM has no libJNIBaseMedia: the class starts without loading it, and its native calls
 * return nothing (0, null), as stubs/jnibasemedia does on a device without the vendor library.
 */
@Implements(JNIBaseMedia.class)
public class ShadowJNIBaseMedia {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
