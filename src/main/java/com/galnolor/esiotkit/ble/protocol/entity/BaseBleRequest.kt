/*
 * Base for outgoing BLE requests: callers set the public fields and subclasses supply a command
 * code and payload bytes. getSendData registers a deferred with BleResultProcessor under the MAC
 * address, function type and command code, then builds the frames with BleCommandProcessor and
 * returns both.
 */
package com.galnolor.esiotkit.ble.protocol.entity

import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse
import com.galnolor.esiotkit.ble.protocol.processor.BleCommandProcessor
import com.galnolor.esiotkit.ble.protocol.processor.BleResultProcessor
import com.galnolor.esiotkit.ble.protocol.util.BlePayloadMaker
import com.galnolor.esiotkit.ble.utils.intToBytesLittleEndianCoding

import kotlinx.coroutines.CompletableDeferred

abstract class BaseBleRequest {

    var macAddress: String = ""

    var ownerUserId: String? = null
    var versionCode: Byte = 0
    var timestamp: Int = 0
    var functionType: Byte = 0
    var maxPackageSize = 0
    var isEncrypt: Boolean = false

    private var _payloadMaker: BlePayloadMaker? = null

    /**
     * Built on first read from isEncrypt, macAddress, the little-endian timestamp and
     * ownerUserId's UTF-8 bytes (empty if null), then cached, so those fields must be set before a
     * subclass first uses it.
     */
    protected val payloadMaker
        get() = _payloadMaker ?: BlePayloadMaker(isEncrypt, macAddress)
            .appendByteArray(timestamp.intToBytesLittleEndianCoding())
            .appendByteArray(ownerUserId?.encodeToByteArray() ?: ByteArray(0))
            .also {
                _payloadMaker = it
            }

    abstract fun getCommandCode(): Int

    protected abstract fun getPayloadData(): ByteArray

    suspend fun getSendData(): SendData {
        val reprocessBleResponse = CompletableDeferred<BleResponse<BaseBleData>>()

        BleResultProcessor.putDeferred(macAddress, functionType, getCommandCode(), reprocessBleResponse)
        return SendData(
            BleCommandProcessor.createSendProcessor()
                .setVersionCode(versionCode)
                .setFunctionType(functionType)
                .setFeatureEncrypt(isEncrypt)
                .setCommandCode(getCommandCode())
                .setMaxPackageSize(maxPackageSize)
                .setData(getPayloadData())
                .create(),
            reprocessBleResponse
        )
    }
}
