/*
 * Sends the set-work-mode command with a payload of one byte, the given workMode passed through
 * unchanged.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetWorkModeRequest(private val workMode: Byte) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_WORK_MODE
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByte(workMode).make()
    }

}
