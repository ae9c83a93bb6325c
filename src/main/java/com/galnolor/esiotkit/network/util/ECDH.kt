/*
 * Wraps ECDHJava so that generated key pairs and the derived shared secret travel as hex strings
 * that callers can store and pass around.
 */
package com.galnolor.esiotkit.network.util

import com.galnolor.esiotkit.ble.utils.toHexString
import com.galnolor.esiotkit.network.util.ecdh.ECDHJava
import kotlin.Pair

object ECDH {

    @OptIn(ExperimentalStdlibApi::class)
    fun getKeyPair(): Pair<String, String> {
        val keyPair = ECDHJava.generateKeyPair()

        val privateKeyByte = ECDHJava.convertPrivateKeyToHex(keyPair.private)
        val publicKeyByte = ECDHJava.convertPublicKeyToHex(keyPair.public)

        // The pair holds the private key first and the public key second, and
        // EcdhKeyFactory.getEcdhKey reads them in that order.
        return privateKeyByte to publicKeyByte
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun getSharedKey(appPrivateKey: String, serverPublicKey: String): String {
        val privateKey = ECDHJava.convertBytesToPrivateKey(appPrivateKey)
        val publicKey = ECDHJava.convertBytesToPublicKey(serverPublicKey)

        val shareKey = ECDHJava.generateSharedSecret(
            privateKey = privateKey,
            publicKey = publicKey,
        )
        // The encoded secret bytes become hex, so each byte yields two characters that callers
        // decode again.
        val shareKeyByte = shareKey.encoded
        return shareKeyByte.toHexString()
    }
}
