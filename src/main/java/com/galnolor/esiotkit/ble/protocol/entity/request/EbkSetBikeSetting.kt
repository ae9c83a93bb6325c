/*
 * Builds the bike settings command from four optional switches. Each switch that is not null
 * becomes a one-byte parameter, 0xA3 to 0xA6, in declaration order. Null switches are not sent at
 * all.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetBikeSetting(
    private val throttleAntiTouch:Boolean? = null,
    private val tractionControlSystem:Boolean? = null,
    private val pusherAssist:Boolean? = null,
    private val isKmStandard:Boolean? = null
) : BaseBleRequest() {
    override fun getCommandCode(): Int = BleCommandCode.EBK.SET_BIKE_SETTING

    override fun getPayloadData(): ByteArray {
        // Boolean switches map true to 1 and false to 0, except the unit flag below.
        if (throttleAntiTouch != null){
            val state = if(throttleAntiTouch) 1 else 0
            payloadMaker.setParamIndex(0XA3.toByte()).appendByte(state.toByte())
        }
        if (tractionControlSystem != null){
            val state = if(tractionControlSystem) 1 else 0
            payloadMaker.setParamIndex(0XA4.toByte()).appendByte(
                state.toByte())
        }
        if (pusherAssist != null){
            val state = if(pusherAssist) 1 else 0
            payloadMaker.setParamIndex(0XA5.toByte()).appendByte(state.toByte())
        }
        if (isKmStandard != null){
            val state = if(isKmStandard) 1 else 0
            // xor 1 flips the bit, so the byte is the reverse of isKmStandard. True goes out as 0
            // and false as 1.
            payloadMaker.setParamIndex(0XA6.toByte()).appendByte((state xor 1).toByte())
        }
        return payloadMaker.make()
    }

}
