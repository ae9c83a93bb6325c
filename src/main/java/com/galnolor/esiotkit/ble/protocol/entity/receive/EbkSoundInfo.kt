/*
 * Parses a sound-settings payload: doParse reads tags 0xA1, 0xA2 and 0xA3, one byte each, into
 * level, gender and type, and keeps them as raw Bytes with no range check or conversion.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkSoundInfo(
    var soundLevel: Byte = 0.toByte(),
    var soundGender: Byte = 0.toByte(),
    var soundType: Byte = 0.toByte()
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        soundLevel = parsePayloadHelper.getByteParam(0xA1.toByte())
        soundGender = parsePayloadHelper.getByteParam(0xA2.toByte())
        soundType = parsePayloadHelper.getByteParam(0xA3.toByte())
    }
}
