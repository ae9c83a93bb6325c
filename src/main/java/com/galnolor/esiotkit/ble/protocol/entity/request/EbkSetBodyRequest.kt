/*
 * Builds the body-info command, writing only the rates that were supplied, each under its own
 * param index, in the fixed order min, max, then current.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetBodyRequest(
    private val currentRate: Int? = null,
    private val minRate: Int? = null,
    private val maxRate: Int? = null
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_BODY_INFO
    }

    /**
     * Each Int rate keeps only its low byte, so a rate of 200 goes out as 0xC8 and 300 (0x12C)
     * wraps to 0x2C.
     */
    override fun getPayloadData(): ByteArray {
        minRate?.let {
            payloadMaker.setParamIndex(0xA3.toByte()).appendByte(it.toByte())
        }
        maxRate?.let {
            payloadMaker.setParamIndex(0xA4.toByte()).appendByte(it.toByte())
        }
        currentRate?.let {
            payloadMaker.setParamIndex(0xA5.toByte()).appendByte(it.toByte())
        }

        return payloadMaker.make()
    }

}
