/*
 * Renames a device in two stages: first through the device command channel, then on the server and
 * in the local repository. setName runs on mainScope, sends the name with cmd.setName and passes
 * the response with a name param to handlerAndUpdate. Only a zero result code lets it go on to
 * updateDeviceInfo, and only a successful server reply writes the renamed device copy to the
 * repository. The name getter reads device.deviceName.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.model.request.UpdateDeviceInfoRequest
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.domain.p2p.setName
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class DeviceNameService : ESIotService() {
    override val identifier: String = "device_name_set"

    fun setName(deviceName:String,onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit){
        mainScope.launch {
            val cmd = device.cmd
            val response = cmd.setName(deviceName)
            val paramList = mutableListOf(
                ESIotDeviceParam(
                    paramType = if (device.deviceSn.isStation()) 1216 else 1217,
                    paramValue = deviceName,
                    updateTime
                    = currentTimeSeconds(), device.deviceChannel)
            )
            val result = response.handlerAndUpdate(
                onSuccess, onFailure, device, paramList)
            // A non-zero code ends the coroutine here, so the server and the repository keep the
            // old name.
            if(result.code != 0) return@launch
            //更新设备名称
            val request = UpdateDeviceInfoRequest(device.deviceSn,device.parentSn,deviceName)
            appLogger.i("DeviceNameService/setName/request:$request")
            koin.scopeRegistry.rootScope.get<DeviceNetApi>().updateDeviceInfo(request).also {
                if (it.isSuccess()){
                    // The repository gets a copy with the new name, and the device held by this
                    // service is not reassigned.
                    koin.scopeRegistry.rootScope.get<DeviceRepository>().updateDevice(device.copy(deviceName = deviceName))
                }
            }
        }
    }

    val name: String
        get() = device.deviceName

}
