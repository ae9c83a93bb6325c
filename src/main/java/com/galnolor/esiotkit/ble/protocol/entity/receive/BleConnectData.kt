/*
 * Holds the slave id a device returns when connecting, filled by doParse from the one-byte
 * parameter under tag 0xA1.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

/**
 * <p>功能名称：连接响应数据

 */
data class BleConnectData(
    /**
     * 从设备id
     */
    var slaveId: Byte = 0
) : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // 0xA1: 从设备id
        slaveId = parsePayloadHelper
            .getByteParam(0xA1.toByte())
    }
}
