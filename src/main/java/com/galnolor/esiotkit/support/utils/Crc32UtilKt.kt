/*
 * Computes CRC-8 bit by bit, most significant bit first, over unsigned byte values.
 */
package com.galnolor.esiotkit.support.utils

// CRC-8 校验（多项式 0x31，初始值 0，不反转）
fun calculateCrc8(data: ByteArray): Int {
    var crc = 0
    for (b in data) {
        crc = crc xor (b.toInt() and 0xFF)
        for (j in 0 until 8) {
            crc = if ((crc and 0x80) != 0) {
                (crc shl 1) xor POLYNOMIAL
            } else {
                crc shl 1
            }
        }
    }
    // Shifts are not masked inside the loop, so extra high bits build up. They never affect the
    // low eight bits, which this mask keeps.
    return crc and 0xFF
}

// CRC-8 多项式码
private const val POLYNOMIAL = 0x31
