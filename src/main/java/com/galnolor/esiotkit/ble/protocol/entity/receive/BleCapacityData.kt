/*
 * Reads the device capability reply, taking the flag byte under tag 0xA1 and the MTU bytes under
 * tag 0xA2. It fills the three properties, which keep their defaults until doParse runs.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

/**
 * <p>功能名称：设备能力响应数据

 */
data class BleCapacityData(
    /**
     * 是否支持eccEncrypt加密协商
     */
    var eccEncrypt: Boolean = false,

    /**
     * 是否支持aes加密传输
     */
    var aesEncrypt: Boolean = false,

    /**
     * eccEncrypt协商最高MTU
     */
    var mtu: Int = 0
) : BaseBleData(){
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // 0xA1: 能力标志位，0xA2: MTU
        val capacity = parsePayloadHelper
            .getByteParam(0xA1.toByte())

        // bit0: ecc，bit1: aes
        eccEncrypt = (capacity.toInt() and 1) == 1
        // The flag byte is shifted right once to test bit1, so 0x03 sets both flags true and 0x02
        // sets only aesEncrypt.
        aesEncrypt = (capacity.toInt().shr(1) and 1) == 1
        // Little-endian bytes [0xF4, 0x01] decode to 500; the short is sign-extended when
        // converted to Int.
        mtu = (parsePayloadHelper
                .getBytesParam(0xA2.toByte())).bytesToShortLittleEndianCoding().toInt()
    }
}
