/*
 * Builds the link capacity request. The set flag chooses between setting and negotiating. The
 * payload is always two bytes: an encryption flag byte, then the MTU byte.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

data class CapacityNegotiationRequest(val mtu:Int,
                                      val aesEncrypt:Boolean,
                                      val eccEncrypt:Boolean,
                                      val set:Boolean) : BaseBleRequest() {
    override fun getCommandCode(): Int = if (set) BleCommandCode.Link.SET_CAPACITY else BleCommandCode.Link.CAPACITY_NEGOTIATION

    override fun getPayloadData(): ByteArray {
        val encryptParam = getEncryptParam(aesEncrypt,eccEncrypt)
        // toByte keeps only the MTU's low 8 bits. For example, 247 goes out as 0xF7, but 512 goes
        // out as 0x00.
        return payloadMaker.appendByte(encryptParam).appendByte(mtu.toByte()).make()
    }

    // The AES flag is shifted left by one more bit when ECC is enabled
    private fun getEncryptParam(aesEncrypt: Boolean, eccEncrypt: Boolean): Byte {
        // If AES is off, the result is 0 whatever ECC is. With AES on and ECC off, 1 shl 1 gives
        // 0x02. With both on, 1 shl 2 gives 0x04.
        return ((if (aesEncrypt) 1 else 0) shl ((if (eccEncrypt) 1 else 0) + 1)).toByte()
    }

}
