/*
 * Keeps per-device session settings in process-wide maps keyed by a device string: a slave id, an
 * AES key and vector, and two encryption flags. Setters overwrite any earlier entry for the same
 * key. Getters fall back to 0, an empty array or false when nothing was set. BlePayloadMaker reads
 * the key and vector through these getters, keyed by its macAddress.
 */
package com.galnolor.esiotkit.ble.protocol.util

import java.util.HashMap

object BleInfoHelper {

    private val slaveIdMap: MutableMap<String, Byte> = HashMap()
    private val aesKeyMap = HashMap<String, ByteArray>()
    private val vectorMap = HashMap<String, ByteArray>()
    private val eccEncryptMap = HashMap<String, Boolean>()
    private val aesEncryptMap = HashMap<String, Boolean>()

    fun setSlaveId(sn: String, slaveId: Byte) {
        slaveIdMap[sn] = slaveId
    }

    fun getSlaveId(sn: String): Byte =
        if (!slaveIdMap.containsKey(sn)) 0 else slaveIdMap[sn] ?: 0

    fun setAesKey(sn: String, keyBytes: ByteArray) {
        aesKeyMap[sn] = keyBytes
    }

    /**
     * 未设置key时返回空数组
     */
    fun getAesKey(sn: String): ByteArray = aesKeyMap[sn] ?: ByteArray(0)

    fun setVector(sn: String, vectorBytes: ByteArray) {
        vectorMap[sn] = vectorBytes
    }

    fun getVector(sn: String): ByteArray = vectorMap[sn] ?: ByteArray(0)

    fun setEccEncrypt(sn: String, support: Boolean) {
        eccEncryptMap[sn] = support
    }

    fun getEccEncrypt(sn: String): Boolean =
        if (!eccEncryptMap.containsKey(sn)) false
        else eccEncryptMap[sn] ?: false

    fun setAesEncrypt(sn: String, support: Boolean) {
        aesEncryptMap[sn] = support
    }

    fun getAesEncrypt(sn: String): Boolean =
        if (!aesEncryptMap.containsKey(sn)) false
        else aesEncryptMap[sn] ?: false

    /**
     * Empties every map at once, so afterwards every getter returns its default for every device.
     */
    fun clear() {
        aesEncryptMap.clear()
        aesKeyMap.clear()
        eccEncryptMap.clear()
        vectorMap.clear()
        slaveIdMap.clear()
    }

}
