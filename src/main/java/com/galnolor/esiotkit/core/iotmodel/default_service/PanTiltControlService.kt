/*
 * Sends pan-tilt commands to the device over P2P. Each public method launches a coroutine on
 * defaultScope and returns at once. Inside it, the method builds a p2pRequest for device.deviceSn
 * with a command code, 1700 and a parameter map. It then sends the request and passes the result
 * to the caller's callbacks through handler, so onSuccess or onFailure always run later.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.requestError
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.support.defaultScope
import kotlinx.coroutines.launch

class PanTiltControlService : ESIotService() {
    override val identifier: String = "pan_tilt_control"

    fun rotate(direction: PanTiltDirection, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        defaultScope.launch {
            // rotate_type takes the enum's numeric value, so Up sends 3; cmd_type stays 1 and
            // ivalue stays -1 for every direction.
            val request = p2pRequest(device.deviceSn, 6030, 1700).addParams("cmd_type" to 1, "rotate_type" to direction.value, "ivalue" to -1)
            request.request().handler(onSuccess, onFailure)
        }
    }

    fun setRotateSpeed(speed: Int, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        defaultScope.launch {
            // Accepted speeds are 1..5
            if (speed < 1 || speed >= 6) {
                // For a speed of 0 or 6, onFailure is reported through requestError and no request
                // is sent.
                onFailure.requestError(msg = "Invalid parameter")
                return@launch
            }
            // Only value carries the speed; every other field is sent as 0 and ivalue as -1.
            val request = p2pRequest(device.deviceSn, 6015, 1700).addParams("enable" to 0, "index" to 0, "status" to 0, "type" to 0, "value" to speed, "voiceID" to 0, "zonecount" to 0, "ivalue" to -1)
            request.request().handler(onSuccess, onFailure)
        }
    }

    fun calibration(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        defaultScope.launch {
            // Uses the same fields as setRotateSpeed with value fixed at 0 but a different command
            // code.
            val request = p2pRequest(device.deviceSn, 6017, 1700).addParams("enable" to 0, "index" to 0, "status" to 0, "type" to 0, "value" to 0, "voiceID" to 0, "zonecount" to 0, "ivalue" to -1)
            request.request().handler(onSuccess, onFailure)
        }
    }
}
