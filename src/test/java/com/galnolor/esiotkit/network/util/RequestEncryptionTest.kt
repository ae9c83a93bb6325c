/*
 * Checks EncryptKeyFactoryImpl against the standard Java cipher and MAC classes. The AES-CBC
 * output is decrypted both by the factory and by an independent Cipher, and the HMAC output is
 * compared with a hex digest the test computes itself. Setup sets contextProvider to the
 * application before it builds the factory around an EcdhKeyFactory.
 */
package com.galnolor.esiotkit.network.util

import com.galnolor.esiotkit.support.contextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The request encryption the kit's cloud relies on: AES-CBC with the preset key (a fresh IV in
 * front of the data, Base64) and the HMAC-SHA256 signature over timestamp, once value and body.
 */
@RunWith(RobolectricTestRunner::class)
class RequestEncryptionTest {
    private val presetKey = "00112233445566778899aabbccddeeff"
    private lateinit var factory: EncryptKeyFactoryImpl

    @Before
    fun setUp() {
        // Set first so anything that reads the shared context while the factory is built finds the
        // application.
        contextProvider = { RuntimeEnvironment.getApplication() }
        factory = EncryptKeyFactoryImpl(EcdhKeyFactory())
    }

    @Test
    fun presetKeyEncryptionRoundTripsAndAStandardAesCbcReadsIt() {
        val first = factory.encryptByAESCBC(presetKey, "04abcdef")
        val second = factory.encryptByAESCBC(presetKey, "04abcdef")

        // With a fixed IV these two encryptions of one plaintext would be equal.
        assertNotEquals("each message gets its own IV", first, second)
        assertEquals("04abcdef", factory.decryptByAESCBC(presetKey, first))
        val bytes = Base64.getDecoder().decode(first)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The decoded text starts with a 16-byte IV and the rest is ciphertext. The key is hex, so
        // its 32 characters give a 16-byte AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(hex(presetKey), "AES"), IvParameterSpec(bytes.copyOf(16)))
        assertEquals("04abcdef", cipher.doFinal(bytes.copyOfRange(16, bytes.size)).decodeToString())
    }

    @Test
    fun theSignatureCoversTimestampOnceAndBody() {
        // The parts are joined with "+": timestamp, once value, then body.
        assertEquals(hmac("key1", "1700000000+42+body"), factory.encryptByHMAC("key1", "1700000000", "42", "body"))
        // Without a body only the timestamp and once value are signed.
        assertEquals(hmac("key1", "1700000000+42"), factory.encryptByHMAC("key1", "1700000000", "42", null))
        // An empty body signs the same as a null one: no trailing separator is added.
        assertEquals(hmac("key1", "1700000000+42"), factory.encryptByHMAC("key1", "1700000000", "42", ""))
    }

    private fun hmac(key: String, text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.encodeToByteArray(), "HmacSHA256"))
        // Lower-case hex, two digits per byte, which is the form the factory's signature is
        // compared in.
        return mac.doFinal(text.encodeToByteArray()).joinToString("") { "%02x".format(it) }
    }

    /**
     * Each two hex digits become one byte; an odd length or a non-hex character would throw.
     */
    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
