/*
 * Holds the per-packet OTA size the device reports. doParse replaces the default of 32 with the
 * byte under parameter 0xA1, converted through byteToInt.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

data class OtaOperationData(var otaPerSize: Int = 32) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        otaPerSize = (parsePayloadHelper.getByteParam(0xA1.toByte())).byteToInt()
    }

}
