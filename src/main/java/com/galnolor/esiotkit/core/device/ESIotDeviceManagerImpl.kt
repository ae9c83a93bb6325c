/*
 * Implements the device manager as a singleton coroutine scope that holds at most one add-device
 * transaction. Starting a QR-code add or a Bluetooth Wi-Fi scan cancels the previous transaction
 * and replaces it. Setting the Bluetooth password reuses the stored transaction, and stopAddDevice
 * cancels and clears it. Device lists come from the repository, either as a live filtered and
 * sorted feed pushed to a handler, or through blocking one-off queries.
 */
package com.galnolor.esiotkit.core.device

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.device.add_device.AddByBleStatus
import com.galnolor.esiotkit.core.device.add_device.SetWifiPasswordStatus
import com.galnolor.esiotkit.core.entities.add_device.WifiInfo
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import com.galnolor.esiotkit.core.job.ESIotCancellable
import com.galnolor.esiotkit.data.device.support.is8200
import com.galnolor.esiotkit.data.device.support.isStationS
import com.galnolor.esiotkit.domain.add_device.BaseAddDeviceTransaction
import com.galnolor.esiotkit.domain.add_device.ble.AddT8020Transaction
import com.galnolor.esiotkit.domain.add_device.qrcode.CommonAddByQrCodeTransaction
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.network.client.appDomainAuthentication
import com.galnolor.esiotkit.support.mainSupervisorContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Singleton
import kotlin.coroutines.CoroutineContext

/**
 * 设备相关的管理
 */


@Singleton
class ESIotDeviceManagerImpl(
    private val deviceRepository: DeviceRepository
) : ESIotDeviceManager, CoroutineScope {

    /**
     * 当前的添加设备事务
     */
    private var currentAddTransaction: BaseAddDeviceTransaction? = null

    /**
     * Every coroutine launched by this class, such as the feed in fetchDeviceListBy, runs in this
     * shared context.
     */
    override val coroutineContext: CoroutineContext = mainSupervisorContext

    /**
     * 开始根据二维码添加设备
     */
    override fun startAddDeviceByQRCode(
        pnOrSn: String,
        ssid: String,
        password: String,
        onsuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ): String {
        // Ends any earlier add, whatever its kind, so only one transaction runs at a time.
        currentAddTransaction?.cancelTransaction()
        val transaction =
            CommonAddByQrCodeTransaction(pnOrSn, ssid, password, onsuccess, onFailure)
        this.currentAddTransaction = transaction
        return transaction.start()
    }

    override fun getWifiListByBle(
        qrCode: String,
        onGetWifiList: (List<WifiInfo>) -> Unit,
        onStatusChanged: (AddByBleStatus) -> Unit
    ) {
        // The old transaction is cancelled before the code is checked, so an unsupported code
        // still ends it while the field keeps referring to it.
        currentAddTransaction?.cancelTransaction()
        when {
            // Only codes matching isStationS or is8200 get a Bluetooth transaction; any other code
            // throws.
            qrCode.isStationS() || qrCode.is8200() -> {
                this.currentAddTransaction =
                    AddT8020Transaction(
                        qrCode,
                        false,
                        onGetWifiList = onGetWifiList,
                        onStatusChanged = onStatusChanged
                    )
            }

            else -> {
                throw IllegalArgumentException("Not support device")
            }
        }
    }

    /**
     * Acts only when the stored transaction is an AddT8020Transaction from getWifiListByBle; after
     * a QR-code add, after stopAddDevice, or with no transaction, the call does nothing.
     */
    override fun startAddDeviceByBLE(
        wifiInfo: WifiInfo,
        password: String,
        onSuccess: () -> Unit,
        onStatusChanged: (SetWifiPasswordStatus) -> Unit
    ) {
        (currentAddTransaction as? AddT8020Transaction)?.setWifiPassword(
            wifiInfo,
            password,
            onSuccess,
            onStatusChanged
        )
    }

    override fun stopAddDevice() {
        currentAddTransaction?.cancelTransaction()
        // Clearing the field turns a later startAddDeviceByBLE into a no-op.
        currentAddTransaction = null
    }

    override fun fetchDeviceListBy(
        filter: ESIotDeviceFilter,
        handler: ESIotDeviceHandler
    ): ESIotCancellable {
        // Refreshes from the repository first, then follows the repository's device list until the
        // returned job is cancelled.
        val job = launch {
            val resp = deviceRepository.refreshDevice()
            // 如果失败，通知调用方
            if (!resp.isSuccess()) {
                // A failed refresh is reported but does not stop the feed, so the handler can
                // still get the stored list after onDeviceFailed.
                handler.onDeviceFailed(resp.code, resp.msg)
            }
            getDeviceListFlowWhenAuthenticated().collect { list ->
                // 按照设备SN 过滤
                var result =
                    if (filter.deviceSn == null) list else list.filter { it.deviceSn == filter.deviceSn }
                // 按照类型过滤
                result =
                    if (filter.deviceType == -1) result else result.filter { it.deviceType == filter.deviceType }
                // 按照绑定时间降序排序
                result = result.sortedByDescending { it.bindTime }
                // Example: with deviceSn null and deviceType 3, the devices [A type 3 bindTime 10,
                // B type 5, C type 3 bindTime 20] reach the handler as [C, A].
                handler.onDeviceChanged(result)
            }

        }
        // Runs once the job ends for any reason, including cancellation, so onDeviceFinish is
        // always the last callback.
        job.invokeOnCompletion {
            handler.onDeviceFinish()
        }
        return ESIotCancellable(job)
    }

    /**
     * Combine emits only after both the device list and the authentication flag have produced a
     * value, and again on each change to either. While unauthenticated, it emits an empty list, so
     * handlers see no devices.
     */
    private fun getDeviceListFlowWhenAuthenticated(): Flow<List<ESIotDevice>> {
        return deviceRepository.deviceList.combine(appDomainAuthentication) { list, authenticated ->
            if (!authenticated) {
                listOf()
            } else {
                list
            }
        }
    }

    override fun getDevicesBy(filter: ESIotDeviceFilter): List<ESIotDevice> {
        // Blocks the calling thread until the repository query returns.
        return runBlocking {
            deviceRepository.getDevicesBy(filter.deviceSn, filter.deviceType)
        }
    }

    override fun getDeviceBy(sn: String): ESIotDevice? {
        return runBlocking {
            // Returns the first device matching the serial, or null when none match.
            deviceRepository.getDevicesBy(sn).firstOrNull()
        }
    }
}
