/*
 * Sends the start-Wi-Fi-OTA command, whose payload is only the one module byte passed in.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkStartWifiOtaRequest(private val module: Byte) : BaseBleRequest() {

    override fun getCommandCode(): Int = BleCommandCode.EBK.START_WIFI_OTA

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByte(module).make()
    }
}
