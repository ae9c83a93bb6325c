/*
 * Drives adding a device over BLE: a QR string of serial and name suffix leads to a server lookup,
 * a BLE scan and connect, a Wi-Fi scan list, then a chain of Wi-Fi, account and bind commands. The
 * constructor starts three coroutines in the transaction's own scope: the server lookup that
 * triggers scanning, a watcher of BLE connection state, and a dispatcher of device responses. Each
 * successful response sends the next command, so the order is SetWifi, SetAccount, SetBindInfo,
 * unless isResetWifi stops the chain after SetWifi. Results reach the caller through constructor
 * callbacks and through the callbacks stored by setWifiPassword; bind success renames the device
 * on the server and cancels the whole transaction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.domain.add_device.ble

import com.galnolor.esiotkit.ble.client.state.BleState
import com.galnolor.esiotkit.ble.manager.legacy.LegacyBleManager
import com.galnolor.esiotkit.ble.manager.legacy.LegacyBleSendCommand
import com.galnolor.esiotkit.core.device.add_device.AddByBleStatus
import com.galnolor.esiotkit.core.device.add_device.SetWifiPasswordStatus
import com.galnolor.esiotkit.core.entities.add_device.WifiInfo
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.model.request.TimeZoneRequest
import com.galnolor.esiotkit.data.device.model.request.UpdateDeviceInfoRequest
import com.galnolor.esiotkit.data.device.model.response.TimeZoneModel
import com.galnolor.esiotkit.domain.add_device.BaseAddDeviceTransaction
import com.galnolor.esiotkit.domain.add_device.HBSConstants
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.support.utils.TimeZoneJson
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.jsonObjectToNiceMap
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.json.mapToJson
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.log.bleLogger
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.userConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * qrCode is read as serial, comma, name suffix; onGetWifiList receives each Wi-Fi list fetched
 * after a BLE connect, and onStatusChanged receives lookup, scan and connection failures.
 */
class AddT8020Transaction(
    private val qrCode: String,
    private val isResetWifi: Boolean = false,
    private val onGetWifiList: (List<WifiInfo>) -> Unit,
    private val onStatusChanged: (AddByBleStatus) -> Unit
) : BaseAddDeviceTransaction() {

    private val bleManager = LegacyBleManager(T8020BleUuid)
    private val deviceRepository = koin.get<DeviceRepository>()

    /**
     * Both getters re-split qrCode on every access. With "S1,A1B2", sn is "S1" and macSuffix is
     * "A1B2"; with no comma, each returns the whole string.
     */
    private val sn get() = qrCode.substringBefore(",")
    private val macSuffix get() = qrCode.substringAfter(",")

    /**
     * Replaced by setWifiPassword; until then these no-op defaults make SetWifi, SetAccount and
     * SetBindInfo outcomes invisible to callers.
     */
    private var onSetWifiSuccess: () -> Unit = {}
    private var onSetWifiStatusChanged: (SetWifiPasswordStatus) -> Unit = {}

    init {
        appLogger.v("AddT8020Transaction/start/qrCode:$qrCode, isResetWifi:$isResetWifi")
        getP2PConnInfo()
        dealBleState()
        dealBleResponse()
    }

    private fun dealBleResponse() {
        // GetWifi responses also arrive here but match no branch, because getSupportWifiList
        // collects them separately. Response codes other than the listed ones are ignored, so the
        // chain simply waits.
        bleManager.responses.onEach {
            when (it.cmd.toInt()) {
                // 设置Wi-Fi
                HBSConstants.SetWifi.CMD.toInt() -> {
                    if (it.responseCode == HBSConstants.SetWifi.RESPONSE_SUCCESS) {
                        // A Wi-Fi reset only needs new credentials, so success is reported at
                        // once, without the account or bind steps.
                        if (isResetWifi) onSetWifiSuccess()
                        else setAccountInfo()
                    } else {
                        onSetWifiStatusChanged(SetWifiPasswordStatus.NetworkError)
                    }
                }

                // 设置用户信息
                HBSConstants.SetAccount.CMD.toInt() -> {
                    when (it.responseCode) {
                        HBSConstants.SetAccount.RESPONSE_SUCCESS -> setBindInfo()
                        HBSConstants.SetAccount.RESPONSE_FAIL -> onSetWifiStatusChanged(SetWifiPasswordStatus.Error)
                    }
                }

                // 设置绑定信息
                HBSConstants.SetBindInfo.CMD.toInt() -> {
                    when (it.responseCode) {
                        // Both success codes count as bound.
                        HBSConstants.SetBindInfo.RESPONSE_SUCCESS,
                        HBSConstants.SetBindInfo.RESPONSE_SUCCESS_WAIT -> onBindSuccess()
                        HBSConstants.SetBindInfo.RESPONSE_FAIL -> onSetWifiStatusChanged(SetWifiPasswordStatus.BindFailed)
                    }
                }
            }
        }.launchIn(this)
    }

    private fun dealBleState() {
        bleManager.bleState.onEach {
            when (it) {
                // Every Connected emission starts a new Wi-Fi list request with one retry allowed.
                BleState.Connected -> getSupportWifiList(retry = true, onWifiGet = onGetWifiList)
                BleState.ScanTimeout -> onStatusChanged(AddByBleStatus.DeviceNotFoundFromBle)
                BleState.ConnectTimeout -> onStatusChanged(AddByBleStatus.ConnectTimeout)
                BleState.Disconnected -> onStatusChanged(AddByBleStatus.Disconnected)
                else -> {}
            }
        }.launchIn(this)
    }

    private fun getP2PConnInfo() {
        launch {
            val result = koin.get<DeviceRepository>().getP2pConnectionInfo(sn)
            // Scanning begins only after the server lookup succeeds; on failure the flow ends with
            // NetworkError.
            if (result.isSuccess()) {
                val data = result.data
                scanBleAndConnect()
            }
            if (!result.isSuccess()) {
                val code = result.code
                val msg = result.msg
                appLogger.e("AddT8020Transaction/getP2PConnInfo/error: $code, $msg")
                onStatusChanged(AddByBleStatus.NetworkError)
            }
        }
    }

    private fun scanBleAndConnect() {
        bleManager.scan {
            // The first device whose name ends with the QR suffix is chosen, and the scan is
            // stopped before connecting to it.
            if (it.name.endsWith(macSuffix)) {
                bleManager.stopScan()
                bleManager.connect(it)
            }
        }
    }

    fun getSupportWifiList(
        retry: Boolean = true,
        onWifiGet: (List<WifiInfo>) -> Unit
    ) {
        launch {
            val bytes = LegacyBleSendCommand()
                .setData(sn)
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.GetWifi.CMD)
                .create()
            bleManager.send(bytes)
        }

        // Declared before assignment so that the collector and the timeout inside the job can
        // cancel the very job they run in; cancelling it also ends the child collector started
        // with launchIn(this).
        var getWifiResultFlow: Job? = null
        getWifiResultFlow = launch {
            val wifiInfoList = ArrayList<WifiInfo>()

            bleManager.responses.onEach {
                if (it.cmd == HBSConstants.GetWifi.CMD) {
                    // A payload holding the key scanlist_num marks the end of the list; any other
                    // GetWifi payload is decoded as one network.
                    val isEnd = kJson.decodeFromString<JsonObject>(
                        it.payload.decodeToString()
                    ).containsKey("scanlist_num")

                    if (isEnd) {
                        bleLogger.w("AddT8020Transaction/getSupportWifiList/end")
                        onWifiGet.invoke(wifiInfoList)
                        // Cancelling here skips the 10 s fallback below, so on the normal path the
                        // list is delivered once.
                        getWifiResultFlow?.cancel()
                    } else {
                        val info = kJson.decodeFromString<WifiInfo>(it.payload.decodeToString())
                        // Duplicates are dropped by WifiInfo equality.
                        if (!wifiInfoList.contains(info)) wifiInfoList.add(info)
                    }
                }
            }.launchIn(this)

            // If no end marker arrives within 10000 ms, whatever was collected is delivered
            // anyway. With an empty list and retry true, the request is sent once more with retry
            // false; in every other case, including a non-empty list, GetWifiTimeout is reported.
            delay(10000)
            onWifiGet(wifiInfoList)
            if (wifiInfoList.isEmpty() && retry) {
                getSupportWifiList(retry = false, onWifiGet = onWifiGet)
            } else {
                onStatusChanged(AddByBleStatus.GetWifiTimeout)
            }
            bleLogger.w("AddT8020Transaction/getSupportWifiList/after wait")
            getWifiResultFlow?.cancel()
        }
    }

    fun setWifiPassword(
        wifiInfo: WifiInfo,
        password: String,
        onSuccess: () -> Unit,
        onStatusChanged: (SetWifiPasswordStatus) -> Unit
    ) {
        // After cancelTransaction the scope is inactive, so a call made then throws instead of
        // sending.
        if (!(isActive))
            throw IllegalArgumentException(
                "Current transaction finished, use getWifiListByBle to create a new transaction."
            )

        launch {
            // The callbacks are stored before the command is sent, so the response dispatcher sees
            // them when the reply arrives. Inside this method the parameter onStatusChanged
            // shadows the constructor callback of the same name.
            onSetWifiSuccess = onSuccess
            onSetWifiStatusChanged = onStatusChanged

            // If wifiInfo cannot be encoded, only the password field is sent.
            val map = try {
                jsonObjectToNiceMap(kJson.encodeToJsonElement(wifiInfo).jsonObject)
            } catch (e: Exception) {
                emptyMap<String, String>()
            }

            val json = (map + ("password" to password)).mapToJson()

            // Logged without the password
            bleLogger.i("AddT8020Transaction/setWifiPassword/json: ${map.mapToJson()}")
            val wifiPasswordBytes = LegacyBleSendCommand()
                .setData(json)
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.SetWifi.CMD)
                .create()

            bleManager.send(wifiPasswordBytes)
        }
    }

    /**
     * Sends only the command header with no data payload.
     */
    fun checkWifiState() {
        launch {
            val bytes = LegacyBleSendCommand()
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.CheckWifi.CMD)
                .create()
            bleManager.send(bytes)
        }
    }

    /**
     * Like checkWifiState, this sends only the command header, with a different command code.
     */
    fun checkInternetState() {
        launch {
            val bytes = LegacyBleSendCommand()
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.InternetConnected.CMD)
                .create()
            bleManager.send(bytes)
        }
    }

    fun setAccountInfo() {
        launch {
            // Waits 3000 ms after the SetWifi success before sending; the account is the current
            // user id and the country code is fixed.
            delay(3000)
            val json = mapOf(
                "sn" to sn,
                "account" to userConfig.userId,
                "country_code" to "US"
            ).mapToJson()

            bleLogger.i("AddT8020Transaction/setAccountInfo/json:$json")
            val setAccountInfoBytes = LegacyBleSendCommand()
                .setData(json)
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.SetAccount.CMD)
                .create()

            bleManager.send(setAccountInfoBytes)
        }
    }

    fun setBindInfo() {
        launch {
            // The same 3000 ms wait follows the SetAccount success; getTimeZone may make a network
            // call before the command is built.
            delay(3000)
            val json = mapOf(
                "as_domain" to userConfig.deviceDomain,
                "time_zone" to getTimeZone(),
            ).mapToJson()

            bleLogger.i("AddT8020Transaction/setBindInfo/json:$json")
            val setBindInfoBytes = LegacyBleSendCommand()
                .setData(json)
                .setDeviceType(HBSConstants.DEVICE_TYPE)
                .setVersionCode(HBSConstants.VERSION_CODE)
                .setPackageFlag(0b1100_0000.toByte())
                .setCommandCode(HBSConstants.SetBindInfo.CMD)
                .create()

            bleManager.send(setBindInfoBytes)
        }
    }

    private suspend fun getTimeZone(): String {
        val localTimeZone = TimeZone.currentSystemDefault()
        val timeZoneById = deviceRepository.getTimeZoneById(
            TimeZoneRequest(city = localTimeZone.id)
        )
        // A server answer without data falls back to the bundled table.
        return timeZoneById.data?.timeZone ?: getTimeZoneStringFromJson()
    }

    private suspend fun getTimeZoneStringFromJson(): String {
        val timeZoneJson = TimeZoneJson.getTimeZoneJson()
        val timeZones = Json.decodeFromString<ArrayList<TimeZoneModel>>(timeZoneJson)
        val currentTimeZoneId = TimeZone.currentSystemDefault().id
        var timeZone = ""
        // The whole list is scanned, so if several entries share the current id, the last one
        // wins; with no match, the result stays an empty string. For an entry with timeZoneGMT G
        // and timeSn N, the result is G|1.N.
        for (timeZoneModel in timeZones) {
            if (currentTimeZoneId == timeZoneModel.timeId) {
                timeZone = "${timeZoneModel.timeZoneGMT}|1.${timeZoneModel.timeSn}"
                httpLogger.d("CommonAddByQrCodeTransaction/timeZoneJson/timeZone/$timeZone")
            }
        }
        return timeZone
    }

    private fun onBindSuccess() {
        launch {
            // The rename finishes before success is reported, and the transaction is cancelled
            // only after the caller has been told.
            updateDeviceName(sn)
            onSetWifiSuccess.invoke()
            cancelTransaction()
        }
    }

    private suspend fun updateDeviceName(deviceSn: String) {
        // The serial is used as the device serial, the station serial and the device name.
        koin.scopeRegistry.rootScope.get<DeviceNetApi>().updateDeviceInfo(
            UpdateDeviceInfoRequest(
                deviceSn = deviceSn,
                stationSn = deviceSn,
                deviceName = deviceSn
            )
        )
    }

    override fun cancelTransaction() {
        // BLE is disconnected and the manager cancelled before the scope itself. cancel(null) also
        // stops the collectors started in init and makes later setWifiPassword calls throw.
        launch {
            bleManager.disconnect()
            bleManager.cancel()
            cancel(null)
        }
    }
}
