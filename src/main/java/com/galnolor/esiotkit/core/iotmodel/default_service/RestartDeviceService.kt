/*
 * Sends a restart command to the device over the peer-to-peer channel and reports the outcome
 * through the caller's callbacks.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class RestartDeviceService: ESIotService() {

    override val identifier: String = "restart_device"

    fun restartDevice(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            // The request runs in a coroutine on mainScope, so restartDevice returns at once and
            // the callbacks fire later, once handler receives the response.
            var response = p2pRequest(device.deviceSn, cmd = 1034).request()
            response.handler(
                onSuccess, onFailure)
        }
    }
}
