/*
 * Sends the set-password command as a bare run of bytes, one per list entry in list order. Each
 * Int keeps only its low byte, so digits 0 to 9 pass through unchanged.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetPasswordRequest(val password: List<Int>) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_PASSWORD
    }

    override fun getPayloadData(): ByteArray {
        var passwordByteArray: ByteArray = byteArrayOf()
        password.forEach {
            passwordByteArray = passwordByteArray.plus(it.toByte())
        }

        return payloadMaker.appendByteArray(passwordByteArray).make()
    }

}
