/*
 * Packs Wi-Fi and pairing settings into a compact binary payload and returns it Base64-encoded as
 * QR code text. The payload starts with a CRC-8 byte computed over the rest. Eight single-byte
 * fields follow in a fixed order, then the UTF-8 SSID and password, each preceded by its length.
 */
package com.galnolor.esiotkit.domain.model

import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.utils.calculateCrc8
import korlibs.crypto.encoding.Base64

data class SoloQRCode(
    val ssid: String,
    val password: String,
    val language: Int,
    val domain: Int,
    val random: Int,
    val isChangeWifi: Int,
    val countryCode: Int,
    val ip: String,
    val isBindSolo: Int,
) {
    fun toQrCodeString(): String {
        // Logs a copy with the password replaced, so the real password is not written to the log.
        dataLogger.i("SoloQRCode/toQrCodeString/${copy(password = "******")}")
        val ssidArray = ssid.encodeToByteArray()
        val passwordArray = password.encodeToByteArray()
        // Each Int field keeps only its low 8 bits, so 300 becomes 44.
        val languageByte = language.toByte()
        val domainByte = domain.toByte()
        val randomByte = random.toByte()
        val isChangeWifiByte = isChangeWifi.toByte()
        val countryCodeByte = countryCode.toByte()
        // Only the first two dotted parts of ip are used. A missing part becomes 0, and a
        // non-numeric part throws NumberFormatException.
        val firstIpByte = ip.split(".").firstOrNull()?.toInt()?.toByte() ?: 0.toByte()
        val secondIpByte = ip.split(".").getOrNull(1)?.toInt()?.toByte() ?: 0.toByte()
        val isBindSoloByte = isBindSolo.toByte()
        // For example, SSID "ab" and password "cd" give 8+1+2+1+2 = 14 content bytes, or 15 with
        // the CRC.
        val content =
            byteArrayOf() + domainByte + languageByte + countryCodeByte + randomByte + isChangeWifiByte + firstIpByte + secondIpByte + isBindSoloByte + ssidArray.size.toByte() + ssidArray + passwordArray.size.toByte() + passwordArray
        val crc = byteArrayOf(calculateCrc8(content).toByte())
        val data = crc + content
        dataLogger.i("SoloNewQRCode/toBase64/len:${data.size}")
        return Base64.encode(data)
    }
}
