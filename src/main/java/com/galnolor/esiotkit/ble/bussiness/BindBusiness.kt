/*
 * Sends the bind, bind-success and unbind commands to the current device. Each command is a
 * SimpleRequest built from a BleCommandCode.CommonBusiness code, and each method returns the
 * wrapper that send produces.
 */
package com.galnolor.esiotkit.ble.bussiness

import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.constant.BleFunctionType
import com.galnolor.esiotkit.ble.protocol.constant.BleVersionCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponseWrapper
import com.galnolor.esiotkit.ble.protocol.entity.request.SimpleRequest

class BindBusiness(bleManager: BleManager, userId: String) :
    BaseBusiness(bleManager, userId) {

    fun bind(): BleResponseWrapper<BaseBleData> {
        return send(SimpleRequest(BleCommandCode.CommonBusiness.BIND))
    }

    /**
     * The type argument is written out because a call chained onto send's result leaves nothing
     * from which T could be inferred.
     */
    fun bindSuccess(): BleResponseWrapper<BaseBleData> {
        return send<BaseBleData>(SimpleRequest(BleCommandCode.CommonBusiness.BIND_SUCCESS)).onSuccess {

        }
    }

    fun unbind(): BleResponseWrapper<BaseBleData> {
        return send(SimpleRequest(BleCommandCode.CommonBusiness.UNBIND))
    }

    /**
     * These requests are encrypted and carry userId as the owner. CommonBusiness sends an empty
     * owner instead, and LinkBusiness leaves the owner unset.
     */
    override fun <T : BaseBleRequest> T.config(): T {
        return apply {
            // macAddress and maxPackageSize are read from bleManager each time config runs, so a
            // request picks up whichever device is current at that moment.
            macAddress = bleManager.currentMac
            ownerUserId = userId
            versionCode = BleVersionCode.V03
            maxPackageSize = bleManager.maxPackageSize
            isEncrypt = true
            functionType = BleFunctionType.COMMON
        }
    }
}
