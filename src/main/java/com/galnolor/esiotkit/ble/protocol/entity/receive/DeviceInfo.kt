/*
 * Device description filled by doParse, which reads one payload parameter per property, tags 0xA1
 * through 0xA5. Defaults of 0 and empty strings remain until parsing runs.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

data class DeviceInfo(
    var deviceType: Int = 0,
    var deviceModel: String = "",
    var version: String = "",
    var sn: String = "",
    var macAddress: String = ""
) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // Only tag 0xA1 is a single byte, widened through byteToInt.
        deviceType = parsePayloadHelper.getByteParam(0xA1.toByte()).byteToInt()
        // decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
        // throwing.
        deviceModel = parsePayloadHelper.getBytesParam(0xA2.toByte()).decodeToString()
        version = parsePayloadHelper.getBytesParam(0xA3.toByte()).decodeToString()
        sn = parsePayloadHelper.getBytesParam(0xA4.toByte()).decodeToString()
        macAddress = parsePayloadHelper.getBytesParam(0xA5.toByte()).decodeToString()
    }
}
