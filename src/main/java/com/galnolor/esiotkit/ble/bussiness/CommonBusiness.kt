/*
 * Queries the current device for its information, decoded as DeviceInfo, with one SimpleRequest.
 * Requests are unencrypted and carry no user id.
 */
package com.galnolor.esiotkit.ble.bussiness

import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.constant.BleFunctionType
import com.galnolor.esiotkit.ble.protocol.constant.BleVersionCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponseWrapper
import com.galnolor.esiotkit.ble.protocol.entity.receive.DeviceInfo
import com.galnolor.esiotkit.ble.protocol.entity.request.SimpleRequest

class CommonBusiness(bleManager: BleManager, userId: String) :
    BaseBusiness(bleManager, userId) {

    fun getDeviceInfo(): BleResponseWrapper<DeviceInfo> {
        // T is inferred as DeviceInfo from the declared return type.
        return send(SimpleRequest(BleCommandCode.CommonBusiness.GET_DEVICE_INFO))
    }

    /**
     * The owner id is an empty string rather than userId, and encryption is off, unlike
     * BindBusiness, which sets both.
     */
    override fun <T : BaseBleRequest> T.config(): T {
        return apply {
            macAddress = bleManager.currentMac
            ownerUserId = ""
            versionCode = BleVersionCode.V03
            maxPackageSize = bleManager.maxPackageSize
            isEncrypt = false
            functionType = BleFunctionType.COMMON
        }
    }
}
