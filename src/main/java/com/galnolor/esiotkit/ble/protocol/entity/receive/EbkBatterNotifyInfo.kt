/*
 * Decodes a battery notification payload into four fields by tag byte through the helper given to
 * doParse. Its tag order differs from the full battery report: here 0xA1 is the charge state and
 * 0xA2 the battery number.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkBatterNotifyInfo(
    var batteryNumber: Int = 0,
    var batteryStatus: Byte = 0x00 /*充放电状态*/,
    var batteryHealth: Int = 100 /* 电池健康度*/,
    var batteryLoopTime: Int = 0

) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        batteryStatus = parsePayloadHelper.getByteParam(0xA1.toByte())
        batteryNumber = (parsePayloadHelper.getByteParam(0xA2.toByte())).byteToInt()
        batteryHealth = (parsePayloadHelper.getByteParam(0xA3.toByte())).byteToInt()
        // As in the full report, the two bytes become a Short and then a signed Int, from -32768
        // to 32767.
        batteryLoopTime = (parsePayloadHelper.getBytesParam(
                0xA4.toByte()
            )).bytesToShortLittleEndianCoding().toInt()
    }
}
