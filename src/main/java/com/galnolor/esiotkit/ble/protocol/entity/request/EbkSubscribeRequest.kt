/*
 * Builds a subscribe or unsubscribe payload for whichever command code the caller passes in.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSubscribeRequest(
    private val commandCode: Int,
    val subscribe: Boolean = true,
    val interval: Int = 0
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return commandCode
    }

    override fun getPayloadData(): ByteArray {
        val timeSubscribeFlag = ByteArray(4).also {
            for (i in it.indices) {
                it[i] = 0xff.toByte()
            }
        }

        // The interval is scaled by ten and capped at 255 so it fits one byte: 12 becomes 120,
        // while 30 becomes 300 and is capped to 255.
        val intervalByte = (interval * 10).let { if (it > 255) 255 else it }.toByte()

        // The first byte is inverted from the flag, 0x01 for unsubscribe and 0x00 for subscribe,
        // and the four 0xFF bytes come last.
        return payloadMaker.appendByte((if (!subscribe) 0x01 else 0x00).toByte())
            .appendByte(intervalByte)
            .appendByteArray(timeSubscribeFlag)
            .make()
    }
}
