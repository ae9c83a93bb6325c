/*
 * Holds a wrong code byte and two Int totals, which doParse reads from tags 0xA1, 0xA2 and 0xA3.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.bytesToIntLittleEndianCoding

data class EbkWrongMessageInfo(
    var wrongCode: Byte = 0,
    var totalDistance: Int = 0,
    var totalDuration: Int = 0
): BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        wrongCode = parsePayloadHelper.getByteParam((0xA1.toByte()))
        // The totals arrive as byte arrays and become Int only through
        // bytesToIntLittleEndianCoding, while the wrong code is read directly as a single byte.
        totalDistance = (parsePayloadHelper.getBytesParam((0xA2.toByte()))).bytesToIntLittleEndianCoding()
        totalDuration = (parsePayloadHelper.getBytesParam((0xA3.toByte()))).bytesToIntLittleEndianCoding()
    }
}
