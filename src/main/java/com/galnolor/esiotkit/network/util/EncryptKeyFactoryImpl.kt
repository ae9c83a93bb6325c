/*
 * Implements EncryptKeyFactory with korlibs AES and HMAC on top of keys from EcdhKeyFactory. It
 * has three AES schemes: CFB keyed from a 32-byte unique sign, CBC keyed by the hex preset key,
 * and CBC keyed by the first 16 bytes of the ECDH shared secret for userConfig.presetKey. Every
 * encrypt method returns Base64 of the 16-byte IV followed by the ciphertext. Every decrypt method
 * splits the first 16 bytes back off as the IV. Key-management methods delegate directly to
 * EcdhKeyFactory.
 */
package com.galnolor.esiotkit.network.util

import com.galnolor.esiotkit.ble.utils.hexToByteArray
import com.galnolor.esiotkit.support.userConfig
import com.benasher44.uuid.bytes
import java.util.UUID
import korlibs.crypto.AES
import korlibs.crypto.CipherPadding
import korlibs.crypto.HMAC
import korlibs.crypto.md5
import korlibs.crypto.encoding.Base64
import org.koin.core.annotation.Factory

@Factory
class EncryptKeyFactoryImpl(
    private val ecdhKeyFactory: EcdhKeyFactory,
) : EncryptKeyFactory {

    override fun getKeyByUniqueSign(uniqueSign: String): ByteArray {
        val source = uniqueSign.encodeToByteArray()
        // The check counts UTF-8 bytes, not characters, so a 32-character sign containing
        // non-ASCII characters is rejected.
        if (source.size != 32) {
            throw IllegalArgumentException("uniqueSign.size must be 32, actual is:${source.size}")
        }

        // The sign is cut into bytes 0–12, 13–20, 21–23 and 24–31, and the pieces are hashed in
        // the order second, third, first, fourth.
        val temp1 = source.copyOfRange(0, 13)
        val temp2 = source.copyOfRange(13, 21)
        val temp3 = source.copyOfRange(21, 24)
        val temp4 = source.copyOfRange(24, 32)

        val result = (temp2 + temp3 + temp1 + temp4).md5()
        // The 32 hex characters of the MD5 digest serve as the key bytes, giving a 32-byte AES
        // key.
        return result.hex.encodeToByteArray()
    }

    override fun encryptByUniqueSign(plainText: String, uniqueSign: String): String {
        val aesKey = getKeyByUniqueSign(uniqueSign = uniqueSign)
        val iv = generateEncryptIv()
        // CFB is a stream mode, so no padding is needed and the ciphertext has the same length as
        // the plaintext.
        val cipherText = AES.encryptAesCfb(plainText.encodeToByteArray(), aesKey, iv, padding = CipherPadding.NoPadding)
        return Base64.encode(iv + cipherText)
    }

    override fun decryptByUniqueSign(cipherText: String, uniqueSign: String): String {
        val source = Base64.decode(cipherText)
        val aesKey = getKeyByUniqueSign(uniqueSign = uniqueSign)
        // copyOf pads with zeros when the decoded input is shorter than 16 bytes.
        val iv = source.copyOf(16)
        val cp = source.copyOfRange(16, source.size)
        val plainText = AES.decryptAesCfb(cp, aesKey, iv, padding = CipherPadding.NoPadding)
        return plainText.decodeToString()
    }

    override fun encryptBodyByPresetKey(plainText: String): String {
        val presetKey = userConfig.presetKey
        // Uses the raw first 16 bytes of the shared secret, the same bytes that
        // EcdhKeyFactory.getSecurityKey returns as hex.
        val aesKey = ecdhKeyFactory.getSharedKey(presetKey).hexToByteArray().copyOf(16)

        val iv = generateEncryptIv()
        val cipherText = AES.encryptAesCbc(plainText.encodeToByteArray(), aesKey, iv, padding = CipherPadding.PKCS7Padding)
        return Base64.encode(iv + cipherText)
    }

    override fun decryptBodyByPresetKey(plainText: String): String {
        val presetKey = userConfig.presetKey
        // The key must match the one used in encryptBodyByPresetKey, so both methods must read the
        // same preset and stored server key.
        val aesKey = ecdhKeyFactory.getSharedKey(presetKey).hexToByteArray().copyOf(16)

        val source = Base64.decode(plainText)
        val iv = source.copyOf(16)
        val cipherText = source.copyOfRange(16, source.size)
        val decryptBytes = AES.decryptAesCbc(cipherText, aesKey, iv, padding = CipherPadding.PKCS7Padding)
        return decryptBytes.decodeToString()
    }

    override fun generateEncryptIv(): ByteArray {
        // A random UUID supplies exactly 16 bytes, which matches the AES block size that CBC and
        // CFB need as an IV.
        return UUID.randomUUID().bytes
    }

    override fun encryptByHMAC(key: String, tsMsg: String, onceMsg: String, bodyMsg: String?): String {
        // Parts are joined with "+", and an empty body is left out, for example ts "1" and once
        // "a" give "1+a".
        val content = if (bodyMsg.isNullOrEmpty()) "${tsMsg}+${onceMsg}" else "${tsMsg}+${onceMsg}+${bodyMsg}"
        val hmac256 = HMAC.hmacSHA256(key.encodeToByteArray(), content.encodeToByteArray())
        return hmac256.toString()
    }

    override fun getEncryptAppPublishKey(): String {
        val presetKey = userConfig.presetKey

        // 应用公钥
        val appPublicKey = ecdhKeyFactory.getAppPublicKey(presetKey)
        // 用预设密钥加密应用公钥
        return encryptByAESCBC(presetKey, appPublicKey)
    }

    override fun encryptByAESCBC(presetKey: String, plainText: String): String {
        val iv = generateEncryptIv()
        val cipherText = AES.encryptAesCbc(
            data = plainText.encodeToByteArray(),
            key = presetKey.hexToByteArray(),
            iv = iv,
            padding = CipherPadding.PKCS7Padding,
        )
        return Base64.encode(iv + cipherText)
    }

    override fun decryptByAESCBC(presetKey: String, cipherText: String): String {
        val source = Base64.decode(cipherText)
        val iv = source.copyOf(16)
        val cp = source.copyOfRange(16, source.size)
        val result = AES.decryptAesCbc(cp, presetKey.hexToByteArray(), iv, padding = CipherPadding.PKCS7Padding)
        return result.decodeToString()
    }

    override fun reset(presetKey: String) = ecdhKeyFactory.reset(presetKey)

    override fun updateShareKey(presetKey: String, serverPublicKey: String) {
        ecdhKeyFactory.updateShareKey(presetKey, serverPublicKey)
    }

    /**
     * Goes through getEcdhKey, so this check can create and save a new key pair as a side effect.
     */
    override fun hasServerPublicKey() = ecdhKeyFactory.getEcdhKey(userConfig.presetKey).serverPublicKey.isNotEmpty()

    override fun hasIdentityKey() = ecdhKeyFactory.getIdentKey().isNotEmpty()

    override fun getSecurityKey() = ecdhKeyFactory.getSecurityKey(userConfig.presetKey)

    override fun getIdentityKey() = ecdhKeyFactory.getIdentKey()

    override fun generateKeyIdent() {
        ecdhKeyFactory.generateKeyIdent()
    }

    override fun generateUUID() = ecdhKeyFactory.generateUUID()
}
