/*
 * Declares a two-outcome, no-argument listener for a connection attempt.
 */
package com.galnolor.esiotkit.ble.client.callback

interface BleConnectCallback {
    fun onSuccess()
    fun onFailed()
}
