/*
 * Serializes the settings as a JSON object with one-letter keys through the shared kJson instance,
 * keeping language and country code as strings. The QR text is that JSON string itself, with no
 * checksum or Base64 step.
 */
package com.galnolor.esiotkit.domain.model

import com.galnolor.esiotkit.support.json.kJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class SoloQRCodeOld(
    @SerialName("s")  //ssid
    val ssid: String,
    @SerialName("p")  //password
    val  password: String,
    @SerialName("g")  //language
    val language: String,
    @SerialName("d")  //domain
    val domain: Int,
    @SerialName("j")  //random
    val random: Int,
    @SerialName("c")
    val isChangeWifi: Int,
    @SerialName("r")
    val countryCode: String,
    @SerialName("i")
    val isBindSolo: Int
) {
    fun toQrCodeString(): String {
        return kJson.encodeToString(this)
    }
}
