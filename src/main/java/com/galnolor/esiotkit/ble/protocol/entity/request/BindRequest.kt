/*
 * Builds the bind command. Its whole payload is the serial string's UTF-8 bytes, appended through
 * the inherited payloadMaker.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class BindRequest(private val sn:String) : BaseBleRequest() {
    override fun getCommandCode(): Int = BleCommandCode.CommonBusiness.BIND

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByteArray(sn.encodeToByteArray()).make()
    }
}
