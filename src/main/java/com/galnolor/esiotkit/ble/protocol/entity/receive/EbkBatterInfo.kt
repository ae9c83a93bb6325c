/*
 * Decodes a battery report payload into seven fields, each looked up by its own tag byte from 0xA1
 * to 0xA7 through the helper given to doParse. doParse assigns every field, so the constructor
 * defaults hold only before parsing.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkBatterInfo(
    var batteryNumber: Int = 0,
    var batteryLock: Boolean = true /*电池锁 true 为锁,false为解锁*/,
    var batteryLimit: Int = 100 /*电池容量限制*/,
    var batteryStatus: Byte = 0x00 /*充放电状态*/,
    var batteryHealthStatus: Boolean = false /* 健康状态*/,
    var batteryHealth: Int = 100 /* 电池健康度*/,
    var batteryLoopTime: Int = 0

) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        batteryNumber = (parsePayloadHelper.getByteParam(0xA1.toByte())).byteToInt()
        val bateryLockByte = parsePayloadHelper.getByteParam(0xA2.toByte())
        // Only a byte of exactly 1 counts as locked, so 0 or any other value such as 2 gives false
        // and replaces the default true.
        batteryLock = bateryLockByte.byteToInt() == 1
        batteryLimit = (parsePayloadHelper.getByteParam(0xA3.toByte())).byteToInt()
        // Charge state is kept as the raw byte, with no byteToInt step.
        batteryStatus = parsePayloadHelper.getByteParam(0xA4.toByte())
        val batteryHealthStatusByte = parsePayloadHelper.getByteParam(0xA5.toByte())
        batteryHealthStatus = batteryHealthStatusByte.byteToInt() == 1
        batteryHealth = (parsePayloadHelper.getByteParam(0xA6.toByte())).byteToInt()
        // The two bytes under tag 0xA7 become a Short, and Short.toInt keeps its sign, so the
        // stored value lies in -32768 to 32767.
        batteryLoopTime = (parsePayloadHelper.getBytesParam(
                0xA7.toByte()
            )).bytesToShortLittleEndianCoding().toInt()
    }
}
