/*
 * Holds the version strings a device reports: a main version, plus a hardware and a software
 * version for each module. doParse fills every field from its own tag byte, from 0xA1 for
 * mainVersion up to 0xAD for soundSwVersion, in the order the fields are declared. Each field
 * stays an empty string until doParse runs.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkVersionInfo(
    var mainVersion: String = "",
    var mcuHwVersion: String = "",
    var mcuSwVersion: String = "",
    var bmsHwVersion: String = "",
    var bmsSwVersion: String = "",
    var motoHwVersion: String = "",
    var motoSwVersion: String = "",
    var heartRateHwVersion: String = "",
    var heartRateSwVersion: String = "",
    var sportHwVersion: String = "",
    var sportSwVersion: String = "",
    var soundHwVersion: String = "",
    var soundSwVersion: String = "",
): BaseBleData() {

    /**
     * Each tag's raw bytes are decoded as UTF-8 with decodeToString, so malformed sequences become
     * replacement characters rather than throwing. Because each assignment stands alone, adding a
     * module needs only a new field and tag.
     */
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        mainVersion = parsePayloadHelper.getBytesParam(0xA1.toByte()).decodeToString()
        mcuHwVersion = parsePayloadHelper.getBytesParam(0xA2.toByte()).decodeToString()
        mcuSwVersion = parsePayloadHelper.getBytesParam(0xA3.toByte()).decodeToString()
        bmsHwVersion = parsePayloadHelper.getBytesParam(0xA4.toByte()).decodeToString()
        bmsSwVersion = parsePayloadHelper.getBytesParam(0xA5.toByte()).decodeToString()
        motoHwVersion = parsePayloadHelper.getBytesParam(0xA6.toByte()).decodeToString()
        motoSwVersion = parsePayloadHelper.getBytesParam(0xA7.toByte()).decodeToString()
        heartRateHwVersion = parsePayloadHelper.getBytesParam(0xA8.toByte()).decodeToString()
        heartRateSwVersion = parsePayloadHelper.getBytesParam(0xA9.toByte()).decodeToString()
        sportHwVersion = parsePayloadHelper.getBytesParam(0xAA.toByte()).decodeToString()
        sportSwVersion = parsePayloadHelper.getBytesParam(0xAB.toByte()).decodeToString()
        soundHwVersion = parsePayloadHelper.getBytesParam(0xAC.toByte()).decodeToString()
        soundSwVersion = parsePayloadHelper.getBytesParam(0xAD.toByte()).decodeToString()
    }
}
