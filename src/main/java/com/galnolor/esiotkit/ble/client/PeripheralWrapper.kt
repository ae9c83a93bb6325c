/*
 * Pairs a peripheral with its signal strength and MAC address so they can be passed to
 * BleManager.connect.
 */
package com.galnolor.esiotkit.ble.client

import com.norlenex.kable.Peripheral

data class PeripheralWrapper(
    val peripheral: Peripheral,
    val rssi: Int,
    val macAddress: String,
)
