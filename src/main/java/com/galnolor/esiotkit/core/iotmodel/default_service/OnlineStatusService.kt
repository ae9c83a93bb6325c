/*
 * Refreshes and reports whether the bound device is reachable. refresh fetches parameters through
 * the device's cmd on mainScope and reports by callback. isOnline answers at once by combining the
 * shared P2P status list with cached parameters of the device or its parent.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.status.P2PStatus
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.getParams
import com.galnolor.esiotkit.domain.p2p.p2PManager
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class OnlineStatusService : ESIotService() {
    override val identifier: String = "online_status"

    fun refresh(
        onSuccess: () -> Unit,
        onFailure: (status: ESResult, error: Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            val cmd = device.cmd
            val result = cmd.getParams()
            if (result.isSuccess) {
                onSuccess.invoke()
            }
            // Only a failed Result holds an exception, so at most one of the two callbacks fires.
            result.exceptionOrNull()?.let {
                onFailure.responseFailed(msg = it.message)
            }
        }
    }

    fun isOnline(): Boolean {
        val standardP2PStatus = p2PManager.p2pStatusList.value.firstOrNull {
            it.sn == device.deviceSn
        }
        val isP2PConnected = standardP2PStatus?.status === P2PStatus.Connected
        // A device whose parentSn equals its own deviceSn is treated as a host; either signal
        // alone makes it online.
        if (device.deviceSn == device.parentSn) {
            //主机在线状态由主机判断
            val connected = device.getParamValue(1140) == "1"
            return connected || isP2PConnected
        } else {
            //副设备在线状态由上级主机判断
            val parentConnected = ESIotManager.deviceManager().getDeviceBy(device.parentSn)
                ?.getParamValue(1140)

            // A parent that is missing from the device manager gives null and also lands here, so
            // for example a parent 1140 of "0" with a child 1131 of "1" still reports offline
            // unless P2P is connected.
            if (parentConnected != "1") {
                return isP2PConnected
            }
            return device.getParamValue(1131) == "1" || isP2PConnected
        }
    }
}
