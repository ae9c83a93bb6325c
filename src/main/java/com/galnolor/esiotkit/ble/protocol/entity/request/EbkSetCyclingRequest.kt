/*
 * Sends the cycling-info command with a payload of just the id narrowed to one byte, so an id of
 * 257 goes out as 0x01.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetCyclingRequest(private val id: Int) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_CYCLING_INFO
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByte(id.toByte()).make()
    }

}
