/*
 * Holds the work mode byte that doParse reads from tag 0xA1; before parsing it keeps its default
 * of 0x02.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkWorkModeInfo(
    var mode: Byte = 0x02
): BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        mode = parsePayloadHelper.getByteParam((0xA1.toByte()))
    }
}
