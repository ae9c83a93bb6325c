/*
 * Thin wrappers over ZMediaJNI native calls for crypto setup, crypto teardown and check-code
 * generation.
 */
package com.galnolor.esiotkit.p2p.support

import com.weldelia.security.p2p.jni.ZMediaJNI

object P2PFunctions {
    val crypto: String
        get() {
            // A null from the native getter is turned into an empty string.
            return ZMediaJNI.getCrypto() ?: ""
        }

    fun initCrypto(): Int {
        return ZMediaJNI.initCryptography()
    }

    fun deinitCrypto(): Int {
        return ZMediaJNI.deinitCryptography()
    }

    fun genCheckCode(sn: String, did: String, random: String): String? {
        return ZMediaJNI.GenCheckCode(sn, did, random)
    }
}
