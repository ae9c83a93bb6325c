/*
 * Byte function-type codes, typed to fit BaseBleRequest.functionType directly.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleFunctionType {
    const val COMMON: Byte = 0x01
    const val IOT_APP_DEVICE: Byte = 0x02
}
