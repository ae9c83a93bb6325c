/*
 * Request that carries only its command code; the payload is payloadMaker's output with nothing
 * appended.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class SimpleRequest(
    private val commandCode: Int,
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return commandCode
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.make()
    }
}
