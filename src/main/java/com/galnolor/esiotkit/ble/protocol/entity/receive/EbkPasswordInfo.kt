/*
 * Parses a password payload: doParse reads the byte array under tag 0xA1 and appends each byte's
 * decimal text with no separator, so bytes 1, 2, 3 give "123" and bytes 10, 5 give "105".
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt

data class EbkPasswordInfo(
    var password: String = ""
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // Each byte contributes its unsigned decimal value to the password string
        var result = ""
        parsePayloadHelper.getBytesParam(0xA1.toByte()).forEach {
            result += it.byteToInt()
        }
        password = result
    }
}
