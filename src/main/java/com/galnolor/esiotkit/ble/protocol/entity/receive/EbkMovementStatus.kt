/*
 * Decodes a tagged status payload into one mutable record. doParse, given a BleParsePayloadHelper,
 * reads each field by its tag from 0xA1 to 0xAE and overwrites the defaults. isUnlocked then reads
 * the stored lockStatus, so before doParse runs it returns false on the default 0.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkMovementStatus(
    /** 运动状态 */
    var movementStatus: Byte = 0.toByte(),
    /** 速度 */
    var speed: Int = 0,
    /** 扭力  */
    var torque: Int = 0,
    /** 踏频  */
    var steppedFrequency: Int = 0,
    /** 剩余里程  */
    var restMiles: Int = 0,
    /** 电机功率  */
    var motorPower: Int = 0,
    /** 搜车成功标志 1-成功  */
    var sentinel: Boolean = false,
    /** 助力比例  */
    var assistRatio: Byte = 0.toByte(),
    /** 最大速度  */
    var maxSpeed: Int = 0,
    /** 锁车状态 1-已解锁  */
    var lockStatus: Byte = 0.toByte(),
    /** 心率感应开关状态 1-开启  */
    var heartRateOpen: Boolean = false,

    /**
     * 最大功率
     */
    var maxMotoPower: Int = 0,

    /**
     * 后退对应的功率
     */
    var backMotoPower: Int = 0,

    /**
     * 助力状态
     */
    var driveMode: Byte = 0.toByte(),
) : BaseBleData() {
    /**
     * Single-byte tags that feed numeric fields go through byteToInt to become Int, while status,
     * ratio and mode bytes stay as raw Byte values.
     */
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        movementStatus = parsePayloadHelper.getByteParam(0xA1.toByte())
        speed = parsePayloadHelper.getByteParam(0xA2.toByte()).byteToInt()
        torque = parsePayloadHelper.getByteParam(0xA3.toByte()).byteToInt()
        steppedFrequency = parsePayloadHelper.getByteParam(0xA4.toByte()).byteToInt()
        restMiles = parsePayloadHelper.getByteParam(0xA5.toByte()).byteToInt()
        // Tags 0xA6, 0xAC and 0xAD each carry several bytes, which bytesToShortLittleEndianCoding
        // folds into a Short before it is widened to Int.
        motorPower = parsePayloadHelper.getBytesParam(0xA6.toByte()).bytesToShortLittleEndianCoding().toInt()
        // A flag is true only when the converted byte equals exactly 1, and any other value gives
        // false.
        sentinel = parsePayloadHelper.getByteParam(0xA7.toByte()).byteToInt() == 1
        assistRatio = parsePayloadHelper.getByteParam(0xA8.toByte())
        maxSpeed = parsePayloadHelper.getByteParam(0xA9.toByte()).byteToInt()
        lockStatus = parsePayloadHelper.getByteParam(0xAA.toByte())
        heartRateOpen = parsePayloadHelper.getByteParam(0xAB.toByte()).byteToInt() == 1
        maxMotoPower = parsePayloadHelper.getBytesParam(0xAC.toByte()).bytesToShortLittleEndianCoding().toInt()
        backMotoPower = parsePayloadHelper.getBytesParam(0xAD.toByte()).bytesToShortLittleEndianCoding().toInt()
        driveMode = parsePayloadHelper.getByteParam(0xAE.toByte())
    }

    /**
     * Compares with the Byte 1 directly, so any other lock byte, including the default 0, gives
     * false.
     */
    fun isUnlocked(): Boolean {
        return lockStatus == 1.toByte()
    }
}
