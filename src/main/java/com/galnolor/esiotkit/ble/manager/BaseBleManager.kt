/*
 * Wraps a BleClient to scan for devices, keep a deduplicated list of scan results and connect to
 * one device, exposing the list and a mapped connection state as read-only StateFlows. Work runs
 * as named coroutine jobs in the I/O supervisor context. scan fills the list through onScan.
 * connect cancels the scan job, starts a job that mirrors the peripheral state into bleState, then
 * connects and passes each notification to the subclass through onNotify. currentDevice is set
 * inside the connect job and is what disconnect acts on.
 */
package com.galnolor.esiotkit.ble.manager

import com.galnolor.esiotkit.ble.client.BleClient
import com.galnolor.esiotkit.ble.client.BleDeviceEntity
import com.galnolor.esiotkit.ble.client.ESIotBleUuid
import com.galnolor.esiotkit.ble.client.state.BleState
import com.galnolor.esiotkit.ble.utils.toHexString
import com.galnolor.esiotkit.support.JobCoroutineScope
import com.galnolor.esiotkit.support.ioSupervisorContext
import com.galnolor.esiotkit.support.log.bleLogger
import com.galnolor.esiotkit.support.platform.currentTimeMillis
import com.norlenex.kable.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.math.absoluteValue

/**
 * Subclasses only supply onNotify; the UUID given to the constructor is used solely to build the
 * BleClient in init.
 */
abstract class BaseBleManager(bleUuid: ESIotBleUuid) : JobCoroutineScope() {

    companion object {
        /**
         * Job names used with launch and cancelJob; stopScan and connect both end a running scan
         * by cancelling JOB_SCAN.
         */
        private const val JOB_SCAN = "scan"
        private const val JOB_CONNECT = "connect"
        private const val JOB_UPDATE_STATE = "update-state"
    }

    override val coroutineContext: CoroutineContext = ioSupervisorContext

    protected val client: BleClient

    /**
     * currentConnectedDevice
     */
    protected var currentDevice: BleDeviceEntity? = null

    /**
     * current bleDevices found
     */
    protected val _deviceList: MutableStateFlow<List<BleDeviceEntity>> = MutableStateFlow(emptyList())
    val deviceList: StateFlow<List<BleDeviceEntity>> = _deviceList.asStateFlow()

    protected val _bleState: MutableStateFlow<BleState> = MutableStateFlow(BleState.IDLE)
    val bleState: StateFlow<BleState> = _bleState.asStateFlow()

    init {
        client = BleClient(bleUuid)
    }

    /**
     * Starts a scan job with a 5000 ms timeout; found devices are merged into deviceList.
     */
    fun scan(
        onDeviceFind: (BleDeviceEntity) -> Unit = {}
    ) {
        launch(JOB_SCAN) {
            client.startScan(
                {
                    // store and call back.
                    onScan(it)
                    onDeviceFind(it)
                },
                { macAddress, mtu ->
                    // update mtu
                    _deviceList.value.find { it.macAddress == macAddress }?.mtu = mtu
                },
                { _bleState.value = BleState.Scanning },
                { _bleState.value = BleState.ScanTimeout },
                5000L
            )
        }
    }

    /**
     * Devices are matched by macAddress and a new address is appended. For a known address, an
     * RSSI change of more than 5 swaps the stored entry for the new result: stored -60 and new -70
     * differ by 10, so it is replaced. Stored -60 and new -63 differ by 3, so only the stored
     * entry's scanTime is refreshed in place.
     */
    internal fun onScan(device: BleDeviceEntity) {
        val list = _deviceList.value
        if (list.isEmpty() || list.none { it.macAddress == device.macAddress }) {
            bleLogger.v("BleManager/onScan/new device not in list, plus it")
            _deviceList.value = list + device
        } else {
            list.forEach { entity ->
                if (entity.macAddress == device.macAddress) {
                    if ((entity.rssi - device.rssi).absoluteValue > 5) {
                        // replace with the new scan result
                        _deviceList.value = list.filter { it.macAddress != entity.macAddress } + device
                    } else {
                        // refresh scan time
                        entity.scanTime = currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * Stops scanning, connects to the device and collects its notifications.
     */
    fun connect(device: BleDeviceEntity) {
        bleLogger.i("BaseBleManager/connect/device:" + device.name + " mac:" + device.macAddress)
        cancelJob(JOB_SCAN)
        updateState(device)
        launch(JOB_CONNECT) {
            currentDevice = device
            client.connect(device)
            // collect suspends while notifications keep arriving, so the connect job stays active
            // for the whole connection. Each payload reaches onNotify first and is then logged
            // both as hex and as decoded text.
            client.notify(device).collect {
                onNotify(it)
                bleLogger.i("BaseBleManager/notify/data:${it.toHexString()}")
                bleLogger.v("BaseBleManager/notify/data:${it.decodeToString()}")
            }
        }
    }

    /**
     * Handles notification data; parsing is left to subclasses.
     */
    abstract fun onNotify(data: ByteArray)

    fun stopScan() {
        cancelJob(JOB_SCAN)
    }

    suspend fun disconnect() {
        // Acts on the device remembered by the last connect job; if no connect has run yet,
        // nothing happens.
        currentDevice?.let { client.disconnect(it) }
    }

    private fun updateState(device: BleDeviceEntity) {
        launch(JOB_UPDATE_STATE) {
            // Scan states are written by scan and connection states here, both into the same flow,
            // so bleState shows whichever was written last. A Disconnected state with Timeout
            // status becomes ConnectTimeout; any other Disconnected becomes Disconnected.
            device.peripheral.state.collect { state ->
                when {
                    state == State.Disconnecting -> _bleState.value = BleState.Disconnecting
                    state is State.Disconnected -> {
                        if (state.status == State.Disconnected.Status.Timeout) {
                            _bleState.value = BleState.ConnectTimeout
                        } else {
                            _bleState.value = BleState.Disconnected
                        }
                    }
                    state is State.Connecting -> _bleState.value = BleState.Connecting
                    state is State.Connected -> _bleState.value = BleState.Connected
                    state is State.Disconnected -> _bleState.value = BleState.Disconnected
                }
                bleLogger.i("BaseBleManager/updateState/state:$state")
            }
        }
    }

}
