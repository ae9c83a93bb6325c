/*
 * Wraps the JCA AES/CBC/PKCS5Padding cipher. generateKeyPair makes a random 256-bit key and a
 * 16-byte IV, bundled as an AESPair. The encrypt and decrypt overloads take either that pair or a
 * separate key and IV. Each call builds a fresh Cipher, so calls share no state, and decryption
 * succeeds only with the key and IV used to encrypt.
 */
package com.galnolor.esiotkit.network.util.ecdh

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AES256 {
    fun generateKeyPair(): AESPair {
        val secretKeyGen = KeyGenerator.getInstance("AES")
        secretKeyGen.init(256)
        val key = secretKeyGen.generateKey()
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)
        return AESPair(key, iv)
    }

    /**
     * Output is padded up to the next multiple of 16 bytes and always gains at least one byte: 20
     * plaintext bytes give 32, and exactly 16 also give 32.
     */
    fun encrypt(plainText: ByteArray?, key: AESPair): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key.key.encoded, "AES")
        val ivParameterSpec = IvParameterSpec(key.iV)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
        return cipher.doFinal(plainText)
    }

    fun decrypt(cipherText: ByteArray?, key: AESPair): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key.key.encoded, "AES")
        val ivParameterSpec = IvParameterSpec(key.iV)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        return cipher.doFinal(cipherText)
    }

    fun encrypt(plainText: ByteArray?, key: SecretKey, iv: ByteArray?): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key.encoded, "AES")
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
        return cipher.doFinal(plainText)
    }

    fun decrypt(cipherText: ByteArray?, key: SecretKey, iv: ByteArray?): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(key.encoded, "AES")
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        return cipher.doFinal(cipherText)
    }

    fun serializeSecretKey(key: SecretKey): ByteArray {
        return key.encoded
    }

    fun deserializeSecretKey(sk: ByteArray): SecretKey {
        // The bytes are wrapped as they are; their length is not checked here, so a wrong size
        // only fails later, in Cipher.init.
        return SecretKeySpec(sk, 0, sk.size, "AES")
    }
}
