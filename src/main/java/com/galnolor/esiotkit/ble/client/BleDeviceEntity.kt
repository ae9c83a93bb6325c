/*
 * Holds one scanned device's name, peripheral, MAC address, raw data bytes and signal strength,
 * plus a bound flag and device type read from that data.
 */
package com.galnolor.esiotkit.ble.client

import com.norlenex.kable.Peripheral

data class BleDeviceEntity(
    val name: String,
    var peripheral: Peripheral,
    val macAddress: String,
    val data: ByteArray,
    var scanTime: Long,
    var rssi: Int,
    var isBound: Boolean = false,
    var mtu: Int = 128,
) {
    var originalDevice :Any? = null
    var deviceType: ByteArray = byteArrayOf()
        private set

    init {
        // Only a 12-byte payload is parsed: byte 9 equal to 1 marks the device bound, and bytes 10
        // and 11 become deviceType; any other size keeps the constructor values.
        if (data.size == 12){
            deviceType = data.copyOfRange(10,12)
            isBound = data[9] == 0x1.toByte()
        }
    }
}
