// Stand-in for the BLE library the kit imports as com.norlenex.kable (a fork of a Kable BLE client,
// not served by the registry). No Bluetooth radio is reached: a scan finds no advertisement, and a
// peripheral answers as one that is not reachable (connecting ends Disconnected with Timeout).
package com.norlenex.kable

import com.benasher44.uuid.Uuid
import com.norlenex.kable.logs.Logging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import java.io.IOException

sealed class State {
    object Connecting : State()
    object Connected : State()
    object Disconnecting : State()
    data class Disconnected(val status: Status? = null) : State() {
        enum class Status { Timeout, Cancelled, Failed }
    }
}

enum class WriteType { WithResponse, WithoutResponse }

sealed class Filter {
    data class Service(val uuid: Uuid) : Filter()
    data class Name(val name: String) : Filter()
}

data class Characteristic(val serviceUuid: String, val characteristicUuid: String)

fun characteristicOf(service: String, characteristic: String): Characteristic = Characteristic(service, characteristic)

data class DiscoveredService(val serviceUuid: String)

class Advertisement(val name: String?, val peripheralName: String?, val address: String, val rssi: Int)

class ScannerBuilder {
    var filters: List<Filter>? = null
    internal val logging = Logging()
    fun logging(init: Logging.() -> Unit) = logging.init()
}

interface Scanner {
    val advertisements: Flow<Advertisement>
}

/**
 * Scans until cancelled; without a radio nothing is ever advertised.
 */
class AndroidScanner internal constructor(val filters: List<Filter>?) : Scanner {
    override val advertisements: Flow<Advertisement> = flow { awaitCancellation() }
}

fun Scanner(builder: ScannerBuilder.() -> Unit = {}): AndroidScanner = AndroidScanner(ScannerBuilder().apply(builder).filters)

interface Peripheral {
    val state: StateFlow<State>
    val services: List<DiscoveredService>?
    suspend fun connect()
    suspend fun disconnect()
    suspend fun write(characteristic: Characteristic, data: ByteArray, writeType: WriteType = WriteType.WithoutResponse)
    fun observe(characteristic: Characteristic): Flow<ByteArray>
}

class PeripheralBuilder {
    internal var onServicesDiscovered: suspend AndroidPeripheral.() -> Unit = {}
    fun onServicesDiscovered(action: suspend AndroidPeripheral.() -> Unit) {
        onServicesDiscovered = action
    }
}

class AndroidPeripheral internal constructor(val address: String) : Peripheral {
    private val _state = MutableStateFlow<State>(State.Disconnected())
    override val state: StateFlow<State> = _state
    override val services: List<DiscoveredService>? = null

    override suspend fun connect() {
        _state.value = State.Connecting
        _state.value = State.Disconnected(State.Disconnected.Status.Timeout)
        throw IOException("Peripheral $address is not reachable")
    }

    override suspend fun disconnect() {
        _state.value = State.Disconnected()
    }

    override suspend fun write(characteristic: Characteristic, data: ByteArray, writeType: WriteType) {
        throw IOException("Peripheral $address is not connected")
    }

    override fun observe(characteristic: Characteristic): Flow<ByteArray> = flow { awaitCancellation() }

    suspend fun requestMtu(mtu: Int): Int = throw IOException("Peripheral $address is not connected")
}

/**
 * The builder runs, but this stub never calls its onServicesDiscovered action and ignores the
 * scope, unlike Kable, which runs that action once services are found during connect and
 * disconnects the peripheral when the scope is cancelled.
 */
fun Advertisement.peripheral(scope: CoroutineScope, builder: PeripheralBuilder.() -> Unit = {}): AndroidPeripheral {
    PeripheralBuilder().apply(builder)
    return AndroidPeripheral(address)
}
