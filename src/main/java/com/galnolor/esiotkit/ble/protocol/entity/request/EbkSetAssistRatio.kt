/*
 * Builds the assist-ratio command from up to three optional levels. Each level that is not null
 * goes out under its own parameter: 0xA3, 0xA4 or 0xA5.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetAssistRatio(private val eco:Byte?,private val normal:Byte?,private val sport:Byte?) :
    BaseBleRequest() {
    override fun getCommandCode() = BleCommandCode.EBK.SET_ASSIST_RATIO

    override fun getPayloadData(): ByteArray {
        // Null levels are skipped entirely, and the checks run in the order eco, normal, sport. So
        // if only normal is given, the payload holds just the 0xA4 entry.
        if(eco!=null){
            payloadMaker.setParamIndex(0XA3.toByte()).appendByte(
                eco
            )
        }
        if(normal!=null){
            payloadMaker.setParamIndex(0XA4.toByte()).appendByte(
                normal
            )
        }
        if(sport!=null){
            payloadMaker.setParamIndex(0XA5.toByte()).appendByte(
                sport
            )
        }
        return payloadMaker.make()
    }
}
