/*
 * Unbinds this service's device in a coroutine on mainScope, so the call returns before the result
 * is known. It tries a P2P command first when the online_status service reports the device online.
 * It falls back to the repository's cloud unbind when that service is missing, the device is
 * offline, or P2P returns a nonzero code. On success, either path removes the device locally and
 * calls onSuccess. Only the cloud path calls onFailure.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.unbindDevice
import com.galnolor.esiotkit.domain.p2p.unbindHub
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class UnbindService: ESIotService() {

    override val identifier: String
        get() = "unbind"

    fun unBindDevice(onSuccess: () -> Unit, onFailure: (code: ESResult, msg: Map<String, Any>?) -> Unit) {

        mainScope.launch {

            val deviceRepository = koin.get<DeviceRepository>()

            // 设备在线时先尝试P2P解绑，失败则走云端解绑
            val response = (device.getService("online_status") as OnlineStatusService?)?.let {

                // takeIf turns a nonzero P2P code into null, so the elvis below runs the cloud
                // unbind; a P2P success has already called onSuccess.
                if (it.isOnline()) unbindByP2P(deviceRepository, onSuccess).takeIf { it.code == 0 } else null

            }

            response ?: unbindFromCloud(deviceRepository, onSuccess, onFailure)

        }

    }

    private suspend fun unbindByP2P(deviceRepository: DeviceRepository, onSuccess: () -> Unit): KmmP2pResponse {

        // 根据是否为站点设备发送对应的解绑指令
        val response = when (device.deviceSn.isStation()) {
            true -> device.cmd.unbindHub()
            // The flag is true whenever the device's serial differs from its parent's serial.
            false -> device.cmd.unbindDevice(device.deviceSn != device.parentSn)
        }

        if (response.code == 0) {

            deviceRepository.removeDevice(device.deviceSn)
            onSuccess()

        }

        // 失败或超时时打印日志
        if (response.code != 0 && !response.isTimeout) dataLogger.w("UnbindService/invoke/unbindHub code:${response.code}, msg:${response.msg}")

        // The warning above excludes timeouts, so each P2P failure logs exactly one message.
        if (response.isTimeout) dataLogger.w("UnbindService/invoke/unbindHub timeout")

        return response

    }

    private suspend fun unbindFromCloud(deviceRepository: DeviceRepository, onSuccess: () -> Unit, onFailure: (code: ESResult, msg: Map<String, Any>?) -> Unit) {

        with(deviceRepository) {

            unbindDevice(device).apply {

                if (isSuccess()) {

                    removeDevice(device.deviceSn)
                    onSuccess()

                } else {

                    // Codes 20000 through 20042 still count as unbound: 20042 removes the device
                    // and calls onSuccess, while 20043 goes to onFailure.
                    if (code !in 20000 until 20043) {

                        onFailure.responseFailed(code, msg)

                    } else {

                        removeDevice(device.deviceSn)
                        onSuccess()

                    }

                }

            }

        }

    }

}
