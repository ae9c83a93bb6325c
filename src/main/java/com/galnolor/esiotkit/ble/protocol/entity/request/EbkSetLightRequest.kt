/*
 * Builds the light-settings command: each of the eight optional settings that is non-null is
 * appended under a fixed param index from 0xA3 to 0xAA, in constructor order. Null settings are
 * left out of the payload entirely, so a caller can change one light without touching the others.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetLightRequest(
    private val headLightMode: Byte? = null,
    private val headLightStatus: Byte? = null,
    private val tailLightMode: Byte? = null,
    private val tailLightStatus: Byte? = null,
    private val ambientLightStatus: Byte? = null,
    private val ambientLightColor: Byte? = null,
    private val headLightBrightness: Int? = null,
    private val tailLightBrightness: Int? = null
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_LIGHT_INFO
    }

    /**
     * The six Byte settings are written unchanged, in the order head mode, head status, tail mode,
     * tail status, ambient status, then ambient colour.
     */
    override fun getPayloadData(): ByteArray {
        headLightMode?.let {
            payloadMaker.setParamIndex(0xA3.toByte()).appendByte(it)
        }
        headLightStatus?.let {
            payloadMaker.setParamIndex(0xA4.toByte()).appendByte(it)
        }
        tailLightMode?.let {
            payloadMaker.setParamIndex(0xA5.toByte()).appendByte(it)
        }
        tailLightStatus?.let {
            payloadMaker.setParamIndex(0xA6.toByte()).appendByte(it)
        }
        ambientLightStatus?.let {
            payloadMaker.setParamIndex(0xA7.toByte()).appendByte(it)
        }
        ambientLightColor?.let {
            payloadMaker.setParamIndex(0xA8.toByte()).appendByte(it)
        }
        // The two brightness values are Ints narrowed to their low byte, so a brightness of 100
        // goes out as 0x64 while 256 wraps to 0x00.
        headLightBrightness?.let {
            payloadMaker.setParamIndex(0xA9.toByte()).appendByte(it.toByte())
        }
        tailLightBrightness?.let {
            payloadMaker.setParamIndex(0xAA.toByte()).appendByte(it.toByte())
        }

        return payloadMaker.make()
    }

}
