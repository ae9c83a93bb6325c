/*
 * Builds the upgrade-info command, carrying a module byte and three strings that describe the new
 * firmware.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.util.BlePayloadMaker
import com.galnolor.esiotkit.ble.utils.intToBytesLittleEndianCoding

class EbkSetUpgradeInfo(
    private val module: Byte,
    private val versionName: String,
    private val md5: String,
    private val url: String,
) : BaseBleRequest() {
    override fun getCommandCode(): Int = BleCommandCode.EBK.SET_UPGRADE_INFO

    override fun getPayloadData(): ByteArray {
        // Instead of the inherited payloadMaker, this builds a fresh BlePayloadMaker from
        // isEncrypt and macAddress and puts timestamp first as little-endian bytes. The module
        // byte and the UTF-8 bytes of the version name, MD5 and URL then follow under index 0xA3.
        return BlePayloadMaker(isEncrypt, macAddress)
            .appendByteArray(timestamp.intToBytesLittleEndianCoding())
            .setParamIndex(0xA3.toByte())
            .appendByte(module)
            .appendByteArray(versionName.encodeToByteArray())
            .appendByteArray(md5.encodeToByteArray())
            .appendByteArray(url.encodeToByteArray())
            .make()
    }
}
