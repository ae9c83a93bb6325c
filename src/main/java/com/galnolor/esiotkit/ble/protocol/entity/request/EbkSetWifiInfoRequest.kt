/*
 * Sends the Wi-Fi credentials command: the SSID's UTF-8 bytes followed directly by the password's,
 * with no separator or length written by this class.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetWifiInfoRequest(
    private val ssid: String,
    private val password: String
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_WIFI_INFO
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByteArray(ssid.encodeToByteArray())
            .appendByteArray(password.encodeToByteArray()).make()
    }

}
