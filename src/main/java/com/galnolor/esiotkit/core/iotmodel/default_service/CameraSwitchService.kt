/*
 * Turns a camera on or off with P2P command 1035 and reads the state back from the device's cached
 * params. The meaning is flipped for 8414 indoor units. The setter runs on mainScope, sends the
 * request, builds one param locally and passes it with the response and both callbacks to
 * handlerAndUpdate. The getter reads only stored values.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class CameraSwitchService : ESIotService() {
    override val identifier: String = "camera_switch"

    /**
     * 设置摄像头开关
     */
    fun setCameraSwitch(switch:Boolean,onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit){
        mainScope.launch {
            //8414 室内机的开关取值与其他设备相反
            val params = p2pRequest(device.deviceSn, cmd = 1035)
                .addParams(
                    "switch" to if(device.deviceSn.isIndoor8414()) switch else !switch
            )
            val response = params.request()
            val key = if(device.deviceSn.isIndoor8414()) 2001 else 1035
            // The cached param follows the same split: an 8414 stores under 2001 with "1" for on,
            // and other devices store under 1035 with "0" for on. For example, switch=true on a
            // non-8414 records 1035="0".
            val value = if (device.deviceSn.isIndoor8414()) if (switch) "1" else "0" else if (switch) "0" else "1"
            val paramList = mutableListOf(
                ESIotDeviceParam(
                    paramType = key,
                    paramValue = value,
                    updateTime
                    = currentTimeSeconds(), device.deviceChannel)
            )
            val result = response.handlerAndUpdate(
                onSuccess, onFailure, device, paramList)
        }
    }

    //获取摄像头开关状态
    val cameraSwitch: Boolean get() {
        // A missing 2001 defaults to "1", so an 8414 with no stored value reads as on. A missing
        // 1035 defaults to "0", which also reads as on.
        val value = device.getParamValue(2001) ?: "1"
        return if (device.deviceSn.isIndoor8414()) {
            value == "1" || value == "true"
        } else {
            val sValue = device.getParamValue(1035) ?: "0"
            sValue == "0"
        }
    }
}
