/*
 * Int codes identifying the ECC and AES encryption types.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleEncryptType {
    const val ECC: Int = 0x01
    const val AES: Int = 0x02
}
