/*
 * Holds body readings from a BLE payload. doParse reads each field from the helper by its own key,
 * -0x5F through -0x5A in field order, and overwrites the constructor defaults.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkBodyInfo(
    // 心率
    var heartRate: Int = 0,
    // 运动功率
    var bodyPower: Int = 0,
    // 消耗卡路里
    var costCalories: Int = 0,
    // 摔倒状态
    var isFallDown: Boolean = false,
    // 最小心率
    var minHeartRate: Int = 0,
    // 最大心率
    var maxHeartRate: Int = 200
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        heartRate = parsePayloadHelper.getByteParam(-0x5F).byteToInt()
        // Power and calories come from multi-byte parameters run through the short decoder and
        // then converted to Int. The single-byte fields use byteToInt instead.
        bodyPower = parsePayloadHelper.getBytesParam(-0x5E).bytesToShortLittleEndianCoding().toInt()
        costCalories = parsePayloadHelper.getBytesParam(-0x5D).bytesToShortLittleEndianCoding().toInt()
        // Only a byte equal to 0x01 counts as fallen. Every other value, including 0, gives false.
        isFallDown = parsePayloadHelper.getByteParam(-0x5C).byteToInt() == 0x01
        minHeartRate = parsePayloadHelper.getByteParam(-0x5B).byteToInt()
        // This replaces the default of 200 with whatever byte the payload carries.
        maxHeartRate = parsePayloadHelper.getByteParam(-0x5A).byteToInt()
    }
}
