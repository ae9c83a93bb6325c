/*
 * Sends the virtual-version command, writing the version string as UTF-8 bytes through
 * appendBigByteArray rather than appendByteArray.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetVersionRequest(private val version: String) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_VIRTUAL_VERSION
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendBigByteArray(version.encodeToByteArray()).make()
    }

}
