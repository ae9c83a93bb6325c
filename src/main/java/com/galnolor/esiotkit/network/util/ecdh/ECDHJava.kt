/*
 * Performs P-256 elliptic-curve Diffie-Hellman through the SpongyCastle provider, which init
 * registers at top priority before any method runs. A typical flow generates a key pair, sends the
 * public key as a hex point, and rebuilds the peer's public key from its hex. generateSharedSecret
 * then combines that key with the local private key into an AES SecretKey for AES256.
 */
package com.galnolor.esiotkit.network.util.ecdh

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey
import org.spongycastle.jce.ECNamedCurveTable
import org.spongycastle.jce.interfaces.ECPrivateKey
import org.spongycastle.jce.provider.BouncyCastleProvider
import org.spongycastle.jce.spec.ECPrivateKeySpec
import org.spongycastle.jce.spec.ECPublicKeySpec
import org.spongycastle.util.encoders.Hex

object ECDHJava {
    const val PROVIDER = "SC"
    const val ALGORITHM = "ECDH"
    const val P_256 = "P-256"
    var iv: ByteArray?

    init {
        Security.insertProviderAt(BouncyCastleProvider(), 1)
        val random = SecureRandom()
        iv = random.generateSeed(16)
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }

    fun convertBytesToHex(bytes: ByteArray?): String =
        Hex.toHexString(bytes)

    fun hexStringToByteArray(inHex: String?): ByteArray =
        Hex.decode(inHex)

    fun generateKeyPair(): KeyPair {
        // Get elliptic curve parameter
        val ecParamSpec = ECNamedCurveTable.getParameterSpec(P_256)
        val keyGen = KeyPairGenerator.getInstance(ALGORITHM, PROVIDER)
        keyGen.initialize(ecParamSpec)
        return keyGen.generateKeyPair()
    }

    fun generateSharedSecret(
        privateKey: PrivateKey?,
        publicKey: PublicKey?
    ): SecretKey {
        // init must come before doPhase; passing true marks the single peer key as the last phase,
        // which two-party ECDH needs.
        val keyAgreement = KeyAgreement.getInstance(ALGORITHM, PROVIDER).apply {
            init(privateKey)
            doPhase(publicKey, true)
        }

        return keyAgreement.generateSecret("AES")
    }

    fun convertBytesToPrivateKey(keyHex: String?): PrivateKey {
        val kf = KeyFactory.getInstance(ALGORITHM, PROVIDER)
        // The hex is read as a non-negative base-16 scalar, so a leading zero byte from
        // convertPrivateKeyToHex does not change the value.
        val bi = BigInteger(keyHex, 16)
        val params = ECNamedCurveTable.getParameterSpec(P_256)
        val privKeySpec = ECPrivateKeySpec(bi, params)
        return kf.generatePrivate(privKeySpec)
    }

    fun convertBytesToPublicKey(keyHex: String?): PublicKey {
        val kf = KeyFactory.getInstance(ALGORITHM, PROVIDER)
        val params = ECNamedCurveTable.getParameterSpec(P_256)
        val point = params.curve.decodePoint(hexStringToByteArray(keyHex))
        val pubKeySpec = ECPublicKeySpec(point, params)
        return kf.generatePublic(pubKeySpec)
    }

    fun convertPublicKeyToHex(publicKey: PublicKey): String {
        val key = publicKey as BCECPublicKey
        val q = key.q
        // On P-256 the uncompressed point is 0x04 followed by the 32-byte X and 32-byte Y, which
        // makes 65 bytes or 130 hex characters.
        return convertBytesToHex(q.getEncoded(false)) // 使用未压缩的编码格式表示公钥
    }

    fun convertPrivateKeyToHex(privateKey: PrivateKey): String {
        val key = privateKey as ECPrivateKey
        val d = key.d
        // toByteArray is two's-complement, so d comes out as 33 bytes with a leading zero when its
        // top bit is set, or shorter than 32 bytes when it is small.
        return convertBytesToHex(d.toByteArray())
    }

    fun convertPrivateKeyToBytes(privateKey: PrivateKey): ByteArray {
        val key = privateKey as ECPrivateKey
        val d = key.d
        return d.toByteArray()
    }
}
