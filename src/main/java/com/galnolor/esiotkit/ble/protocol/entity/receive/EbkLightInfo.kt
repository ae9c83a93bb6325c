/*
 * Maps a light-status payload onto eight fields, each read from its own tag between 0xA1 and 0xAA
 * through the parse helper. Six fields keep the raw byte. The two brightness values pass through
 * byteToInt and are stored as Int. Tags 0xA3 and 0xA6 are not read here.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

/**
 * Until doParse runs, the three status fields hold 1 and all the other fields hold 0.
 */
data class EbkLightInfo(
    var headLightStatus:          Byte = 0B1,
    var headLightMode:            Byte = 0B0,
    var tailLightStatus:          Byte = 0B1,
    var tailLightMode:            Byte = 0B0,
    var ambientLightStatus:       Byte = 0B1,
    var ambientLightColor:        Byte = 0B0,
    var headLightBrightness:      Int = 0,
    var tailLightBrightness:      Int = 0
): BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        headLightStatus =
            parsePayloadHelper.getByteParam(0xA1.toByte())
        headLightMode =
            parsePayloadHelper.getByteParam(0xA2.toByte())
        tailLightStatus =
            parsePayloadHelper.getByteParam(0xA4.toByte())
        tailLightMode =
            parsePayloadHelper.getByteParam(0xA5.toByte())
        ambientLightStatus =
            parsePayloadHelper.getByteParam(0xA7.toByte())
        ambientLightColor =
            parsePayloadHelper.getByteParam(0xA8.toByte())
        headLightBrightness =
            (parsePayloadHelper.getByteParam(0xA9.toByte())).byteToInt()
        tailLightBrightness =
            (parsePayloadHelper.getByteParam(0xAA.toByte())).byteToInt()
    }
}
