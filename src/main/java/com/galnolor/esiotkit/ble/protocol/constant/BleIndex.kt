/*
 * Fifteen Byte constants whose names match their hex values, 0xA1 through 0xAF.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleIndex {
    /**
     * toByte is needed because these literals exceed 0x7F, and the result wraps negative, so A1 is
     * -95 and AF is -81.
     */
    const val A1: Byte = 0xA1.toByte()
    const val A2: Byte = 0xA2.toByte()
    const val A3: Byte = 0xA3.toByte()
    const val A4: Byte = 0xA4.toByte()
    const val A5: Byte = 0xA5.toByte()
    const val A6: Byte = 0xA6.toByte()
    const val A7: Byte = 0xA7.toByte()
    const val A8: Byte = 0xA8.toByte()
    const val A9: Byte = 0xA9.toByte()
    const val AA: Byte = 0xAA.toByte()
    const val AB: Byte = 0xAB.toByte()
    const val AC: Byte = 0xAC.toByte()
    const val AD: Byte = 0xAD.toByte()
    const val AE: Byte = 0xAE.toByte()
    const val AF: Byte = 0xAF.toByte()
}
