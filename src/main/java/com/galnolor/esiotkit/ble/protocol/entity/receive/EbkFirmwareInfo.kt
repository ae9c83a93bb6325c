/*
 * Collects six version strings from a BLE payload. Each byte parameter, under keys -0x5F to -0x5A
 * in field order, is decoded into text.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

data class EbkFirmwareInfo(
    var virtualVersion: String = "",
    var dashboardSwVersion: String = "",
    var batterySwVersion: String = "",
    var moto1SwVersion: String = "",
    var moto2SwVersion: String = "",
    var soundSwVersion: String = ""
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // decodeToString decodes UTF-8 and replaces malformed bytes with replacement characters
        // instead of throwing. Any zero bytes in the parameter are kept as characters in the
        // string.
        virtualVersion = parsePayloadHelper.getBytesParam(-0x5F).decodeToString()
        dashboardSwVersion = parsePayloadHelper.getBytesParam(-0x5E).decodeToString()
        batterySwVersion = parsePayloadHelper.getBytesParam(-0x5D).decodeToString()
        moto1SwVersion = parsePayloadHelper.getBytesParam(-0x5C).decodeToString()
        moto2SwVersion = parsePayloadHelper.getBytesParam(-0x5B).decodeToString()
        soundSwVersion = parsePayloadHelper.getBytesParam(-0x5A).decodeToString()
    }
}
