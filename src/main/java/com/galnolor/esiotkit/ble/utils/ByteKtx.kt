/*
 * Converts between integers, bytes and hex text. Big-endian helpers put the most significant byte
 * first, and the LittleEndianCoding variants put the least significant byte first. Each byte is
 * masked with 0xFF before shifting, so a negative byte does not spread sign bits into higher
 * positions.
 */
package com.galnolor.esiotkit.ble.utils

/**
 * Reads the bytes at offset and offset+1 big-endian, so offset+1 must be in bounds.
 */
fun ByteArray.toShort(offset: Int): Short {
    val int = ((this[offset].toInt() and 0xff) shl 8) or
            (this[offset + 1].toInt() and 0xff)
    return int.toShort()
}

fun ByteArray.toHexString(): String {
    val HexChars = "0123456789abcdef"
    val result = StringBuffer()

    forEach {
        val octet = it.toInt()
        // Masking the high nibble and then shifting without sign keeps the index in 0..15, e.g. -1
        // gives ff.
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        result.append(HexChars[firstIndex])
        result.append(HexChars[secondIndex])
    }

    return result.toString()
}

fun String.hexToByteArray(): ByteArray {
    // An odd length drops the last character, and any non-hex character makes toInt(16) throw.
    return ByteArray(length / 2) {
        ((this[it * 2].toString().toInt(16) shl 4) or this[it * 2 + 1].toString().toInt(16)).toByte()
    }
}

fun String.hexToByte(): Byte {
    return if (length == 2) {
        ((this[0].toString().toInt(16) shl 4) or this[1].toString().toInt(16)).toByte()
    } else {
        // Any length other than 2 yields zero rather than an error.
        0x00
    }
}

private val digits: CharArray = "0123456789abcdef".toCharArray()
fun Byte.toHexString(): String {
    val r = CharArray(2)
    r[0] = digits[this.toInt().and(0xFF) shr 4]
    r[1] = digits[this.toInt().and(0x0F)]
    return r.concatToString()
}

/**
 * For 0x1234 this gives [0x34, 0x12].
 */
fun Short.shortToBytesLittleEndianCoding(): ByteArray {
    val byteArray = ByteArray(2)
    byteArray[1] = (this.toInt() shr 8 and 0xFF).toByte()
    byteArray[0] = (this.toInt() and 0xFF).toByte()
    return byteArray
}

// Straightforward encoding
fun Short.shortToBytes(): ByteArray {
    val byteArray = ByteArray(2)
    byteArray[1] = (this.toInt() and 0xFF).toByte()
    byteArray[0] = (this.toInt() shr 8 and 0xFF).toByte()
    return byteArray
}


fun ByteArray.bytesToShort(): Short {
    return (this[1].toInt() and 0xFF or (this[0].toInt() and 0xFF shl 8)).toShort()
}

/**
 * Reads any length lowest byte first, then keeps only the low 16 bits.
 */
fun ByteArray.bytesToShortLittleEndianCoding(): Short {
    var value = 0
    for (i in indices) {
        value = value or (this[i].toInt() and 0xFF shl 8 * i)
    }

    return value.toShort()
}

fun Int.intToBytesLittleEndianCoding(): ByteArray {
    val byteArray = ByteArray(4)
    for (i in 0..3) {
        byteArray[i] = (this shr 8 * i and 0xFF).toByte()
    }
    return byteArray
}

/**
 * Only the low four bytes are written, so bits above 32 are not encoded.
 */
fun Long.longToBytesLittleEndianCoding(): ByteArray {
    val byteArray = ByteArray(4)
    for (i in 0..3) {
        byteArray[i] = (this shr 8 * i and 0xFFL).toInt().toByte()
    }
    return byteArray
}

fun Int.toByteArray() = byteArrayOf(
        (0xFF and (this shr 24)).toByte(),
        (0xFF and (this shr 16)).toByte(),
        (0xFF and (this shr 8)).toByte(),
        (0xFF and this).toByte()
)

// Straightforward encoding
fun ByteArray.bytesToInt(): Int {
    // Any array that is not exactly four bytes long gives 0.
    return if (size == 4) {
        (this[3].toInt() and 0xFF) or
                (this[2].toInt() and 0xFF shl 8) or
                (this[1].toInt() and 0xFF shl 16) or
                (this[0].toInt() and 0xFF shl 24)
    } else {
        0
    }
}

fun ByteArray.bytesToIntLittleEndianCoding(): Int {
    var value = 0
    for (i in indices) {
        value = value or (this[i].toInt() and 0xFF shl 8 * i)
    }
    return value
}

fun ByteArray.bytesToUInt(): Int {
    var value = 0
    for (i in indices) {
        // Puts the most significant byte first for any length, e.g. [0x01, 0x02] gives 258; four
        // 0xFF bytes give -1 because the result is a signed Int.
        value = value or (this[i].toInt() and 0xFF shl 8 * (size - 1 - i))
    }
    return value
}

fun ByteArray.bytesToUIntLittleEndianCoding(): Int {
    var value = 0
    for (i in indices) {
        value = value or (this[i].toInt() and 0xFF shl 8 * i)
    }
    return value
}

/**
 * Gives the unsigned value 0..255, e.g. -1 becomes 255.
 */
fun Byte.byteToInt(): Int {
    return toInt() and 0xFF
}
