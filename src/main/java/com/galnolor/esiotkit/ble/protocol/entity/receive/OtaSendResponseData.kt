/*
 * Holds the OTA sequence number from a send response. doParse reads parameter 0xA1 as
 * little-endian bytes, decodes them as a short, and widens the result to Int.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class OtaSendResponseData (var seq: Int= 0): BaseBleData(){
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        seq = (parsePayloadHelper.getBytesParam(0xA1.toByte())).bytesToShortLittleEndianCoding().toInt()
    }
}
