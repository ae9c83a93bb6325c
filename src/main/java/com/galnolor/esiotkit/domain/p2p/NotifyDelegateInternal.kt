/*
 * Turns P2P device notifications into stored device parameters. start() collects the notifier's
 * flow in this object's own scope. The "cmd" code of each notification picks a handler, and codes
 * other than 1032, 1101, 1103 and 2111 are ignored. The single-value handlers route one parameter
 * either to the sub-device whose channel matches "chl" or to the device itself. The 1103 handler
 * splits a whole parameter list by channel between the sub-devices and the main device. Nothing is
 * processed until start() is called, and each call adds another collector.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.p2p.support.kmmP2PNotifier
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ioSupervisorContext
import com.galnolor.esiotkit.support.json.jsonToObject
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.payload
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.p2pLogger
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import org.koin.core.annotation.Singleton
import kotlin.coroutines.CoroutineContext

@Singleton
class NotifyDelegateInternal() : CoroutineScope {

    override val coroutineContext: CoroutineContext = ioSupervisorContext

    /**
     * Resolved from Koin lazily, on first access.
     */
    private val deviceRepository: DeviceRepository by koin.inject()

    fun start() {
        kmmP2PNotifier.notifyFlow
            .onEach { notifyData ->
                val cmd = try {
                    // A missing or unparsable cmd becomes 0, which matches no branch, so that
                    // notification is dropped.
                    notifyData["cmd"]?.toIntSafety() ?: 0
                } catch (e: Exception) {
                    0
                }
                when (cmd) {
                    1032 -> onGetWifiStrength(notifyData)
                    1101 -> {
                        //设备上报电量
                        onGetBatteryValue(notifyData)
                    }
                    1103-> //设备参数查询回
                        try {
                            // Only this branch catches its own exceptions, so a malformed
                            // parameter payload is logged and collection continues.
                            onGetDeviceParams(notifyData)
                        } catch (e: Exception) {
                            p2pLogger.e("NotifyDelegate/start/exception:${e.message}")
                        }
                    2111 -> {
                        onGetBatteryStatus(notifyData)
                    }
                }
            }.catch {
                // An exception from the other handlers reaches this point. It ends the collection,
                // so later notifications are not handled until start() runs again.
                p2pLogger.e("NotifyDelegate/start/exception:${it.message}")
            }
            .launchIn(this)
    }
    /**
     * 处理wifi强度
     * @param notifyData
     */
    private suspend fun onGetWifiStrength(notifyData: MutableMap<String, Any>){
        val deviceSN = notifyData.getString("deviceSN")
        val channel = try {
            notifyData["chl"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }
        val payload = notifyData.payload
        val value = try {
            payload["ivalue1"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }.toString()

        // value was built from an Int, so this conversion cannot fail. For example, -60 is stored
        // as "-60", while -1200 is skipped.
        val wifi = value.toInt()
        if (wifi < -1000) return // 低于 -1000 的值不处理
        updateSingleParams(deviceSN, channel, 1032, value)
    }


    /**
     * 查询设备属性回
     * @param payload
     */
    private suspend fun onGetDeviceParams(payload: Map<String, Any>){
        val deviceSn = payload.getString("deviceSN")
        // For an unknown device the notification is ignored, and none of its sub-devices are
        // updated either.
        val device = deviceRepository.getDeviceBy(deviceSn)?:return
        val innerPayload = payload.payload
        val cvalue = innerPayload.getString("cvalue1")
        //取param
        val paramsJson = (cvalue.jsonToObject() as Map<*, *>)["params"] as JsonElement?
        var paramList =   paramsJson?.let { kJson.decodeFromJsonElement<List<ESIotDeviceParam>>(it) } ?: emptyList()
        // Groups the parameters by channel. A sub-device whose channel has no group is given an
        // empty list, which still goes to updateParams.
        val subParams = paramList.groupBy { it.deviceChannel }.toMutableMap()
        //先查出子设备列表
        val subDevices = deviceRepository.getSubDevicesBy(deviceSn)
        subDevices.forEach { subDevice ->
            //更新子设备
            deviceRepository.updateParams(subDevice.deviceSn, subParams[subDevice.deviceChannel]?:emptyList())
            // Each pass drops the channel just assigned. For example, with params on channels 0, 1
            // and 2 and sub-devices on 1 and 2, only the channel 0 params remain for the main
            // device.
            paramList = paramList.filter { it.deviceChannel != subDevice.deviceChannel }
        }
        //更新主设备参数
        deviceRepository.updateParams(device.deviceSn, paramList)
    }

    /**
     * 获取电池状态
     *
     * @param notifyData
     */
    private suspend fun onGetBatteryStatus(notifyData: MutableMap<String, Any>){
        val deviceSN = notifyData.getString("deviceSN")
        val payload = notifyData.payload
        // A missing or unparsable ivalue1 is stored as "0" rather than skipped.
        val iValue = try {
            payload["ivalue1"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }.toString()
        // A missing chl gives channel 0. That targets the main device unless some sub-device uses
        // channel 0.
        val channel = try {
            notifyData["chl"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }
        updateSingleParams(deviceSN, channel, 2111, iValue)

    }

    /**
     * 获取设备电量
     *
     * @param notifyData
     */
    private suspend fun onGetBatteryValue(notifyData: MutableMap<String, Any>){
        val deviceSN = notifyData.getString("deviceSN")
        val payload = notifyData.payload
        val iValue = try {
            payload["ivalue1"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }.toString()
        val channel = try {
            notifyData["chl"]?.toIntSafety() ?: 0
        } catch (e: Exception) {
            0
        }
        updateSingleParams(deviceSN, channel, 1101, iValue)
    }


    /**
     * 更新单个参数
     */
    private suspend fun updateSingleParams(
        deviceSN: String,
        channel: Int,
        paramType: Int,
        paramValue: String,
    ) {

        // updateTime is taken in seconds, before the repository lookups.
        val param = ESIotDeviceParam(
            paramType = paramType,
            paramValue = paramValue,
            updateTime = currentTimeSeconds()
        )
        // This lookup only checks that the device exists. Unknown serials are not stored.
        deviceRepository.getDeviceBy(deviceSN)?:return
        // If several sub-devices share a channel, only the first one listed receives the
        // parameter.
        val subDevice = deviceRepository.getSubDevicesBy(deviceSN).firstOrNull { it.deviceChannel == channel }
        if(subDevice!=null){//子设备
            deviceRepository.updateParams(subDevice.deviceSn, listOf(param))
        } else {
            deviceRepository.updateParams(deviceSN, listOf(param))
        }
    }
}
