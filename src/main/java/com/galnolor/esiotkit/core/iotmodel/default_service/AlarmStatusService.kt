/*
 * Sends the same P2P alarm command 1201 as AlarmSoundSwitchService, but the caller picks the
 * AlarmType. It logs the start and the outcome, then passes the response to handler for the
 * callbacks.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class AlarmStatusService : ESIotService() {
    override val identifier: String
        get() = "alarm_status"

    fun setAlarmType(
        type: AlarmType,
        open: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit,
    ) {
        mainScope.launch {
            appLogger.i("AlarmStatusService/setAlarmType/start, device:${device.deviceSn}, type:$type, open:$open")
            // Alarm command; time_out 0 turns the alarm off
            val response = p2pRequest(device.deviceSn, cmd = 1201)
                .addParams("time_out" to if (open) 30 else 0,"type" to type.value)
                .request()
            if (response.code == 0) appLogger.i("AlarmStatusService/setAlarmType/success")
            // A non-zero code that is a timeout is not logged as an error. Only code 0 is logged
            // as success.
            if (response.code != 0 && !response.isTimeout) appLogger.e("AlarmStatusService/setAlarmType/failed, code:${response.code}, msg:${response.msg}")
            // The callbacks run inside the launched coroutine after logging, so setAlarmType
            // returns before either one is called.
            response.handler(onSuccess, onFailure)
        }
    }
}
