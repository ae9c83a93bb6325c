/*
 * Keeps the app's list of IoT devices as an observable flow, seeded from DeviceCache, and writes
 * list changes back to that cache. refreshDevice pulls the list from the server, carries params
 * over from devices already held with the same serial, then starts P2P connections and installs
 * services before publishing the new list. Add, update, remove and unbind edit the list under one
 * mutex. At startup it installs services for the cached list, then watches the flow so that
 * serials which disappear get their DSK, ping and history cleaned up. The remaining methods are
 * lookups over the current list or pass-throughs to DeviceNetApi.
 */
package com.galnolor.esiotkit.domain.repository

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService
import com.galnolor.esiotkit.data.device.data.DeviceNetApi
import com.galnolor.esiotkit.data.device.data.local.DeviceCache
import com.galnolor.esiotkit.data.device.model.request.GetDeviceList
import com.galnolor.esiotkit.data.device.model.request.GetP2PConn
import com.galnolor.esiotkit.data.device.model.request.GetRomVersion
import com.galnolor.esiotkit.data.device.model.request.TimeZoneRequest
import com.galnolor.esiotkit.data.device.model.request.UnbindDevice
import com.galnolor.esiotkit.data.device.model.request.UpdateVoiceRequest
import com.galnolor.esiotkit.data.device.model.response.Devices
import com.galnolor.esiotkit.data.device.model.response.P2PConnectInfo
import com.galnolor.esiotkit.data.device.model.response.RomVersion
import com.galnolor.esiotkit.data.device.model.response.TimeZoneResponse
import com.galnolor.esiotkit.data.device.model.response.UploadVoiceResponse
import com.galnolor.esiotkit.data.device.model.response.VoiceResponseDetail
import com.galnolor.esiotkit.data.device.service.DeviceServiceInstaller
import com.galnolor.esiotkit.data.device.support.getDeviceType
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.data.device.support.updateParams
import com.galnolor.esiotkit.data.device.support.is8210
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.getParams
import com.galnolor.esiotkit.domain.p2p.p2PManager
import com.galnolor.esiotkit.domain.support.NoCompareMutableStateFlow
import com.galnolor.esiotkit.network.client.appDomainAuthentication
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.p2p.client.PlatformP2PClient
import com.galnolor.esiotkit.p2p.support.GetDskFunction
import com.galnolor.esiotkit.support.defaultSupervisorContext
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ioDispatcher
import com.galnolor.esiotkit.support.log.dataLogger

import io.ktor.client.request.forms.MultiPartFormDataContent

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.annotation.Singleton

/**
 * Singleton that is its own CoroutineScope, so the jobs started in init run on
 * defaultSupervisorContext for the life of the instance.
 */
@Singleton
class DeviceRepository(
    private val deviceApi: DeviceNetApi,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = defaultSupervisorContext
    /**
     * Starts from the persisted cache, so lookups work before the first refreshDevice call.
     */
    val deviceList: NoCompareMutableStateFlow<List<ESIotDevice>> =
        NoCompareMutableStateFlow(DeviceCache.deviceList)
    /**
     * Serializes read-modify-write of deviceList and DeviceCache across the suspend mutators;
     * clearCache and the getters do not take it.
     */
    private val modifyMutex = Mutex()

    init {
        // The P2P manager is initialised before its status list is subscribed to below.
        p2PManager.init()
        p2PManager.p2pStatusList.onEach {
            // Sorted by serial so successive log lines are comparable.
            dataLogger.v("DeviceRepository/p2pStatusList:${it.sortedBy { p -> p.sn }}")
        }.launchIn(this)
        launch {
            // Services for the cached list are installed first, because collecting the flow below
            // never returns.
            DeviceServiceInstaller.installService(deviceList.value)
            dataLogger.d("init install service finish")
            removeUnboundDeviceResource()
        }
    }

    private suspend fun removeUnboundDeviceResource(): Unit = withContext(ioDispatcher) {
        // Baseline snapshot; the first collected value is the current list, so the first pass
        // finds nothing removed.
        var preSnList = deviceList.value.map { it.deviceSn }
        deviceList.collect { list ->
            val snList = preSnList.filter { preSn -> list.none { it.deviceSn == preSn } }
            if (snList.isNotEmpty()) {
                dataLogger.i("DeviceRepository/removeUnboundDeviceResource/snList:$snList")
            }
            // Runs even when snList is empty.
            GetDskFunction.removeDsk(snList)
            P2PPingManager.stopPing(snList)
            koin.get<HistoryRepository>().deleteByStationSnList(snList)
            preSnList = list.map { it.deviceSn }
        }
    }

    suspend fun refreshDevice(): ESResponse<Devices> = withContext(ioDispatcher) {
        deviceApi.getDeviceList(GetDeviceList()).apply {
            // Failed responses and responses without data are returned unchanged, and the list is
            // left as it is.
            if (!isSuccess()) return@withContext this
            val devices = data ?: return@withContext this

            modifyMutex.withLock {
                val newList = devices.devices.orEmpty()
                // A fresh device whose serial is already held gets its params from the held
                // device's updateParams call with isFromDevice false.
                newList.forEach { iotDevice ->
                    deviceList.value.find { it.deviceSn == iotDevice.deviceSn }?.let {
                        iotDevice.params = it.updateParams(iotDevice.params.orEmpty(), false)
                    }
                }

                // Cache, P2P connections and services are all set up before collectors see the new
                // list.
                DeviceCache.deviceList = newList
                PlatformP2PClient.p2pConnectAll(newList)
                DeviceServiceInstaller.installService(newList)

                deviceList.value = newList // 最后更新 list
            }
        }
    }

    /**
     * Null serial and type -1 mean "no filter"; getDevicesBy(deviceType = 3) returns every device
     * of type 3.
     */
    fun getDevicesBy(
        deviceSn: String? = null,
        deviceType: Int = -1
    ): List<ESIotDevice> {
        return deviceList.value
            .run {
                if (deviceSn != null) filter { it.deviceSn == deviceSn } else this
            }
            .run {
                if (deviceType != -1) filter { it.deviceType == deviceType } else this
            }
    }

    fun getDeviceBy(deviceSn: String): ESIotDevice? {
        return deviceList.value.firstOrNull { it.deviceSn == deviceSn }
    }

    /**
     * A device counts as a child when it shares parentSn but is not the parent itself, or when
     * param 40008 equals parentSn and param 40003 is "1".
     */
    fun getSubDevicesBy(parentSn: String): List<ESIotDevice> {
        return deviceList.value.filter {
            (it.parentSn == parentSn && it.deviceSn != parentSn) || (it.getParamValue(40008) == parentSn && it.getParamValue(40003) == "1")
        }
    }
    suspend fun getP2pConnectionInfo(sn: String): ESResponse<P2PConnectInfo> {
        return deviceApi.getP2PConnectInfo(GetP2PConn(stationSn = sn))
    }

    suspend fun getRomVersion(esIotDevice: ESIotDevice): ESResponse<RomVersion> {
        // For serials matching is8210 the request also carries the device serial; both variants
        // send parentSn as sn.
        val version =
            if (esIotDevice.deviceSn.is8210()) GetRomVersion(
                sn = esIotDevice.parentSn,
                deviceType = esIotDevice.getDeviceType(),
                deviceSn = esIotDevice.deviceSn
            ) else GetRomVersion(
                sn = esIotDevice.parentSn,
                deviceType = esIotDevice.getDeviceType()
            )
        return deviceApi.getRomVersion(version)
    }

    suspend fun unbindDevice(device: ESIotDevice) : ESResponse<Unit> {
        // isIntegrated is true when the device is its own parent.
        return deviceApi.unbindDevice(request = UnbindDevice(stationSn = device.deviceSn, isIntegrated = device.parentSn == device.deviceSn)).apply {
            if (!isSuccess()) {
                // Non-local return from the inline apply, so a failure leaves the local list
                // untouched.
                return this
            }
            modifyMutex.withLock {
                deviceList.value = deviceList.value.filter { it.deviceSn != device.deviceSn }
                DeviceCache.deviceList = deviceList.value
            }
        }
    }

    suspend fun getQuickResponseList(
        device: ESIotDevice,
        success: (List<VoiceResponseDetail>) -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ): ESResponse<List<VoiceResponseDetail>> {
        return deviceApi.getVoiceResponseList(deviceSn = device.deviceSn).apply {
            // The success callback fires only when data is non-null; on failure the callback gets
            // code and msg, and the response is returned in both cases.
            if (isSuccess()) {
                data?.let { success(it) }
            }
            if (!isSuccess()) {
                onFailure.responseFailed(code, msg)
            }
        }
    }

    suspend fun uploadVoiceResponse(filePart: MultiPartFormDataContent): ESResponse<UploadVoiceResponse> {
        return deviceApi.uploadVoiceResponse(filePart)
    }

    suspend fun deleteVoiceResponse(voiceId: Int, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit): ESResponse<Unit> {
        return deviceApi.deleteVoiceResponse(id = voiceId).apply {
            // onSuccess fires on success, otherwise onFailure gets code and msg; the response is
            // returned either way.
            if (isSuccess()) {
                onSuccess()
            }
            if (!isSuccess()) {
                onFailure.responseFailed(code, msg)
            }
        }
    }

    suspend fun updateVoiceResponse(request: UpdateVoiceRequest): ESResponse<Unit> {
        return deviceApi.updateVoiceResponse(request)
    }

    suspend fun getTimeZoneById(request: TimeZoneRequest): ESResponse<TimeZoneResponse> {
        return deviceApi.getTimeZoneById(request)
    }

    suspend fun getParams(sn: String): Result<List<ESIotDeviceParam>>? {
        // Returns null when the serial is unknown or the device has no cmd.
        val cmd = getDeviceBy(sn)?.cmd ?: return null
        return cmd.getParams()
    }

    /**
     * 传递参数同步到 Device, 并更新 deviceList 的数据通知外部监听变化
     */
    suspend fun updateParams(
        deviceSn: String,
        params: List<ESIotDeviceParam>,
        isFromDevice: Boolean = true,
    ) {
        // Empty input returns before taking the lock.
        if (params.isEmpty()) return
        modifyMutex.withLock {
            val device = getDeviceBy(deviceSn)
            if (device != null) {

                // Builds a signature of only the param types being updated, sorted by type; types
                // 2 and 1 holding "b" and "a" give "1-a, 2-b", and it is null when the device has
                // no params.
                fun createCompareValueString(): String? = device.params
                    ?.filter { current ->
                        params.map { it.paramType }.contains(current.paramType)
                    }
                    ?.sortedBy { it.paramType }
                    ?.joinToString { "${it.paramType}-${it.paramValue}" }


                val origin = createCompareValueString()

                // Mutates the device object in place, inside the list already published.
                device.updateParams(params, isFromDevice)

                val new = createCompareValueString()
                // Observers and the cache are updated only when a touched value actually changed;
                // an update that adds a type the device lacked also changes the signature.
                if (new != origin) {
                    // Sets the same list instance again to tell collectors about the in-place
                    // change.
                    deviceList.update { deviceList.value }
                    DeviceCache.deviceList = deviceList.value
                    dataLogger.w("DeviceRepository/updateParams/sn:$deviceSn")
                }
            }
        }
    }

    suspend fun updateDevice(device: ESIotDevice) {
        modifyMutex.withLock {
            deviceList.update {
                // Any device with the same serial is dropped and the new one is appended, so it
                // moves to the end of the list.
                val oldList = it.filter { it.deviceSn != device.deviceSn }
                val newList = oldList + device
                newList
            }
            DeviceCache.deviceList = deviceList.value
        }
    }

    suspend fun removeDevice(deviceSn: String) {
        modifyMutex.withLock {
            run {
                // An unknown serial yields an equal list that is still assigned and cached.
                val oldList = deviceList.value.filter { it.deviceSn != deviceSn }
                deviceList.value = oldList
                DeviceCache.deviceList = oldList
            }
        }
    }

    suspend fun addDeviceManually(device: ESIotDevice) {
        modifyMutex.withLock {
            run {
                // Same replace-and-append as updateDevice, but through plain assignment.
                val oldList = deviceList.value.filter { it.deviceSn != device.deviceSn }
                val newList = oldList + device
                deviceList.value = newList
                DeviceCache.deviceList = newList
            }
        }
    }

    fun getParentSnBy(sn: String): String? {
        // A serial that some device names as its parent is returned as-is; otherwise the device's
        // own parentSn is returned, or null if the serial is unknown.
        if (deviceList.value.any { it.parentSn == sn }) return sn
        return deviceList.value.find { it.deviceSn == sn }?.parentSn
    }

    /**
     * No mutex here; emptying the flow makes the collector in removeUnboundDeviceResource clean up
     * every previously held serial.
     */
    fun clearCache() {
        DeviceCache.deviceList = emptyList()
        deviceList.value = emptyList()
    }

    /**
     * Empty whenever appDomainAuthentication is false.
     */
    fun getAllDevice(): List<ESIotDevice> =
        if (appDomainAuthentication.value) deviceList.value else emptyList()

    /**
     * False when the device is missing, access is unauthenticated, or its "online_status" service
     * is absent or not an OnlineStatusService.
     */
    fun isOnline(sn: String): Boolean = getAllDevice().find { it.deviceSn == sn }?.let {
        it.getService("online_status") as? OnlineStatusService
    }?.isOnline() == true
}
