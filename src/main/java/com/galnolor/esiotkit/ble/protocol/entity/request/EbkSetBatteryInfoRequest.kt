/*
 * Builds the battery settings command from three optional values. Each value that is given is
 * written under its own parameter, 0xA3 to 0xA5, and null values are left out.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetBatteryInfoRequest(
    private val batteryLock:Boolean? = null,
    private val batteryLimit:Int?=null,
    private val batteryHealth:Boolean?=null
) : BaseBleRequest() {
    override fun getCommandCode(): Int = BleCommandCode.EBK.SET_BATTERY_INFO

    override fun getPayloadData(): ByteArray {
        if (batteryLock != null){
            // Booleans go out as one byte: 1 for true, 0 for false.
            val state = if(batteryLock) 1 else 0
            payloadMaker.setParamIndex(0XA3.toByte()).appendByte(state.toByte())
        }
        if (batteryLimit != null){
            // toByte keeps only the low 8 bits. For example, a limit of 300 goes out as 44.
            payloadMaker.setParamIndex(0XA4.toByte()).appendByte(
               batteryLimit.toByte())
        }
        if (batteryHealth != null){
            val state = if(batteryHealth) 1 else 0
            payloadMaker.setParamIndex(0XA5.toByte()).appendByte(state.toByte())
        }
        return payloadMaker.make()
    }

}
