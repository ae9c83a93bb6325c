/*
 * Carries the dashboard mode and brightness level as raw bytes, read by keys -0x5F and -0x5E, with
 * no conversion to Int.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkDashboardInfo(
    var mode: Byte = 0,
    var brightnessLevel: Byte = 0
) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        mode = parsePayloadHelper.getByteParam(-0x5F)
        brightnessLevel = parsePayloadHelper.getByteParam(-0x5E)
    }
}
