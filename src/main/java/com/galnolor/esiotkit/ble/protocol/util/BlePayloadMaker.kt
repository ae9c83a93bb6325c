/*
 * Builds an outgoing payload by appending [index][length][value] records into a growable buffer,
 * numbering indexes from 0xA1 upward or from a value given to setParamIndex. make() returns the
 * written bytes. They are AES-CBC encrypted with the key and vector that BleInfoHelper holds for
 * macAddress when encrypt is true and both are non-empty, and returned unencrypted otherwise.
 * Calls chain, and setParamIndex affects only records appended after it.
 */
package com.galnolor.esiotkit.ble.protocol.util

import com.galnolor.esiotkit.ble.utils.shortToBytesLittleEndianCoding
import com.galnolor.esiotkit.support.utils.AesUtil

/**
 * 蓝牙通讯的payloadData部分构造器.
 *
 * 格式一般为 [A1] [param index1, 1] [param value1] [param index2, n] [param value2]...
 */
class BlePayloadMaker(private val encrypt: Boolean = true, private val macAddress: String) {
    private var pointer: Int = 0
    /**
     * Starts as a one-byte buffer; pointer is 0, so the first write overwrites this byte, and only
     * bytes below pointer are ever returned.
     */
    private var _payloadDataBytes: ByteArray = byteArrayOf(0x64)
    private var paramIndex: Byte = 0xA1.toByte()

    /**
     * 真实的payloadData
     * PS.该bytes是没有加密过的
     */
    fun getPayloadDataBytes() = _payloadDataBytes.copyOf(pointer)

    /**
     * 设置控制字段
     *
     * @param paramIndex
     * @return BlePayloadMaker
     */
    fun setParamIndex(paramIndex: Byte): BlePayloadMaker {
        this.paramIndex = paramIndex
        return this
    }

    /**
     * 增加byteArray参数
     *
     * @param data
     * @return BlePayloadMaker
     */
    fun appendByteArray(data: ByteArray): BlePayloadMaker {
        writeByte(paramIndex)
        // toByte keeps only the low 8 bits, so a data size of 256 is written as 0.
        writeByte(data.size.toByte())
        writeBytes(data)
        // The byte increment wraps, so after 0xFF the next index is 0x00.
        paramIndex++
        return this
    }

    /**
     * 增加byteArray参数(byteArray长度前两字节)
     *
     * @param data
     * @return BlePayloadMaker
     */
    fun appendBigByteArray(data: ByteArray): BlePayloadMaker {
        writeByte(paramIndex)
        val lengthBytes = data.size.toShort().shortToBytesLittleEndianCoding()
        writeBytes(lengthBytes)
        writeBytes(data)
        paramIndex++
        return this
    }

    /**
     * 增加单字节参数
     *
     * @param data
     * @return BlePayloadMaker
     */
    fun appendByte(data: Byte): BlePayloadMaker {
        writeByte(paramIndex)
        writeByte(1)
        writeByte(data)
        paramIndex++
        return this
    }

    fun make(): ByteArray {
        // 有向量和key时才进行AES CBC加密
        val payloadDataBytes = this.getPayloadDataBytes()
        return if (encrypt
            && BleInfoHelper.getVector(macAddress).isNotEmpty()
            && BleInfoHelper.getAesKey(macAddress).isNotEmpty()
        ) {
            AesUtil.encryptCbc(
                payloadDataBytes,
                BleInfoHelper.getVector(macAddress),
                BleInfoHelper.getAesKey(macAddress)
            )
        } else {
            payloadDataBytes
        }
    }

    private fun writeByte(dataByte: Byte) {
        while (pointer >= _payloadDataBytes.size) {
            resizePayloadByteArray()
        }
        _payloadDataBytes[pointer] = dataByte
        pointer++
    }

    private fun writeBytes(dataBytes: ByteArray) {
        while ((dataBytes.size + pointer) > _payloadDataBytes.size) {
            resizePayloadByteArray()
        }
        dataBytes.copyInto(_payloadDataBytes, pointer, 0, dataBytes.size)
        pointer += dataBytes.size
    }

    private fun resizePayloadByteArray() {
        val originBytes = _payloadDataBytes
        // Doubles capacity (1, 2, 4, 8 and so on), so writeBytes may loop several times to fit a
        // large array.
        val newSizeBytes = ByteArray(originBytes.size * 2)
        originBytes.copyInto(newSizeBytes, 0, 0, originBytes.size)
        _payloadDataBytes = newSizeBytes
    }
}
