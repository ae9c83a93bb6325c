/*
 * Builds the reset-password command. Its one payload byte is 1 when enter is true and 0 otherwise.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkResetPassword(private val enter:Boolean) :BaseBleRequest() {
    override fun getCommandCode(): Int = BleCommandCode.EBK.RESET_PASSWORD

    override fun getPayloadData(): ByteArray {
        payloadMaker.appendByte((if(enter) 1 else 0).toByte())
        return payloadMaker.make()
    }
}
