/*
 * Holds the device's OTA status reply. doParse fills the five fields from parameter tags 0xA1
 * through 0xA5, one tag per field. The defaults only last until doParse runs.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.bytesToIntLittleEndianCoding
import com.galnolor.esiotkit.ble.utils.bytesToUIntLittleEndianCoding

data class OtaStatusData(
    var otaModule: Byte = 0x00,
    var status: Byte = 0x00,
    var currentOtaVersion: String = "",
    var cachedSize: Int = 0,
    var cachedCrc32: Long = 0
) : BaseBleData() {

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        otaModule = parsePayloadHelper.getByteParam(0xA1.toByte())
        status = parsePayloadHelper.getByteParam(0xA2.toByte())
        // decodeToString reads the bytes as UTF-8. Malformed sequences become replacement
        // characters rather than throwing.
        currentOtaVersion = parsePayloadHelper.getBytesParam(0xA3.toByte()).decodeToString()
        cachedSize = (parsePayloadHelper.getBytesParam(0xA4.toByte())).bytesToIntLittleEndianCoding()
        // The mask keeps only the low 32 bits, so the CRC always falls in 0..4294967295 inside a
        // Long.
        cachedCrc32 = parsePayloadHelper.getBytesParam(0xA5.toByte()).bytesToUIntLittleEndianCoding().toLong() and 0xFFFF_FFFF
    }
}
