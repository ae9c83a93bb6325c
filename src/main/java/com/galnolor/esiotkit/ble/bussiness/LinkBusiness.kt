/*
 * Brings up a device link in a fixed order: connect, negotiate capacity, apply the negotiated
 * capacity, then verify identity; disconnect tears the link down. The capacity data returned by
 * negotiation feeds setCapacity. On success, setCapacity stores the MTU on bleManager and stores
 * the encryption flags, key and vector per MAC address in BleInfoHelper. verifyIdentify then reads
 * the key stored for the current MAC and replaces it with the key the device returns.
 */
package com.galnolor.esiotkit.ble.bussiness

import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.protocol.constant.BleFunctionType
import com.galnolor.esiotkit.ble.protocol.constant.BleVersionCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleCapacityData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponseWrapper
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleVerifyIdentifyData
import com.galnolor.esiotkit.ble.protocol.entity.request.CapacityNegotiationRequest
import com.galnolor.esiotkit.ble.protocol.entity.request.VerifyIdentifyRequest
import com.galnolor.esiotkit.ble.protocol.entity.request.connectRequest
import com.galnolor.esiotkit.ble.protocol.entity.request.disconnectRequest
import com.galnolor.esiotkit.ble.protocol.util.BleInfoHelper

class LinkBusiness(bleManager: BleManager, userId: String) :
    BaseBusiness(bleManager, userId) {

    /**
     * Each step is awaited before the next, and the first failure returns false. The order
     * matters: setCapacity needs the negotiated data, and verifyIdentify reads the key that
     * setCapacity stores.
     */
    suspend fun start(): Boolean {
        // 蓝牙连接
        if (!connect().await().isSuccess()) return false
        // 能力协商
        val capacity = capacityNegotiation().await().getOrNull() ?: return false

        // 能力设置
        if (!setCapacity(capacity).await().isSuccess()) return false
        if (!verifyIdentify().await().isSuccess()) return false
        return true
    }

    fun connect(): BleResponseWrapper<BaseBleData> {
        return send(connectRequest)
    }

    fun capacityNegotiation(): BleResponseWrapper<BleCapacityData> {
        // This offers the local bleManager.mtu. setCapacity sends the same request type with the
        // last flag set to true, carrying the device's answer instead.
        return send(CapacityNegotiationRequest(bleManager.mtu, true, true, false))
    }

    fun setCapacity(data: BleCapacityData): BleResponseWrapper<BaseBleData> {
        val request = CapacityNegotiationRequest(data.mtu, data.aesEncrypt, data.eccEncrypt, true)
        return send<BaseBleData>(request).onSuccess {
            bleManager.mtu = data.mtu
            BleInfoHelper.setEccEncrypt(request.macAddress, data.eccEncrypt)
            BleInfoHelper.setAesEncrypt(request.macAddress, data.aesEncrypt)
            BleInfoHelper.setAesKey(request.macAddress, "PLACEHOLDERKEY16".encodeToByteArray())
            BleInfoHelper.setVector(request.macAddress, ByteArray(16) { 48 })
        }
    }

    fun verifyIdentify(): BleResponseWrapper<BleVerifyIdentifyData> {
        // The key is looked up under the current MAC, so this call depends on setCapacity having
        // stored a key for that address first.
        val request = VerifyIdentifyRequest(BleInfoHelper.getAesKey(bleManager.currentMac))

        return send<BleVerifyIdentifyData>(request).onSuccess { data ->
            data?.let {
                BleInfoHelper.setAesKey(request.macAddress, it.aesKey)
            }
        }
    }

    /**
     * Unlike the other send wrappers, this method suspends and reduces the result to a Boolean.
     */
    suspend fun disconnect(): Boolean {
        return send<BaseBleData>(disconnectRequest).await().isSuccess()
    }

    /**
     * ownerUserId is never set here, so link requests keep whatever owner value they were built
     * with.
     */
    override fun <T : BaseBleRequest> T.config(): T {
        return apply {
            macAddress = bleManager.currentMac
            versionCode = BleVersionCode.V03
            maxPackageSize = bleManager.maxPackageSize
            isEncrypt = false
            functionType = BleFunctionType.COMMON
        }
    }
}
