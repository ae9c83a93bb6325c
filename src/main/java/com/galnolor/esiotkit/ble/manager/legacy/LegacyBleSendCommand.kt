/*
 * Builds outgoing legacy-protocol frames from values set through chainable setters. Every frame
 * starts with BLE_START_CODE, then a two-byte total length, then version, device type, command and
 * package flag bytes, and ends with an XOR checksum from verifyCode. The V12 builders insert a
 * sequence byte, a key-length byte and the key before the data. create and createV12 each produce
 * one frame. createMorePackage and createMorePackageV12 split the data into chunks sized by
 * maxPackageSize, and fall back to the matching single-frame builder when one chunk suffices.
 * setVersionCode, setDeviceType and setCommandCode must be called before any builder runs.
 */
package com.galnolor.esiotkit.ble.manager.legacy

import com.galnolor.esiotkit.ble.utils.shortToBytesLittleEndianCoding

/**
 * 蓝牙命令封装类
 */
class LegacyBleSendCommand {
    private var data: ByteArray = ByteArray(0)

    /**
     * 版本码
     */
    private var mVersionCode: ByteArray? = null

    /**
     * 包标记
     */
    private var mPackageFlag: ByteArray? = null

    /**
     * 设备码
     */
    private var mDeviceType: ByteArray? = null

    /**
     * 命令码
     */
    private var mCommandCode: ByteArray? = null
    /**
     * Used only by the splitting builders, and must exceed the overhead each of them subtracts. If
     * it equals that overhead the chunk size is zero and the division throws. If it is smaller the
     * chunk size is negative and the chunk count comes out wrong.
     */
    private var maxPackageSize = 0

    //序列号
    private var index: Byte = 0

    //加密key
    private var encryptKey: ByteArray = ByteArray(0)
    fun setData(data: String): LegacyBleSendCommand {
        this.data = data.encodeToByteArray()
        return this
    }

    /**
     * 添加命令数据
     *
     * @param data 二进制值
     */
    fun setData(vararg data: Byte): LegacyBleSendCommand {
        this.data = data
        return this
    }

    fun setCommandCode(vararg code: Byte): LegacyBleSendCommand {
        mCommandCode = code
        return this
    }

    fun setVersionCode(vararg code: Byte): LegacyBleSendCommand {
        mVersionCode = code
        return this
    }

    fun setPackageFlag(vararg code: Byte): LegacyBleSendCommand {
        mPackageFlag = code
        return this
    }

    fun setDeviceType(vararg code: Byte): LegacyBleSendCommand {
        mDeviceType = code
        return this
    }

    fun setMaxPackageSize(maxPackageSize: Int): LegacyBleSendCommand {
        this.maxPackageSize = maxPackageSize
        return this
    }

    fun setIndex(index: Byte): LegacyBleSendCommand {
        this.index = index
        return this
    }

    fun setEncryptKey(encryptKey: ByteArray): LegacyBleSendCommand {
        this.encryptKey = encryptKey
        return this
    }

    /**
     * 生成发送的命令，可以直接进行发送，单包
     */
    fun create(): ByteArray {
        // Total frame size, which is also the value written into the length field: 9 bytes of
        // header and checksum plus the data. For example, 3 data bytes give a 12-byte frame with
        // length 12. The sum is held in a Short, so it must not exceed 32767.
        val package_len = (LegacyBleDataParser.START_CODE_LEN
                + LegacyBleDataParser.RECEIVE_ALL_LEN
                + LegacyBleDataParser.PACKAGE_FLAG_LEN
                + LegacyBleDataParser.DEVICE_TYPE_LEN
                + LegacyBleDataParser.VERSION_CODE_LEN
                + LegacyBleDataParser.COMMAND_CODE_LEN
                + LegacyBleDataParser.VERIFY_LEN
                + data.size).toShort()
        val commandBytes = ByteArray(package_len.toInt())
        var index = 0
        //写入帧头
        commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
        index++
        commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
        index++
        val lengthBytes = package_len.shortToBytesLittleEndianCoding()
        commandBytes[index] = lengthBytes[0]
        index++
        commandBytes[index] = lengthBytes[1]
        index++
        commandBytes[index++] = mVersionCode!![0]
        commandBytes[index++] = mDeviceType!![0]
        commandBytes[index++] = mCommandCode!![0]
        // When no flag is set, or an empty one is set, the frame gets DATA_START_FLAG0, the flag
        // LegacyBleDataParser treats as a single package.
        if (mPackageFlag == null || mPackageFlag!!.size == 0) {
            commandBytes[index++] = LegacyBleDataParser.DATA_START_FLAG0
        } else {
            commandBytes[index++] = mPackageFlag!![0]
        }
        data.copyInto(
            destination = commandBytes,
            destinationOffset = index,
            startIndex = 0,
            endIndex = data.size
        )
        // verifyCode skips the last byte, so the checksum slot can be filled after every other
        // byte is in place.
        commandBytes[package_len - 1] = verifyCode(commandBytes)
        return commandBytes
    }

    /**
     * 创建分包命令
     */
    fun createMorePackage(): List<ByteArray> {
        val commandList = mutableListOf<ByteArray>()
        // Payload bytes per chunk are maxPackageSize minus 9 bytes of header and checksum, and the
        // chunk count is the division rounded up. For example, maxPackageSize 20 with 25 data
        // bytes gives chunks of 11, 11 and 3 bytes, flagged C1, C2 and C3, in frames of 20, 20 and
        // 12 bytes.
        val onePackageMaxSize =
            maxPackageSize - LegacyBleDataParser.START_CODE_LEN - LegacyBleDataParser.RECEIVE_ALL_LEN - LegacyBleDataParser.VERSION_CODE_LEN - LegacyBleDataParser.PACKAGE_FLAG_LEN - LegacyBleDataParser.DEVICE_TYPE_LEN - LegacyBleDataParser.COMMAND_CODE_LEN - LegacyBleDataParser.VERIFY_LEN
        var onePackDataTotalSize = data.size / onePackageMaxSize
        if (data.size % onePackageMaxSize > 0) {
            onePackDataTotalSize++
        }
        // A single chunk goes through create, so it keeps mPackageFlag or C0. Empty data gives a
        // count of 0 and an empty list.
        if (onePackDataTotalSize == 1) {
            commandList.add(create())
        } else {
            for (k in 0 until onePackDataTotalSize) {
                // k == 0 is tested first, so with two chunks the frames are flagged C1 then C3 and
                // C2 never appears. Any mPackageFlag that was set is ignored here.
                val packageFlag: Byte = when (k) {
                    0 -> // 第一包
                        LegacyBleDataParser.DATA_START_FLAG1

                    onePackDataTotalSize - 1 -> // 最后一包
                        LegacyBleDataParser.DATA_START_FLAG3

                    else -> // 中间数据包
                        LegacyBleDataParser.DATA_START_FLAG2
                }

                // Every chunk is full size except the last, which takes whatever data remains.
                val onePackDataSize =
                    if (k == onePackDataTotalSize - 1) data.size - (onePackDataTotalSize - 1) * onePackageMaxSize else onePackageMaxSize
                val onePackageDataBytes = ByteArray(onePackDataSize)
                data.copyInto(
                    destination = onePackageDataBytes,
                    destinationOffset = 0,
                    startIndex = k * onePackageMaxSize,
                    endIndex = k * onePackageMaxSize + onePackDataSize
                )
                // Same layout as create, sized to this chunk instead of the whole data.
                val package_len = (LegacyBleDataParser.START_CODE_LEN
                        + LegacyBleDataParser.RECEIVE_ALL_LEN
                        + LegacyBleDataParser.PACKAGE_FLAG_LEN
                        + LegacyBleDataParser.DEVICE_TYPE_LEN
                        + LegacyBleDataParser.VERSION_CODE_LEN
                        + LegacyBleDataParser.COMMAND_CODE_LEN
                        + LegacyBleDataParser.VERIFY_LEN
                        + onePackDataSize).toShort()
                val commandBytes = ByteArray(package_len.toInt())
                var index = 0
                //写入帧头
                commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
                index++
                commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
                index++
                val lengthBytes = package_len.shortToBytesLittleEndianCoding()
                commandBytes[index] = lengthBytes[0]
                index++
                commandBytes[index] = lengthBytes[1]
                index++
                commandBytes[index++] = mVersionCode!![0]
                commandBytes[index++] = mDeviceType!![0]
                commandBytes[index++] = mCommandCode!![0]
                commandBytes[index++] = packageFlag
                onePackageDataBytes.copyInto(
                    destination = commandBytes,
                    destinationOffset = index,
                    startIndex = 0,
                    endIndex = onePackDataSize
                )
                commandBytes[package_len - 1] = verifyCode(commandBytes)
                commandList.add(commandBytes)
            }
        }
        return commandList
    }

    /**
     * 创建分包命令『V12』
     */
    fun createMorePackageV12(): List<ByteArray> {
        val commandList = mutableListOf<ByteArray>()
        // Same chunking as createMorePackage, but each frame also carries a sequence byte, a
        // key-length byte and the key, so the overhead is 11 plus encryptKey.size. For example, a
        // 4-byte key with maxPackageSize 20 leaves 5 data bytes per chunk.
        val onePackageMaxSize =
            maxPackageSize - LegacyBleDataParser.START_CODE_LEN - LegacyBleDataParser.RECEIVE_ALL_LEN - LegacyBleDataParser.VERSION_CODE_LEN - LegacyBleDataParser.PACKAGE_FLAG_LEN - LegacyBleDataParser.DEVICE_TYPE_LEN - LegacyBleDataParser.COMMAND_CODE_LEN - LegacyBleDataParser.VERIFY_LEN - LegacyBleDataParser.INDEX - LegacyBleDataParser.ENCRYPT_KEY_LEN - encryptKey.size
        var onePackDataTotalSize = data.size / onePackageMaxSize
        if (data.size % onePackageMaxSize > 0) {
            onePackDataTotalSize++
        }
        if (onePackDataTotalSize == 1) {
            commandList.add(createV12())
        } else {
            for (k in 0 until onePackDataTotalSize) {
                val packageFlag: Byte = when (k) {
                    0 -> // 第一包
                        LegacyBleDataParser.DATA_START_FLAG1

                    onePackDataTotalSize - 1 -> // 最后一包
                        LegacyBleDataParser.DATA_START_FLAG3

                    else -> // 中间数据包
                        LegacyBleDataParser.DATA_START_FLAG2
                }
                val onePackDataSize =
                    if (k == onePackDataTotalSize - 1) data.size - (onePackDataTotalSize - 1) * onePackageMaxSize else onePackageMaxSize
                val onePackageDataBytes = ByteArray(onePackDataSize)
                data.copyInto(onePackageDataBytes, 0, k * onePackageMaxSize, k * onePackageMaxSize + onePackDataSize)
                val package_len = (LegacyBleDataParser.START_CODE_LEN
                        + LegacyBleDataParser.RECEIVE_ALL_LEN
                        + LegacyBleDataParser.PACKAGE_FLAG_LEN
                        + LegacyBleDataParser.DEVICE_TYPE_LEN
                        + LegacyBleDataParser.VERSION_CODE_LEN
                        + LegacyBleDataParser.COMMAND_CODE_LEN
                        + LegacyBleDataParser.VERIFY_LEN
                        + LegacyBleDataParser.INDEX
                        + LegacyBleDataParser.ENCRYPT_KEY_LEN
                        + encryptKey.size
                        + onePackDataSize).toShort()
                val commandBytes = ByteArray(package_len.toInt())
                var index = 0
                //写入帧头
                commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
                index++
                commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
                index++
                val lengthBytes = package_len.shortToBytesLittleEndianCoding()
                commandBytes[index] = lengthBytes[0]
                index++
                commandBytes[index] = lengthBytes[1]
                index++
                commandBytes[index++] = mVersionCode!![0]
                commandBytes[index++] = mDeviceType!![0]
                commandBytes[index++] = mCommandCode!![0]
                //包flag
                commandBytes[index++] = packageFlag
                //序列号
                commandBytes[index] = this.index
                //加密key长度
                index++
                commandBytes[index] = encryptKey.size.toByte()
                //加密key值
                index++
                encryptKey.copyInto(
                    destination = commandBytes,
                    destinationOffset = index,
                    startIndex = 0,
                    endIndex = encryptKey.size
                )
                // Data starts after the key, at 10 + encryptKey.size, because index was not
                // advanced past the key. Every chunk repeats the same sequence byte and key; only
                // the flag and data differ between frames.
                onePackageDataBytes.copyInto(
                    destination = commandBytes,
                    destinationOffset = index + encryptKey.size,
                    startIndex = 0,
                    endIndex = onePackageDataBytes.size
                )
                commandBytes[package_len - 1] = verifyCode(commandBytes)
                commandList.add(commandBytes)
            }
        }
        return commandList
    }

    /**
     * 生成发送的命令，可以直接进行发送，单包『V12』
     */
    fun createV12(): ByteArray {
        // V12 frame size is 11 bytes of header, sequence, key length and checksum, plus the key
        // and the data. For example, a 4-byte key and 5 data bytes give 20 bytes: sequence at 8,
        // key length at 9, key at 10..13, data at 14..18 and checksum at 19.
        val package_len = (LegacyBleDataParser.START_CODE_LEN
                + LegacyBleDataParser.RECEIVE_ALL_LEN
                + LegacyBleDataParser.PACKAGE_FLAG_LEN
                + LegacyBleDataParser.DEVICE_TYPE_LEN
                + LegacyBleDataParser.VERSION_CODE_LEN
                + LegacyBleDataParser.COMMAND_CODE_LEN
                + LegacyBleDataParser.VERIFY_LEN
                + LegacyBleDataParser.INDEX
                + LegacyBleDataParser.ENCRYPT_KEY_LEN
                + encryptKey.size
                + data.size).toShort()
        val commandBytes = ByteArray(package_len.toInt())
        var index = 0
        //写入帧头
        commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
        index++
        commandBytes[index] = LegacyBleDataParser.BLE_START_CODE[index]
        index++
        val lengthBytes = package_len.shortToBytesLittleEndianCoding()
        commandBytes[index] = lengthBytes[0]
        index++
        commandBytes[index] = lengthBytes[1]
        index++
        commandBytes[index++] = mVersionCode!![0]
        commandBytes[index++] = mDeviceType!![0]
        commandBytes[index++] = mCommandCode!![0]
        if (mPackageFlag == null || mPackageFlag!!.size == 0) {
            commandBytes[index++] = LegacyBleDataParser.DATA_START_FLAG0
        } else {
            commandBytes[index++] = mPackageFlag!![0]
        }

        //序列号
        commandBytes[index] = this.index
        //加密key长度
        index++
        commandBytes[index] = encryptKey.size.toByte()
        //加密key值
        index++
        encryptKey.copyInto(
            destination = commandBytes,
            destinationOffset = index,
            startIndex = 0,
            endIndex = encryptKey.size
        )

        index += encryptKey.size //此时已是具体应用层数据
        //应用层数据
        data.copyInto(
            destination = commandBytes,
            destinationOffset = index,
            startIndex = 0,
            endIndex = data.size
        )

        commandBytes[package_len - 1] = verifyCode(commandBytes)
        return commandBytes
    }

    /**
     * @param bytes 用来做校验的数据
     * @return 计算好的校验码
     */
    private fun verifyCode(bytes: ByteArray): Byte {
        // XOR of every byte except the last, the same rule LegacyBleDataParser.verifyKey checks.
        // An empty array returns 0.
        var checksum: Byte = 0x00
        for (i in bytes.indices) {
            if (i == bytes.size - 1) {
                break
            }
            checksum = (checksum.toInt() xor bytes[i].toInt()).toByte()
        }
        return checksum
    }
}
