/*
 * Reads four bike setting switches from a payload, one byte per tag from 0xA1 to 0xA4, and turns
 * each into a Boolean in doParse. The first three are true only for a byte of 1. The km standard
 * test is inverted, so 0 or 2 both mean the km standard.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

data class EbkBikeSettingInfo(
    var throttleAntiTouch: Boolean = false,
    var tractionControlSystem: Boolean = false,
    var pusherAssist: Boolean = false,
    var isKmStandard: Boolean = true
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        throttleAntiTouch= (parsePayloadHelper.getByteParam(0xA1.toByte())).byteToInt()==1
        tractionControlSystem= (parsePayloadHelper.getByteParam(0xA2.toByte())).byteToInt()==1
        pusherAssist= (parsePayloadHelper.getByteParam(0xA3.toByte())).byteToInt()==1
        // a value of 1 means the bike is not on the km standard
        isKmStandard= (parsePayloadHelper.getByteParam(0xA4.toByte())).byteToInt()!=1


    }
}
