/*
 * One protocol version Byte, 0x03, typed to fit BaseBleRequest.versionCode.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleVersionCode {
    const val V03: Byte = 0x03
}
