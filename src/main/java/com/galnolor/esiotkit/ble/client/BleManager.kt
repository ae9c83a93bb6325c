/*
 * Manages BLE device listing and connection as a coroutine scope on the shared main supervisor
 * context. Each scan call clears a state flow of devices. Results fed to onScan are merged into
 * that flow, keeping one entry per MAC address. connect launches a coroutine that connects the
 * wrapped peripheral and reports the outcome through the callback. Responses and outgoing commands
 * are meant to pass through the two channels.
 */
package com.galnolor.esiotkit.ble.client

import com.galnolor.esiotkit.ble.client.callback.BleConnectCallback
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.SendData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse
import com.galnolor.esiotkit.support.log.bleLogger
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.mainSupervisorContext
import com.norlenex.kable.AndroidScanner
import com.norlenex.kable.Scanner
import com.norlenex.kable.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BleManager(
    bleUuid: ESIotBleUuid,
): CoroutineScope {
    var mtu: Int = 100
    /**
     * The payload size is three bytes less than the MTU, so the default 100 gives 97.
     */
    val maxPackageSize: Int
        get() = mtu - 3
    /**
     * Capacity 0 with DROP_OLDEST acts as a one-slot conflated buffer: send never suspends, and an
     * unread response is replaced by the newer one.
     */
    val notifyChannel = Channel<BleResponse<BaseBleData>>(0, BufferOverflow.DROP_OLDEST)
    /**
     * A rendezvous channel, so each send suspends until a receiver takes the command.
     */
    protected val sendCommandChannel =
        Channel<SendData>(0)

    override val coroutineContext: CoroutineContext = mainSupervisorContext

    protected val client: BleClient by lazy { BleClient(bleUuid) }
    private val _deviceList = MutableStateFlow<List<BleDeviceEntity>>(emptyList())
    var currentMac = ""

    val scanState = MutableStateFlow(false)

    private val scanner: AndroidScanner = Scanner{
        filters = null
    }
    private var scanJob :Job? = null


    fun scan() {
        if (client.isScanning) {
            stopScan()
        }
        // Clears the device list so each scan starts from empty.
        _deviceList.value = emptyList()
        bleLogger.v("BleManager/scan/start")
    }

    fun stopScan(){

    }

    /**
     * Adds a result only if no listed device has the same MAC address. A new list is assigned
     * rather than mutated, so the StateFlow sees an unequal value and emits.
     */
    private fun onScan(result: BleDeviceEntity) {
        val deviceList = _deviceList.value.toMutableList()
        deviceList.forEach {
            if (it.macAddress == result.macAddress) {
                // Returns from onScan itself, not just from the forEach lambda, so a duplicate is
                // dropped silently.
                return
            }
        }
        bleLogger.v("BleManager/onScan/new device not in list, plus it")
        _deviceList.value = deviceList + result //to refresh
        _deviceList.value.forEach {
            dataLogger.i("BleManager/onScan/device:$it")
        }
    }

    /**
     * For example, functionType 1 and commandCode 5 give the key "1-5".
     */
    private fun getCallbackKey(functionType: Byte, commandCode: Int) = "$functionType-$commandCode"

    fun connect(
        device: PeripheralWrapper,
        userId: String,
        callback: BleConnectCallback
    ) {
        launch{
            // A connection failure is reported to the callback; cancellation propagates
            try {
                device.peripheral.connect()
                // The state is read after connect returns, and anything other than Connected is
                // reported as a failure.
                when(device.peripheral.state.value){
                    is State.Connected ->{
                        // If services is a non-empty list, its first element is read and
                        // discarded. An empty list makes first() throw, and the catch turns that
                        // into onFailed.
                        device.peripheral.services?.first()
                        callback.onSuccess()
                    }
                    else ->{
                        callback.onFailed()
                    }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                callback.onFailed()
            }

        }
    }
}
