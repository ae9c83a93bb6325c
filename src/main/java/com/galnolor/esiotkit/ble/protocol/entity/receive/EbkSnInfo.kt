/*
 * doParse decodes the bytes under tag 0xA1 as UTF-8 through decodeToString into sn, and malformed
 * sequences become replacement characters instead of throwing.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkSnInfo(
    var sn: String = ""
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        sn = parsePayloadHelper.getBytesParam(0xA1.toByte()).decodeToString()
    }
}
