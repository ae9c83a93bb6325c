/*
 * Groups the retry counts, intervals and timeouts used for scanning, connecting, writing and
 * requesting MTU as compile-time integer constants in one object.
 */
package com.galnolor.esiotkit.ble.client

object BleConstants {
    const val BLE_SCAN_RETRY_COUNT = 2
    const val BLE_SCAN_RETRY_INTERVAL = 500
    const val BLE_ALL_RETURN_TIME = 5000
    const val BLE_CONNECT_RETRY_COUNT = 2
    const val BLE_CONNECT_RETRY_INTERVAL = 500
    const val WRITE_INTERVAL = 50
    const val BLE_SCAN_TIME_OUT = Integer.MAX_VALUE
    const val BLE_DEVICE_EXIST_INTERVAL = 10000
    const val BLE_REQUEST_MTU_WAIT_TIME = 5000
    const val BLE_CONNECT_TIMEOUT = 10000
}
