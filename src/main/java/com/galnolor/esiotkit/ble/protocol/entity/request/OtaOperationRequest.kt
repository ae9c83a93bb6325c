/*
 * Builds the OTA operation payload: module and action bytes, the package length and CRC32 as
 * little-endian values, the raw MD5 bytes, then the acknowledgement package size.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.utils.intToBytesLittleEndianCoding
import com.galnolor.esiotkit.ble.utils.longToBytesLittleEndianCoding

class OtaOperationRequest(
    private val module: Byte,
    private val action: Byte,
    private val otaPackageLength: Int,
    private val crc32: Long,
    private val md5: ByteArray,
    private val ackPackageSize: Int
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.CommonBusiness.OTA_OPERATION
    }

    override fun getPayloadData(): ByteArray {
        // ackPackageSize keeps only its low 8 bits, so a size of 300 is sent as 44.
        return payloadMaker.appendByte(module).appendByte(action)
            .appendByteArray(otaPackageLength.intToBytesLittleEndianCoding())
            .appendByteArray(crc32.longToBytesLittleEndianCoding()).appendByteArray(md5)
            .appendByte(ackPackageSize.toByte()).make()
    }
}
