/*
 * Builds a read request for whatever command code it is given. The payload is always four 0xFF
 * bytes.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkGetInfoRequest(private val commandCode: Int):BaseBleRequest() {
    override fun getCommandCode()= commandCode

    override fun getPayloadData(): ByteArray{
        return payloadMaker.appendByteArray(ByteArray(4){0xFF.toByte()}).make()
    }
}
