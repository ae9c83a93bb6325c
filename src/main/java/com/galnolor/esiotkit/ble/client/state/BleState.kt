/*
 * Lists connection states; enum valueOf matching is case-sensitive, and IDLE is uppercase.
 */
package com.galnolor.esiotkit.ble.client.state

enum class BleState {
    IDLE, Scanning, Connecting, Connected, Disconnecting, Error, ScanTimeout, ConnectTimeout, Disconnected
}
