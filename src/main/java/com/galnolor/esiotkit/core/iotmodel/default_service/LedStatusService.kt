/*
 * Exposes an LED on/off switch as a device service. Setting it sends a P2P request on the main
 * scope, then passes the result, the callbacks and the new value as a device parameter to
 * handlerAndUpdate. Reading it looks up the stored parameter.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.isSolo8124
import com.galnolor.esiotkit.data.device.support.isSolo8134
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

/**
 * The command numbers can be configured. With the defaults, the sub-command that is written and
 * the parameter that is read are both 6014, so the recorded value and getLedSwitch share one id.
 */
class LedStatusService(
    private val sendCmd: Int = 1700,
    private val sendSubCmd: Int = 6014,
    private val readFrom: Int = 6014,
) : ESIotService() {
    override val identifier: String
        get() = "led_status"

    fun setLedSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>?) -> Unit
    ) {
        mainScope.launch {
            val builder = device.deviceSn.p2pRequest(
                sendSubCmd,
                sendCmd
            )
            val result = builder.addParams(
                when (sendSubCmd){
                    6014 -> "value" to (if (enable) 1 else 0)
                    else -> "light_enable" to (if (enable) 1 else 0)
                }
            ).request()
            // The parameter is keyed by sendSubCmd, not readFrom. It is stamped with the current
            // time in seconds and the device's channel.
            val params = mutableListOf(
                ESIotDeviceParam(
                    sendSubCmd,
                    (if (enable) 1 else 0).toString(),
                    currentTimeSeconds(),
                    device.deviceChannel,
                )
            )
            result.handlerAndUpdate(
                onSuccess,
                onFailure,
                device,
                params
            )
        }
    }

    fun getLedSwitch(): Boolean {
       // If nothing is stored, Solo 8124 and 8134 serial numbers default to "0" (off) and every
       // other device defaults to "1" (on).
       val value = device.getParamValue(readFrom) ?:
       if (device.deviceSn.isSolo8124() || device.deviceSn.isSolo8134()){
           "0"
       } else{
           "1"
       }
        // Any stored value other than "1" counts as off.
        return value == "1"
    }
}
