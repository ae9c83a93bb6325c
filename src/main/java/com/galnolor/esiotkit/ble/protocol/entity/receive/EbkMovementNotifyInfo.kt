/*
 * Decodes a movement notification into four fields. Front power, back power and remaining mileage
 * come from multi-byte parameters decoded with bytesToShortLittleEndianCoding, while the lock
 * status is a single raw byte.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkMovementNotifyInfo(
    var frontPower:                 Int = 0,
    var restMiles:                  Float = 0F,
    var lockStatus:                 Byte = 0B0,
    var backPower:                  Int = 0
): BaseBleData() {
    /**
     * restMiles divides its decoded value by 10F, so 253 becomes 25.3F; integer division would
     * drop the fraction.
     */
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        frontPower =
            (parsePayloadHelper.getBytesParam(0xA1.toByte())).bytesToShortLittleEndianCoding().toInt()
        // the payload carries the remaining miles multiplied by 10
        restMiles =
            (parsePayloadHelper.getBytesParam(0xA2.toByte())).bytesToShortLittleEndianCoding()/10F
        lockStatus =
            parsePayloadHelper.getByteParam(0xA3.toByte())
        backPower =
            (parsePayloadHelper.getBytesParam(0xA4.toByte())).bytesToShortLittleEndianCoding().toInt()
    }
}
