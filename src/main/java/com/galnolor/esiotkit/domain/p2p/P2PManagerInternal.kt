/*
 * Tracks a per-device P2P connection status list and drives the platform P2P client on a
 * background scope. init starts the client and notify delegate, connects every device currently in
 * the repository, and registers the status callback. Each status change replaces that serial
 * number's entry, and a switch to Connected also fetches that device's params.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.status.P2PStatus
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.support.DeviceStatus
import com.galnolor.esiotkit.p2p.client.PlatformP2PClient
import com.galnolor.esiotkit.p2p.client.onP2PStatusChanged
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ioSupervisorContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Singleton
import kotlin.coroutines.CoroutineContext

@Singleton
class P2PManagerInternal : CoroutineScope {
    override val coroutineContext: CoroutineContext = ioSupervisorContext
    private val deviceRepository: DeviceRepository by koin.scopeRegistry.rootScope.inject()
    private val client = PlatformP2PClient
    val p2pStatusList = MutableStateFlow<List<DeviceStatus>>(emptyList())

    fun init() {
        // These three steps run in order inside one coroutine, while the callback registration
        // below runs without waiting for them.
        launch {
            client.init()
            getNotifyDelegate().start()
            // Reads the device list once, so only devices present at this moment are connected
            // here.
            val deviceList = deviceRepository.deviceList.value
            client.p2pConnectAll(deviceList)
        }
        observeP2PStatus()
    }

    private fun observeP2PStatus() {
        onP2PStatusChanged = { sn, status ->
            updateP2PStatus(sn, status)
        }
    }

    private fun updateP2PStatus(sn: String, status: P2PStatus) {
        val deviceStatus = p2pStatusList.value.find { it.sn == sn }
        // A repeated status is ignored, so duplicate Connected events don't fetch params again.
        if (deviceStatus?.status == status) {
            return
        }
        if (status == P2PStatus.Connected) {
            this.launch {
                deviceRepository.getParams(sn)
            }
        }
        // Filtering then appending moves the updated device to the end, e.g. [A, B] after an
        // update to A becomes [B, A].
        p2pStatusList.value = p2pStatusList.value.filter { it.sn != sn }.plus(DeviceStatus(sn, status))
    }

    fun startReceiveBroadcast() {
        launch {
            client.startReceiveBroadcast()
        }
    }

    fun stopReceiveBroadcast() {
        launch {
            client.stopReceiveBroadcast()
        }
    }

    private fun disconnectAll() {
        launch {
            client.p2pDisconnectAll()
        }
    }

    suspend fun isConnected(sn: String): Boolean = client.isP2PConnected(sn)
}

val p2PManager: P2PManagerInternal get() = koin.scopeRegistry.rootScope.get<P2PManagerInternal>()
