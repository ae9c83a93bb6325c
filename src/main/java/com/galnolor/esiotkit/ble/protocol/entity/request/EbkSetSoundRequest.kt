/*
 * Builds the sound command from an optional level, gender and type, each appended under param
 * index 0xA3, 0xA4 or 0xA5 only when non-null.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

/**
 * The fields are public and mutable, so the values written are whatever they hold when
 * getPayloadData runs, not at construction.
 */
class EbkSetSoundRequest(
    var soundLevel: Byte? = null,
    var soundGender: Byte? = null,
    var soundType: Byte? = null
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_SOUND_INFO
    }

    override fun getPayloadData(): ByteArray {
        soundLevel?.let {
            payloadMaker.setParamIndex(0xA3.toByte()).appendByte(it)
        }
        soundGender?.let {
            payloadMaker.setParamIndex(0xA4.toByte()).appendByte(it)
        }
        soundType?.let {
            payloadMaker.setParamIndex(0xA5.toByte()).appendByte(it)
        }

        return payloadMaker.make()
    }

}
