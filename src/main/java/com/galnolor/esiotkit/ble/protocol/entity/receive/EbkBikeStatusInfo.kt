/*
 * Reads one byte under tag 0xA1 into isTurnOn. Only a value of exactly 1 gives true, and 0 or any
 * other value gives false.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

data class EbkBikeStatusInfo (
    var isTurnOn : Boolean = false
    ):BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        isTurnOn= (parsePayloadHelper.getByteParam(0xA1.toByte())).byteToInt()==1
    }

}
