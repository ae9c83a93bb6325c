/*
 * Request for the identity verification command whose whole payload is the app public key,
 * appended unchanged, so the key's length sets the payload length.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class VerifyIdentifyRequest(
    private val appPublicKey: ByteArray,
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.CommonBusiness.VERIFY_IDENTIFY
    }

    override fun getPayloadData(): ByteArray {
        return payloadMaker.appendByteArray(appPublicKey).make()
    }
}
