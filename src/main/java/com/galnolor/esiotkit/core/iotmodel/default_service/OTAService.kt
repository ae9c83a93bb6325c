/*
 * Handles firmware work for the bound device: it reads the ROM version through the
 * DeviceRepository from Koin, sends an upgrade command over P2P, and checks a cached device
 * parameter to see whether an upgrade is running. Both request methods return at once and report
 * their outcome later through callbacks from a coroutine on mainScope.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.data.device.model.response.RomVersion
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.appLogger
import kotlinx.coroutines.launch

class OTAService : ESIotService() {
    override val identifier: String = "ota"

    /**
     * 获取固件版本信息
     */
    fun getRomVersion(success: (romVersion: RomVersion) -> Unit, onFailure: (status: ESResult, error: Map<String, Any>?) -> Unit) {
        // The repository is fetched from Koin on each call, and both callbacks run inside this
        // coroutine rather than on the caller's stack.
        mainScope.launch {
            val result = koin.get<DeviceRepository>().getRomVersion(device)
            if (result.isSuccess()) {
                result.data?.let { success(it) }
            }
            if (!result.isSuccess()) onFailure.responseFailed(result.code, result.msg)
        }
    }

    fun doUpgrade(onSuccess: () -> Unit, onFailure: (status: ESResult, error: Map<String, Any>?) -> Unit) {
        mainScope.launch {
            // 1238: OTA upgrade command
            val result = p2pRequest(device.deviceSn, cmd = 1238).request()
            result.handler(onSuccess, onFailure)
        }
    }

    val isStationUpgradeNow: Boolean
        get() {
            // A missing parameter counts as "0", so only an exact "1" gives true.
            val isOtaing = (device.getParamValue(1133)
                ?: "0") == "1"
            appLogger.i("OTAService/isStationUpgradeNow/isOtaing:$isOtaing")
            return isOtaing
        }
}
