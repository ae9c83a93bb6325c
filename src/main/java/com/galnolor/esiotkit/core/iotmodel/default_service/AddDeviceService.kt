/*
 * Binds a new sub-device to this device and reports its serial through callbacks. A coroutine on
 * `mainScope` first records which sub-devices already exist, then sends the bind command. If
 * binding fails or times out, it refreshes the device list and compares it with that record. It
 * reports success only when nothing has disappeared and exactly one new sub-device has appeared.
 * Every path ends with one more refresh.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.model.request.UpdateDeviceInfoRequest
import com.galnolor.esiotkit.domain.p2p.bindDevice
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.log.appLogger
import kotlinx.coroutines.launch

internal class AddDeviceService : ESIotService() {

    override val identifier = "add_device"

    /**
     * Returns at once. The callbacks run later inside the coroutine, and at most one of them fires
     * per call.
     */
    fun startAddDevice(
        onSuccess: (deviceSn: String) -> Unit,
        onFailure: (code: ESResult, msg: Map<String, Any?>) -> Unit
    ) {
        mainScope.launch {
            appLogger.i("AddDeviceService/startAddDevice/start")
            // 获取已有的二级从设备列表
            val subDevicesBefore = getRepository().getSubDevicesBy(device.deviceSn)

            // Blocks this coroutine until the bind command answers or its 60000L limit passes.
            // `resp` then carries `code`, `msg`, `data` and `isTimeout`.
            val resp = device.cmd.bindDevice(60000L)
            if (resp.code == 0) {
                val payload = resp.data ?: emptyMap()
                appLogger.i("AddDeviceService/startAddDevice/bindDevice success, payload:$payload")
                getRepository().refreshDevice()
                // The new serial is read from the payload key "cvalue1". An empty payload goes
                // through `getString` on an empty map.
                onSuccess.invoke(payload.getString("cvalue1"))
            }
            // A failed bind is not final, because the device may have bound anyway. The list
            // comparison decides between success and failure.
            if (resp.code != 0 && !resp.isTimeout) {
                appLogger.e("AddDeviceService/startAddDevice/bindDevice failed, code:${resp.code}, msg:${resp.msg}")
                val newDeviceSn = checkDeviceExist(subDevicesBefore)
                appLogger.w("AddDeviceService/startAddDevice/bindDevice newDeviceSn:$newDeviceSn")
                if (newDeviceSn.isNotEmpty()) {
                    onSuccess.invoke(newDeviceSn)
                } else {
                    onFailure.responseFailed(resp.code, resp.msg)
                }
            }
            // A timeout is handled the same way, except that it reports through `timeout()`
            // instead of the response code and message.
            if (resp.isTimeout) {
                appLogger.e("AddDeviceService/startAddDevice/bindDevice timeout")
                val newDeviceSn = checkDeviceExist(subDevicesBefore)
                appLogger.w("AddDeviceService/startAddDevice/bindDevice newDeviceSn:$newDeviceSn")
                if (newDeviceSn.isNotEmpty()) {
                    onSuccess.invoke(newDeviceSn)
                } else {
                    onFailure.timeout()
                }
            }
            // 最后再检查一次最新的二级从设备列表
            checkDeviceExist(subDevicesBefore)
        }
    }

    /**
     * Returns the serial of the single newly added sub-device, or "" in any other case. For
     * example, before [A,B] and after [A,B,C] gives "C". After [A,C] gives "" because B
     * disappeared. After [A,B,C,D] gives "" because there are two new devices.
     */
    private suspend fun checkDeviceExist(subDevicesBefore: List<ESIotDevice>): String {
        // 获取最新的二级从设备列表
        val resp = getRepository().refreshDevice()
        // A failed or empty refresh counts as "no new device", so callers fall through to their
        // failure callback.
        if (!resp.isSuccess()) {
            return ""
        }
        val data = resp.data ?: return ""
        // Sub-devices are those whose `parentSn` is this device. The device itself is excluded in
        // case it lists itself as its own parent.
        val subDevicesAfter = data.devices
            ?.filter { it.parentSn == device.deviceSn && it.deviceSn != device.deviceSn }
            ?: emptyList()
        val snListBefore = subDevicesBefore.map { it.deviceSn }
        val snListAfter = subDevicesAfter.map { it.deviceSn }
        // 假若有删除了，那不算
        snListBefore.forEach { sn ->
            if (sn !in snListAfter) {
                return ""
            }
        }
        // 假若只剩1个新增了，那就是这个新增的
        val addList = snListAfter.filterNot { it in snListBefore }
        if (addList.size == 1) {
            return addList.first()
        }
        return ""
    }

    /**
     * Sends an `UpdateDeviceInfoRequest` whose three constructor arguments are all the given
     * serial.
     */
    private suspend fun updateDeviceName(deviceSn: String) {
        val netApi = koin.get<DeviceNetApi>()
        netApi.updateDeviceInfo(
            UpdateDeviceInfoRequest(
                deviceSn,
                deviceSn,
                deviceSn,
            )
        )
    }

    /**
     * Looks the repository up in Koin on each call instead of caching it.
     */
    private fun getRepository(): DeviceRepository = koin.get()
}
