/*
 * doParse fills aesKey from the bytes of payload parameter 0xA1; before parsing it is an empty
 * array.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

class BleVerifyIdentifyData(
    var aesKey: ByteArray = byteArrayOf()
) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        aesKey = parsePayloadHelper.getBytesParam(0xA1.toByte())
    }
}
