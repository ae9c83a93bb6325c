/*
 * Scans for BLE devices advertising the configured service and reports each named advertisement as
 * a BleDeviceEntity, then connects to, writes to and observes those devices. startScan is the
 * source of the entities that the other methods take: its peripheral is built with a hook that
 * requests an MTU of 512 once services are discovered after connect. Writes and notifications
 * target characteristics built from the ESIotBleUuid service UUID plus its write or read UUID.
 * isScanning is the only state shared between a scan and later calls.
 */
package com.galnolor.esiotkit.ble.client

import com.galnolor.esiotkit.ble.utils.toHexString
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.log.bleLogger
import com.galnolor.esiotkit.support.platform.currentTimeMillis
import com.benasher44.uuid.uuidFrom
import com.norlenex.kable.AndroidPeripheral
import com.norlenex.kable.Filter
import com.norlenex.kable.Scanner
import com.norlenex.kable.WriteType
import com.norlenex.kable.characteristicOf
import com.norlenex.kable.logs.Logging
import com.norlenex.kable.logs.SystemLogEngine
import com.norlenex.kable.peripheral
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.timeout

class BleClient(private val bleUuid: ESIotBleUuid) {

    /**
     * Set before collection starts and cleared in onCompletion, so it is true only while a scan is
     * running.
     */
    var isScanning = false
    private var scanJob: Job? = null

    /**
     * The service filter means only advertisements carrying bleUuid.serviceUuid ever reach
     * startScan.
     */
    private val scanner = Scanner {
        logging {
            level = Logging.Level.Data
            engine = SystemLogEngine
            format = Logging.Format.Multiline
        }
        filters = listOf(Filter.Service(uuidFrom(bleUuid.serviceUuid)))
    }

    /**
     * Suspends until the scan ends. The timeout measures the gap between named advertisements, not
     * the total scan length: with the default 10000 ms, the scan stops after 10 s pass with no new
     * named advertisement.
     */
    suspend fun startScan(
        onDevice: (BleDeviceEntity) -> Unit,
        onMtuSet: (address: String, mtu: Int) -> Unit,
        onStart: () -> Unit,
        onOnFinish: () -> Unit,
        timeout: Long = 10_000L,
    ) {
        // A second call during a scan returns at once and invokes neither onStart nor onOnFinish.
        if (isScanning) {
            return
        }
        isScanning = true
        onStart()
        bleLogger.v("BleClient/startScan/start")

        // catch comes after onCompletion, so onCompletion still sees the timeout as its cause,
        // while startScan returns normally after a timeout; any other error reaches the caller.
        scanner.advertisements
            .filter { !it.name.isNullOrEmpty() }
            .timeout(timeout.toDuration(DurationUnit.MILLISECONDS))
            .onCompletion { cause: Throwable? ->
                isScanning = false
                // isScanning is reset on every ending so a later scan can start; onOnFinish is
                // skipped only when the scan is cancelled, not when it times out.
                if (cause !is CancellationException || cause is TimeoutCancellationException) onOnFinish()
            }
            .catch { e -> if (e !is TimeoutCancellationException) throw e }
            .collect { advertisement ->
                // Build the peripheral once and request the MTU after services are discovered
                val peripheral = advertisement.peripheral(defaultScope) {
                    // Runs on each service discovery after connect, reporting the granted MTU with
                    // the device address.
                    onServicesDiscovered {
                        bleLogger.v("BleClient/startScan/onServicesDiscovered:${advertisement.peripheralName}")
                        val result = requestMtu(512)
                        onMtuSet(advertisement.address, result)
                        bleLogger.i("BleClient/startScan/onServicesDiscovered/requestMtu:$result")
                    }
                }

                // A new entity is created for every advertisement, so one device can be reported
                // several times; name can't be null here after the filter.
                val bleDevice = BleDeviceEntity(
                    name = advertisement.name ?: "",
                    peripheral = peripheral,
                    macAddress = advertisement.address,
                    rssi = advertisement.rssi,
                    data = byteArrayOf(),
                    scanTime = currentTimeMillis()
                )
                onDevice(bleDevice)
            }

        bleLogger.i("BleClient/startScan/finish")
    }

    /**
     * Connecting triggers the service discovery hook set in startScan.
     */
    suspend fun connect(bleDevice: BleDeviceEntity) {
        bleDevice.peripheral.connect()
    }

    suspend fun disconnect(bleDevice: BleDeviceEntity) {
        bleLogger.v("BleClient/disconnect")
        bleDevice.peripheral.disconnect()
    }

    suspend fun read(bleDevice: BleDeviceEntity) {

    }

    suspend fun stopScan() {

    }

    suspend fun setMtu(bleDevice: BleDeviceEntity, mtu: Int): Int {
        // Yields -1 when the peripheral is not an AndroidPeripheral.
        return (bleDevice.peripheral as? AndroidPeripheral)?.requestMtu(mtu) ?: -1
    }

    /**
     * Chunks are written in list order without response. A failed chunk is logged and skipped, so
     * the caller sees no error; only cancellation stops the loop.
     */
    suspend fun write(bleDevice: BleDeviceEntity, data: List<ByteArray>) {
        val serviceUUID = uuidFrom(bleUuid.serviceUuid).toString()
        val writeUUID = uuidFrom(bleUuid.writeUuid).toString()
        val characteristic = characteristicOf(serviceUUID, writeUUID)
        for (byteArray in data) {
            try {
                bleLogger.v("BleClient/write/data:${byteArray.toHexString()} characteristic:${characteristic}")
                bleDevice.peripheral.write(
                    characteristic,
                    byteArray,
                    writeType = WriteType.WithoutResponse
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                bleLogger.e("BleClient/write/error:${e.stackTraceToString()}")
            }
        }
        bleLogger.i("BleClient/write/finish")
    }

    /**
     * Collecting the returned flow subscribes to notifications on the read characteristic.
     */
    suspend fun notify(bleDevice: BleDeviceEntity): Flow<ByteArray> {
        val serviceUUID = uuidFrom(bleUuid.serviceUuid).toString()
        val readUUID = uuidFrom(bleUuid.readUuid).toString()
        val characteristic = characteristicOf(serviceUUID, readUUID)
        return bleDevice.peripheral.observe(characteristic)
    }
}
