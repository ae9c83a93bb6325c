/*
 * Reads and toggles motion detection, using param type 1011 for serials matching is8210 and 6040
 * for all others. The setter sends one p2p request on mainScope. It passes the reply to
 * handlerAndUpdate with a param that records the new state as "1" or "0".
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.is8210
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class MotionDetectionSwitchService : ESIotService() {

    override val identifier: String
        get() = "motion_detection"

    /**
     * Elvis binds tighter than ==, so a missing param is treated as "1" and reads as enabled.
     */
    val motionDetectionEnable: Boolean
    get() = device.getParamValue(
        if (device.deviceSn.is8210()) {
            1011
        } else {
            6040
        }) ?: "1" == "1"

    fun setMotionDetectionSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // The 8210 request carries a boolean enable and the others a numeric status. Both
            // store the state as "1" or "0", so the getter's comparison still holds.
            val request = (if (device.deviceSn.is8210()) {
                p2pRequest(device.deviceSn, cmd = 1011).addParams("enable" to enable)
            } else {
                p2pRequest(device.deviceSn, 6040, 1700).addParams("status" to if (enable) 1 else 0)
            }).request()
            request.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device = device,
                params = mutableListOf(
                    ESIotDeviceParam(
                        if (device.deviceSn.is8210()) 1011 else 6040, (if (enable) 1 else 0).toString(), currentTimeSeconds(), deviceChannel = device.deviceChannel
                    )
                )
            )
        }
    }
}
