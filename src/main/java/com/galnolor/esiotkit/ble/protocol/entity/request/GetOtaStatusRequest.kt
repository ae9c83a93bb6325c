package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class GetOtaStatusRequest(private val module: Byte) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return 0x2C
    }

    override fun getPayloadData(): ByteArray {
        // The payload is just the module byte, with no parameter index.
        return payloadMaker.appendByte(module).make()
    }
}
