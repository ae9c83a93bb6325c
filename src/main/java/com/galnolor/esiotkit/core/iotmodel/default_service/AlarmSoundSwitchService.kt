/*
 * Switches the device alarm on or off by sending P2P command 1201 from the main coroutine scope,
 * then passes the response to handler, which calls the matching success or failure callback.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class AlarmSoundSwitchService : ESIotService() {
    override val identifier: String
        get() = "alarm_sound"

    fun setSoundAlarmSwitch(
        open: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit,
    ) {
        // Type 23 is the value of AlarmType.SOUND_LIGHT. Open sends time_out 30 and closed sends
        // 0.
        mainScope.launch {
            // Alarm command; time_out 0 turns the alarm off
            p2pRequest(device.deviceSn, cmd = 1201)
                .addParams("time_out" to if (open) 30 else 0,"type" to 23)
                .request().handler(onSuccess, onFailure)
        }
    }
}
