/*
 * Asks for OTA status using the common-business command code rather than an EBK one, sending only
 * the given module byte.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class GetOtaStatusRequest(private val module: Byte) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.CommonBusiness.GET_OTA_STATUS
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByte(module).make()
    }
}
