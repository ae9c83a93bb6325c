/*
 * Holds an AES key with its CBC IV, built from explicit values, from key bytes followed by IV
 * bytes, or from a key alone.
 */
package com.galnolor.esiotkit.network.util.ecdh

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AESPair {
    var key: SecretKey
    var iV: ByteArray = byteArrayOf()

    constructor(sk: SecretKey, ivBytes: ByteArray) {
        key = sk
        iV = ivBytes
    }

    constructor(skConcatIVBytes: ByteArray) {
        // Bytes 0..31 become the key and the rest become the IV, so 48 bytes give a 16-byte IV;
        // input shorter than 32 bytes makes copyOfRange throw.
        val ivStart = 32
        val ivEnd = skConcatIVBytes.size
        val skBytes = skConcatIVBytes.copyOfRange(0, ivStart)
        val iv = skConcatIVBytes.copyOfRange(ivStart, ivEnd)
        key = SecretKeySpec(skBytes, 0, skBytes.size, "AES")
        this.iV = iv
    }

    constructor(sk: SecretKey) {
        this.key = sk
        val ivBytes = this.key.encoded
        // The IV is the first 16 bytes of the key encoding; shorter keys leave it empty.
        if (ivBytes.size >= 16) {
            this.iV = ivBytes.copyOf(16)
        }
    }
}
