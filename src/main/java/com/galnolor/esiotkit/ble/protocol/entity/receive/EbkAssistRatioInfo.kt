/*
 * Holds eco, normal and sport assist ratio bytes read from a received payload under tags 0xA1,
 * 0xA2 and 0xA3, stored raw. doParse overwrites the constructor values 5, 15 and 30.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkAssistRatioInfo(
    var eco: Byte = 5,
    var normal: Byte = 15,
    var sport: Byte = 30
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        eco = parsePayloadHelper.getByteParam(0xA1.toByte())
        normal = parsePayloadHelper.getByteParam(0xA2.toByte())
        sport = parsePayloadHelper.getByteParam(0xA3.toByte())


    }
}
