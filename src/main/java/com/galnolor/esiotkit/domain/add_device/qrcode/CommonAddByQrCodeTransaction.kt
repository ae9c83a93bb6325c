/*
 * Runs adding a device by QR code: start() launches a chain of flows in the background and at once
 * returns the QR string, which carries the Wi-Fi credentials, a domain code and, for the newer
 * format, part of the phone's IP. The chain finds the serial number, fetches P2P connection info
 * for it, then pings the device, works out a time zone string and sends the bind command up to
 * three times. Outcomes reach the caller through onSuccess and onFailure. Failures at each stage
 * cancel the coroutine, so later stages never run. cancelTransaction stops the broadcast listener
 * and cancels the scope.
 */
package com.galnolor.esiotkit.domain.add_device.qrcode

import com.galnolor.esiotkit.ble.utils.waitFor
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.model.request.TimeZoneRequest
import com.galnolor.esiotkit.data.device.model.request.UpdateDeviceInfoRequest
import com.galnolor.esiotkit.data.device.model.response.Devices
import com.galnolor.esiotkit.data.device.model.response.P2PConnectInfo
import com.galnolor.esiotkit.data.device.model.response.TimeZoneModel
import com.galnolor.esiotkit.data.device.model.response.toESIotDevice
import com.galnolor.esiotkit.data.device.support.isSolo8134
import com.galnolor.esiotkit.domain.add_device.BaseAddDeviceTransaction
import com.galnolor.esiotkit.domain.model.SoloQRCode
import com.galnolor.esiotkit.domain.model.SoloQRCodeOld
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.domain.p2p.bindHubEx
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.p2PManager
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.support.utils.IpUtil
import com.galnolor.esiotkit.domain.support.utils.TimeZoneJson
import com.galnolor.esiotkit.p2p.support.kmmP2PNotifier
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.platform.currentTimeMillis
import com.galnolor.esiotkit.support.userConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.datetime.TimeZone
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlin.random.Random

class CommonAddByQrCodeTransaction(
    private val pnOrSn: String, private val ssid: String, private val password: String,
    private val onSuccess: () -> Unit,
    private val onFailure: (ESResult, Map<String, Any>) -> Unit,
) : BaseAddDeviceTransaction() {

    /**
     * Resolved from koin when the object is built, so koin must be set up before this class is
     * created.
     */
    private val deviceRepository: DeviceRepository = koin.get()

    /**
     * A value of 10 characters or fewer is treated as an SN prefix to match against broadcasts. An
     * empty result means the wait found no match, so a timeout is reported and the coroutine is
     * cancelled. A longer value is used as the SN directly after an 8 s delay.
     */
    private val snFlow = flow<String> {
        appLogger.i("CommonAddByQrCodeTransaction/start workflow/pnOrSn:$pnOrSn")
        if (pnOrSn.length <= 10) {
            val sn = receiveSnFromBroadcast()
            appLogger.i("CommonAddByQrCodeTransaction/workFlow/foundSn: $sn")
            if (sn.isEmpty()) {
                onFailure.timeout()
                currentCoroutineContext().cancel()
            } else {
                emit(sn)
            }
        } else {
            delay(8000)
            emit(pnOrSn)
        }
    }

    /**
     * Emits at most one connection info per SN. A failed response reports the error and cancels,
     * so workFlow receives nothing.
     */
    private val connectInfoFlow = flow<P2PConnectInfo> {
        snFlow.collect { getP2pConnectionInfo(it) }
    }

    /**
     * The ping started here is stopped in startBind's finally block, whether the bind succeeds,
     * fails or is cancelled.
     */
    private val workFlow: Flow<Unit> = flow<Unit> {
        connectInfoFlow.collect {
            val device = it.toESIotDevice()
            appLogger.i("CommonAddByQrCodeTransaction/start/bind")
            P2PPingManager.startPeriodPing(device)
            val timeZone = getTimeZone()
            appLogger.i("CommonAddByQrCodeTransaction/start/timeZone:$timeZone")
            startBind(device, it, timeZone)
        }
    }

    /**
     * launchIn(this) starts the chain in this transaction's scope and does not wait for it, so the
     * QR string comes back before any network step runs.
     */
    fun start(): String {
        startWorkFlow()
        return if (pnOrSn.isSolo8134()) getQrCode() else getOldQrCode()
    }

    private suspend fun receiveSnFromBroadcast(): String {
        var foundSn = ""
        appLogger.i("CommonAddByQrCodeTransaction/receiveSnFromBroadcast/start")
        p2PManager.startReceiveBroadcast()
        // foundSn is set inside the predicate only when a broadcast matches, so it stays empty if
        // none matches before the 120 s wait ends.
        kmmP2PNotifier.notifyFlow.waitFor(120000) {
            val response = it
            // A cmd that cannot be parsed becomes 0, so a malformed broadcast is rejected instead
            // of throwing.
            val cmd = try {
                response["cmd"]?.toIntSafety() ?: 0
            } catch (e: Exception) {
                0
            }
            appLogger.i("CommonAddByQrCodeTransaction/receiveSnFromBroadcast/cmd: $cmd" + "/deviceSN: ${response.getString("deviceSN")}")
            // only a cmd 1000 broadcast whose SN starts with pnOrSn is accepted
            (cmd == 1000
                    && response.getString("deviceSN").startsWith(pnOrSn)).also {
                if (it) foundSn = response.getString("deviceSN")
            }
        }
        p2PManager.stopReceiveBroadcast()
        return foundSn
    }

    /**
     * Emits only when the response succeeds and has data. A successful response with null data
     * emits nothing and calls neither callback.
     */
    suspend fun FlowCollector<P2PConnectInfo>.getP2pConnectionInfo(sn: String) {
        val response = deviceRepository.getP2pConnectionInfo(sn)
        if (response.isSuccess()) response.data?.let { emit(it) }
        if (!response.isSuccess()) {
            onFailure.responseFailed(response.code, response.msg)
            currentCoroutineContext().cancel()
        }
    }

    suspend fun getTimeZone(): String {
        val response =
            deviceRepository.getTimeZoneById(
                TimeZoneRequest(TimeZone.currentSystemDefault().id)
            )

        // Falls back to the bundled JSON when the server gives no data or no timeZone.
        return response.data?.timeZone
            ?: getTimeZoneStringFromJson()
    }

    private suspend fun getTimeZoneStringFromJson(): String {
        val timeZoneJson = TimeZoneJson.getTimeZoneJson()
        val time = TimeZone.currentSystemDefault().id
        val timeZoneObj = Json.decodeFromString<List<TimeZoneModel>>(timeZoneJson)
        var timeZone = ""
        // Builds "<timeZoneGMT>|1.<timeSn>" for the entry whose timeId equals the system zone id.
        // If none matches, the result is the empty string; if several match, the last one wins.
        timeZoneObj.forEach {
            if (time == it.timeId) {
                timeZone =
                    "${it.timeZoneGMT}" + "|1.${it.timeSn}"
                httpLogger.d("CommonAddByQrCodeTransaction/timeZoneJson/timeZone/$timeZone")
            }
        }
        return timeZone
    }

    suspend fun FlowCollector<Unit>.startBind(
        device: ESIotDevice,
        p2pConnInfo: P2PConnectInfo,
        timeZone: String,
    ) {
        // -133 marks a timed-out attempt and 0 marks success. The loop always runs at least once,
        // so the sentinel is always overwritten.
        var bindRetryCode = Int.MIN_VALUE
        var bindRetry = true
        var bindRetryCount = 0

        try {
        // The 3 s delay below also runs after a success. For example, success on the first attempt
        // means one call, one 3 s wait, then exit; three failures take three calls and 9 s of
        // waiting.
        while (bindRetryCount < 3 && bindRetry) {
            device.cmd.bindHubEx(
                device.deviceName,
                timeZone,
                p2pConnInfo.dskKey
            ).apply {
                if (code == 0) {
                    bindRetryCode = 0
                    bindRetry = false
                    deviceRepository.addDeviceManually(device)
                    deviceRepository.refreshDevice()
                }

                // A device error is still accepted if the cloud lists this SN with a bindTime less
                // than 60 s old, which means the bind did go through.
                if (code != 0 && !isTimeout) {
                    val failedCode = code
                    val exist = isExistOnCloud(device, checkBindTime = true)
                    if (exist) {
                        appLogger.i("CommonAddByQrCodeTransaction/startBind/command back code $failedCode, but exist on cloud!")
                        bindRetryCode = 0
                        bindRetry = false
                    }
                    if (!exist) {
                        bindRetryCode = failedCode
                    }
                }

                if (isTimeout) {
                    appLogger.w("CommonAddByQrCodeTransaction/startBind/timeout")
                    bindRetryCode = -133
                }
            }

            appLogger.v("CommonAddByQrCodeTransaction/bind repeat $bindRetryCount, code:$bindRetryCode")
            delay(3000)
            bindRetryCount++
        }
        } finally {
            P2PPingManager.stopPing(device.parentSn)
        }
        appLogger.i("CommonAddByQrCodeTransaction/bind command result:$bindRetryCode")

        // A failed or timed-out bind gets one more chance: the cloud list is polled without the
        // bind-time check.
        if (bindRetryCode == 0) {
            onBindSuccess(device)
        } else {
            val exist = checkDeviceExistOnCloud(device)
            if (exist) onBindSuccess(device)
            if (!exist) onFailure.timeout()
        }

        // Emitted after either callback, so workFlow finishes normally in both cases.
        emit(Unit)
    }

    private suspend fun onBindSuccess(device: ESIotDevice) {
        updateDeviceName(device.deviceSn)
        onSuccess()
    }

    private suspend fun checkDeviceExistOnCloud(device: ESIotDevice): Boolean {
        // Up to five checks, 500 ms apart, about 2.5 s in all before reporting absence.
        repeat(5) {
            if (isExistOnCloud(device, false)) return true
            delay(500)
        }
        appLogger.i("CommonAddByQrCodeTransaction/checkDeviceExistOnCloud/not exist")
        return false
    }

    /**
     * bindTime is compared in seconds. For example, now = 1,700,000,030 s and bindTime =
     * 1,700,000,000 gives 30 < 60, so true. A failed response, null data or no matching SN returns
     * false.
     */
    private suspend fun isExistOnCloud(device: ESIotDevice, checkBindTime: Boolean): Boolean {
        val response = deviceRepository.refreshDevice()
        response.takeIf {
            it.isSuccess() && it.data != null
        }?.data?.apply {
            appLogger.i("CommonAddByQrCodeTransaction/isExistOnCloud/snList:${devices?.map {
                Pair(
                    it.deviceSn,
                    it.bindTime
                )
            }}")
            devices?.find {
                it.deviceSn == device.deviceSn
            }?.let {
                return if (checkBindTime)
                    (currentTimeMillis() / 1000) - it.bindTime < 60
                else {
                    appLogger.i("CommonAddByQrCodeTransaction/checkDeviceExistOnCloud/exist!")
                    true
                }
            }
        }
        return false
    }

    private fun startWorkFlow() {
        workFlow.launchIn(this)
    }

    private fun getQrCode(): String {
        val ipFromRouter = IpUtil.getIpAddress()?.let {
            Regex("\\b(?:[0-9]{1,3}\\.){2}([0-9]{1,3}\\.[0-9]{1,3})\\b").find(it)?.groupValues?.get(
                1
            ) ?: ""
        } ?: ""
        return SoloQRCode(
            ssid, password,
            1, getDomainInt(), Random.nextInt(0, 100), 0, 1, ipFromRouter, 1
        ).toQrCodeString()
    }

    private fun getOldQrCode(): String {
        return SoloQRCodeOld(
            ssid, password, "zh", getDomainInt(), Random.nextInt(0, 100), 0,
            "US", 1
        ).toQrCodeString()
    }

    private fun getDomainInt(): Int {
        // Checks are made in order and the first substring found wins; any other domain maps to 6.
        return when {
            userConfig.deviceDomain.contains("https://security-app.example") -> 1
            userConfig.deviceDomain.contains("app-eu") -> 2
            userConfig.deviceDomain.contains("app-qa") -> 3
            userConfig.deviceDomain.contains("app-ci") -> 4
            else -> 6
        }
    }

    private suspend fun updateDeviceName(deviceSn: String) {
        // Uses the stored name, or the SN when the name is null or empty. The SN is passed for
        // both of the first two request fields.
        val deviceName = deviceRepository.getDeviceBy(deviceSn)?.deviceName.takeUnless {
            it.isNullOrEmpty()
        } ?: deviceSn
        koin.get<DeviceNetApi>()
            .updateDeviceInfo(UpdateDeviceInfoRequest(deviceSn, deviceSn, deviceName))
    }

    /**
     * Stops the listener directly because cancelling the scope does not reach the
     * stopReceiveBroadcast call in receiveSnFromBroadcast.
     */
    override fun cancelTransaction() {
        p2PManager.stopReceiveBroadcast()
        cancel()
    }

}
