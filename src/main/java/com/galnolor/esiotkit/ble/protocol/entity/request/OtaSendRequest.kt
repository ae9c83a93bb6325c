/*
 * Builds one OTA data packet payload: module byte, package index as a little-endian short, the
 * data chunk, then its CRC32 as a little-endian int, under parameter index 0xA3.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.util.BlePayloadMaker
import com.galnolor.esiotkit.ble.utils.intToBytesLittleEndianCoding
import com.galnolor.esiotkit.ble.utils.shortToBytesLittleEndianCoding

class OtaSendRequest(
    private val module: Byte,
    private val packageIndex: Int,
    private val data: ByteArray,
    private val crc32: Int
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.CommonBusiness.OTA_DATA_SENDING
    }

    override fun getPayloadData(): ByteArray {
        // Builds its own BlePayloadMaker from the inherited isEncrypt and macAddress instead of
        // payloadMaker; packageIndex keeps 16 bits, so 65536 goes out as 0.
        return BlePayloadMaker(isEncrypt, macAddress).setParamIndex((0xA3).toByte())
            .appendByte(module)
            .appendByteArray(packageIndex.toShort().shortToBytesLittleEndianCoding())
            .appendByteArray(data).appendByteArray(crc32.intToBytesLittleEndianCoding()).make()
    }
}
