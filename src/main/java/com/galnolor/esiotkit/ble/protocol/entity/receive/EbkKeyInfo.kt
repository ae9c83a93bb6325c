/*
 * Holds one key byte, which doParse fills from the payload parameter with tag 0xA1 through the
 * shared parse helper.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkKeyInfo(
    var key : Byte = 0B0
): BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        key = parsePayloadHelper.getByteParam(0xA1.toByte())
    }
}
