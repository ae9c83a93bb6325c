/*
 * Reads tagged parameters out of a received payload laid out as [index][length][value] records.
 * When the first byte is not 0xA1, that byte is the response code and the record scan starts at
 * position 1; otherwise it starts at 0. getStartIndex walks the records to locate an index, and
 * getByteParam or getBytesParam then read the value after it. Both return 0 or an empty array when
 * the index is missing or the bytes run short.
 */
package com.galnolor.esiotkit.ble.protocol.util

import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

/**
 * 蓝牙payloadData部分解析工具.
 */
class BleParsePayloadHelper(var sourceBytes: ByteArray) {
    companion object {
        private const val TAG = "BleParsePayloadHelper"
    }

    /**
     * 获取回复码
     *
     * 除了0xA1外，一般第一位为回复码
     *
     * @return Int
     */
    fun getResponseCode(): Int {
        // Empty input throws here, while the parameter getters return defaults instead.
        if (sourceBytes.isEmpty()) {
            throw IllegalStateException("BleParsePayloadHelper getResponseCode sourceBytes illegal")
        }
        return sourceBytes[0].byteToInt()
    }

    /**
     * 获取单字节参数
     *
     * 遍历，一般为 [index] [1] [value]
     *
     * @param index
     * @return Byte
     */
    fun getByteParam(index: Byte): Byte {
        val startIndex = getStartIndex(index)
        if (startIndex == -1) return 0
        // Assumes a one-byte length field, so the value sits two bytes after the index.
        return if (startIndex + 2 < sourceBytes.size) sourceBytes[startIndex + 2]
        else 0
    }

    /**
     * 获取(多字节)参数
     *
     * 遍历，一般为 ([index] [value的字节数] [value])
     *
     * @param index
     * @return ByteArray
     */
    fun getBytesParam(index: Byte): ByteArray {
        val indexStartPointer = getStartIndex(index)
        if (indexStartPointer == -1) return byteArrayOf()
        val indexCountStartPointer = indexStartPointer + 1
        if (indexCountStartPointer >= sourceBytes.size) return byteArrayOf()
        val indexLength = getIndexLength(index, indexCountStartPointer, sourceBytes)
        val indexCount = if (indexLength == 1) {
            sourceBytes[indexCountStartPointer].byteToInt()
        } else {
            // Two-byte length taken from indexStartPointer+1 and +2; getIndexLength returns 2 only
            // when bytes exist past that point, so this range stays inside the array.
            sourceBytes.copyOfRange(indexCountStartPointer, indexStartPointer + 3)
                .bytesToShortLittleEndianCoding().toInt()
        }
        val valueStartPointer = indexCountStartPointer + indexLength
        if (valueStartPointer >= sourceBytes.size) return byteArrayOf()
        val valueEndPointer = valueStartPointer + indexCount
        if (valueEndPointer > sourceBytes.size) return byteArrayOf()
        return sourceBytes.copyOfRange(
            valueStartPointer,
            valueEndPointer
        )
    }

    /**
     * 获取参数起始指针(参数类型指针)
     *
     * @param indexByte
     * @return Int
     */
    private fun getStartIndex(indexByte: Byte): Int {
        if (sourceBytes.isEmpty()) return -1

        var indexPointer = if (sourceBytes.first() != 0xA1.toByte()) {
            1
        } else {
            0
        }
        // Example: [00, 01, 01, 05, 02, 02, 10, 20] searched for 02 starts at 1, sees index 01
        // with length 1, jumps to 1+1+1+1 = 4 and returns 4; getBytesParam then reads length 2 and
        // returns [10, 20].
        while (indexPointer < sourceBytes.size) {
            val indexByteParam = sourceBytes[indexPointer]
            //找到该index，则直接返回
            if (indexByteParam == indexByte) return indexPointer
            //单独判断最后一位
            if ((indexPointer + 1) >= sourceBytes.size) return -1

            val indexLength = getIndexLength(indexByteParam, indexPointer + 1, sourceBytes)
            //如果后面的字节长度已经不够回复整个index&count，则退出
            if (indexPointer + 1 + indexLength >= sourceBytes.size) return -1

            val indexCount = if (indexLength == 1) {
                sourceBytes[indexPointer + 1].byteToInt()
            } else {
                sourceBytes.copyOfRange(indexPointer + 1, indexPointer + 3)
                    .bytesToShortLittleEndianCoding().toInt()
            }
            indexPointer += 1 + indexLength + indexCount
        }
        return -1
    }

    /**
     * 获取长度字段所占字节数
     *
     * 按单字节长度计算后，若其后的字节不是下一个index，则长度占两字节
     */
    private fun getIndexLength(index: Byte, startIndex: Int, sourceBytes: ByteArray): Int {
        val valueLength = sourceBytes[startIndex].byteToInt()
        val nextIndexPointer = startIndex + 1 + valueLength
        if (nextIndexPointer >= sourceBytes.size) return 1
        // A two-byte length is chosen whenever the byte after a one-byte-length value is not
        // index+1, so one-byte lengths are only recognized when records carry consecutive indexes
        // or the value reaches the end.
        return if (sourceBytes[nextIndexPointer].byteToInt() != index.byteToInt() + 1) 2 else 1
    }
}
