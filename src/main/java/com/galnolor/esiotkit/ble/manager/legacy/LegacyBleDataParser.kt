/*
 * Decodes one BLE notification frame into a LegacyBleData, and defines the byte-length constants
 * that LegacyBleSendCommand also uses to lay out outgoing frames. parse runs three checks in
 * order: the two-byte start code, the trailing XOR checksum, and a package flag at index 7 that
 * marks a single package. Only then does it read the command byte at index 6, the byte at index 4,
 * the response byte at index 8 and the payload. A multi-package frame, or any frame that fails a
 * check, yields null. Nothing is kept between calls.
 */
package com.galnolor.esiotkit.ble.manager.legacy

import com.galnolor.esiotkit.support.log.bleLogger

object LegacyBleDataParser {
    /**
     * verifyStartCode compares these bytes against data[0] and data[1], and they are the first two
     * bytes of every frame that LegacyBleSendCommand builds.
     */
    internal val BLE_START_CODE = byteArrayOf(-1, 9)

    /**
     * 数据包开始标识
     */
    const val DATA_START_FLAG0 = 0xC0.toByte()
    const val DATA_START_FLAG1 = 0xC1.toByte()
    const val DATA_START_FLAG2 = 0xC2.toByte()
    const val DATA_START_FLAG3 = 0xC3.toByte()

    const val START_CODE_LEN: Short = 2
    const val PACKAGE_FLAG_LEN: Short = 1
    const val DEVICE_TYPE_LEN: Short = 1
    const val COMMAND_CODE_LEN: Short = 1
    const val VERIFY_LEN: Short = 1
    /**
     * For a single package, START_CODE_LEN + this + ENCRYPT_KEY_LEN gives 8, the index where
     * getResponseCode and parsePayload both start reading.
     */
    const val RECEIVE_START_PROTOCOL_LEN: Short = 5
    const val RECEIVE_OFFSET_LEN: Short = 2
    const val RECEIVE_ALL_LEN: Short = 2
    const val RECEIVE_START_CODE_LEN: Short = 7
    const val COMMAND_ALL_LEN: Short = 2 //   扩展的2个字节，一个命令id和一个版本号id
    const val VERSION_CODE_LEN: Short = 1
    /**
     * **************************************************接收数据****************************************
     */
    /**
     * 响应命令码长度，1个字节
     */
    const val RESPONSE_CODE_LEN: Short = 1

    /** 加密方式  */
    const val ENCRYPT_KEY_LEN: Short = 1

    /**
     * 序列号长度
     */
    const val INDEX: Short = 1

    /**
     * @param data
     * @return 解析后的数据，不合法或非单包时为null
     */
    fun parse(data: ByteArray): LegacyBleData? {
        return if (verifyStartCode(data)) {
            if (verifyKey(data)) {
                // The minimum of 2 + 5 + 1 + 1 = 9 bytes keeps parsePayload's length (size minus
                // 9) from going negative. A 9-byte frame yields an empty payload.
                if (isSinglePackage(data) && data.size >= START_CODE_LEN + RECEIVE_START_PROTOCOL_LEN + ENCRYPT_KEY_LEN + VERIFY_LEN) {
                    bleLogger.v("LegacyBleDataParser/parse/single package")
                    val mCmd = this.getCommandCode(data)
                    val mResponseCode = this.getResponseCode(data)
                    val mProtocol = this.getProtocol(data)
                    // The payload starts at index 8, the same byte returned as the response code,
                    // and stops before the checksum. For example, a 12-byte frame gives
                    // data[8..10].
                    val mPayload = this.parsePayload(data)
                    LegacyBleData(mCmd, mResponseCode.toInt(), mProtocol, mPayload)
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * 校验数据包开始符
     *
     * @return 数据包开始符是否正确
     */
    private fun verifyStartCode(data: ByteArray?): Boolean {
        return data != null && data.size >= START_CODE_LEN
                && data[0] == BLE_START_CODE[0] && data[1] == BLE_START_CODE[1]
    }

    /**
     * 校验数据包的正确性，最后一个字节为之前所有字节的异或校验码
     *
     * @return 数据包是否合法
     */
    private fun verifyKey(data: ByteArray?): Boolean {
        var isSuccess = false
        // The check passes when the XOR of every byte except the last equals the last byte, the
        // same rule verifyCode in LegacyBleSendCommand uses to build frames.
        if (data != null && data.size >= 1) {
            val len = data.size
            var checksum: Byte = 0x00
            for (i in 0 until len - 1) {
                checksum = (checksum.toInt() xor data[i].toInt()).toByte()
            }
            // 校验成功
            if (checksum == data[len - 1]) {
                isSuccess = true
            }
        }
        return isSuccess
    }

    /**
     * 获取数据包标志
     * 0xC0单包  0xC1首包  0xC2中间包  0xC3尾包
     *
     * @return
     */
    private fun getPackageFlag(data: ByteArray?): Short {
        // Needs at least 8 bytes and reads index 2 + 2 + 2 + 1 = 7, where LegacyBleSendCommand
        // writes the flag. The byte is sign-extended, so 0xC0 becomes -64 and matches
        // DATA_START_FLAG0.toShort(). The -1 returned for short input matches no flag.
        return if (data != null && data.size >= PACKAGE_FLAG_LEN + START_CODE_LEN + DEVICE_TYPE_LEN + RECEIVE_ALL_LEN + RECEIVE_OFFSET_LEN) {
            data[START_CODE_LEN + RECEIVE_ALL_LEN + RECEIVE_OFFSET_LEN + DEVICE_TYPE_LEN].toShort()
        } else -1
    }

    private fun isEncryptLastPackage(data: ByteArray?): Boolean {
        return getPackageFlag(data) == DATA_START_FLAG3.toShort()
    }

    /**
     * 获取命令码
     *
     * @return
     */
    fun getCommandCode(data: ByteArray?): Byte {
        // Requires 7 bytes and reads index 6, the slot LegacyBleSendCommand fills with the command
        // code. Returns -1 when the input is too short.
        return if (data != null && data.size >= START_CODE_LEN + RECEIVE_ALL_LEN + VERSION_CODE_LEN + DEVICE_TYPE_LEN + COMMAND_CODE_LEN
        ) {
            data[START_CODE_LEN + RECEIVE_ALL_LEN + VERSION_CODE_LEN + DEVICE_TYPE_LEN + COMMAND_CODE_LEN - 1]
        } else {
            -1
        }
    }

    /**
     * @return 获取数据包协议
     */
    fun getProtocol(data: ByteArray?): Byte {
        // Reads index 4, the slot where LegacyBleSendCommand writes the version code. Returns -1
        // for fewer than 5 bytes.
        return if (data != null && data.size >= PACKAGE_FLAG_LEN + START_CODE_LEN + DEVICE_TYPE_LEN + COMMAND_CODE_LEN
        ) {
            data[PACKAGE_FLAG_LEN + START_CODE_LEN + DEVICE_TYPE_LEN + COMMAND_CODE_LEN - 1]
        } else {
            -1
        }
    }

    /**
     * 获取响应码
     *
     * @return
     */
    private fun getResponseCode(data: ByteArray?): Short {
        if (data == null) {
            return -1
        }
        // A single package reads index 8, otherwise index 2 + 7 + 2 + 1 = 12. The byte is
        // sign-extended, so values from 0x80 up come out negative, and 0xFF gives -1, the same
        // value as the too-short case.
        val index = if (isSinglePackage(data)) {
            START_CODE_LEN + RECEIVE_START_PROTOCOL_LEN + ENCRYPT_KEY_LEN
        } else {
            START_CODE_LEN + RECEIVE_START_CODE_LEN + RECEIVE_OFFSET_LEN + ENCRYPT_KEY_LEN
        }
        return if (data.size >= index + RESPONSE_CODE_LEN) {
            data[index + RESPONSE_CODE_LEN - 1].toShort()
        } else -1
    }

    /**
     * 判断一个数据包是否是首包（或单包）
     *
     * @return
     */
    private fun isFirstPackage(data: ByteArray?): Boolean {
        val flag = getPackageFlag(data)
        return flag == DATA_START_FLAG0.toShort() || flag == DATA_START_FLAG1.toShort()
    }

    /**
     * 判断一个数据包是否是单包
     *
     * @return
     */
    private fun isSinglePackage(data: ByteArray?): Boolean {
        val flag = getPackageFlag(data)
        return flag == DATA_START_FLAG0.toShort()
    }

    private fun parsePayload(data: ByteArray): ByteArray {
        val index = if (isSinglePackage(data)) {
            // 单包变长数据的起始位置
            START_CODE_LEN + RECEIVE_START_PROTOCOL_LEN + ENCRYPT_KEY_LEN
        } else {
            // 分包变长数据的起始位置
            START_CODE_LEN + RECEIVE_START_CODE_LEN + RECEIVE_OFFSET_LEN + ENCRYPT_KEY_LEN
        }
        val payloadLength = data.size - (index + VERIFY_LEN)
        val buff = ByteArray(payloadLength)
        data.copyInto(
            destination = buff,
            startIndex = index,
            endIndex = index + payloadLength,
        )
        return buff
    }
}
