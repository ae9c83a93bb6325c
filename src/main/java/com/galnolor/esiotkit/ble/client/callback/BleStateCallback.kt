/*
 * Declares one no-argument hook per connection event, from missing permission to timeout.
 */
package com.galnolor.esiotkit.ble.client.callback

interface BleStateCallback {
    fun onNoPermission()
    fun onBluetoothTurnOff()
    fun onScanned()
    fun onConnecting()
    fun onConnected()
    fun onReady()
    fun onDisconnected()
    fun onConnectFailed()
    fun onConnectTimeout()
}
