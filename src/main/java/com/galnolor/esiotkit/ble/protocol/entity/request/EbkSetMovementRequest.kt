/*
 * Builds the movement-status command: each of eight optional settings, when non-null, is appended
 * under its own param index from 0xA3 to 0xAA. Booleans become a single byte, 1 for true and 0 for
 * false, and most Int values are cut to one byte. maxSpeed alone is sent as two little-endian
 * bytes.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.utils.shortToBytesLittleEndianCoding

class EbkSetMovementRequest(
    private val sentinel: Boolean? = null,
    private val assistRatio: Byte? = null,
    private val restMiles: Int? = null,
    private val maxSpeed: Int? = null,
    private val lockStatus: Byte? = null,
    private val heartRate: Boolean? = null,
    private val maxMotoPower: Int? = null,
    private val driveMode: Byte? = null
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_MOVEMENT_STATUS
    }

    override fun getPayloadData(): ByteArray {
        sentinel?.let {
            payloadMaker.setParamIndex(0xA3.toByte()).appendByte(if (it) 1.toByte() else 0.toByte())
        }
        assistRatio?.let {
            payloadMaker.setParamIndex(0xA4.toByte()).appendByte(it)
        }
        restMiles?.let {
            payloadMaker.setParamIndex(0xA5.toByte()).appendByte(it.toByte())
        }
        // maxSpeed is narrowed to a Short and written low byte first, so 300 (0x012C) goes out as
        // 0x2C then 0x01, and only its low 16 bits survive.
        maxSpeed?.let {
            payloadMaker.setParamIndex(0xA6.toByte())
                .appendByteArray(it.toShort().shortToBytesLittleEndianCoding())
        }
        lockStatus?.let {
            payloadMaker.setParamIndex(0xA7.toByte()).appendByte(it)
        }
        heartRate?.let {
            payloadMaker.setParamIndex(0xA8.toByte()).appendByte(if (it) 1.toByte() else 0.toByte())
        }
        // maxMotoPower gets a single byte, so a power of 500 (0x1F4) goes out as 0xF4.
        maxMotoPower?.let {
            payloadMaker.setParamIndex(0xA9.toByte()).appendByte(it.toByte())
        }
        driveMode?.let {
            payloadMaker.setParamIndex(0xAA.toByte()).appendByte(it)
        }

        return payloadMaker.make()
    }
}
