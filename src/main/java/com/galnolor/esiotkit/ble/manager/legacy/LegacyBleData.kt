/*
 * Holds one decoded single-package frame from LegacyBleDataParser. toString shows the payload both
 * as hex and as UTF-8 decoded text.
 */
package com.galnolor.esiotkit.ble.manager.legacy

import com.galnolor.esiotkit.ble.utils.toHexString

class LegacyBleData(
    val cmd: Byte,
    val responseCode: Int,
    val protocol: Byte,
    val payload: ByteArray,
) {
    override fun toString(): String {
        return "LegacyBleData(cmd=$cmd, responseCode=$responseCode, protocol=$protocol, payload=${payload.toHexString()}, payloadJson=${payload.decodeToString()})"
    }
}
