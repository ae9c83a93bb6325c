/*
 * Holds the single result byte of a Wi-Fi OTA reply, which doParse reads from tag 0xA1; it is 0
 * until then.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkWifiOtaResult(
    var result: Byte = 0
): BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        result = parsePayloadHelper.getByteParam(0xA1.toByte())
    }
}
