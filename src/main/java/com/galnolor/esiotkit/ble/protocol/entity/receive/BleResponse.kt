/*
 * Wraps one device reply: the response code, sn, function, command and an optional parsed payload.
 * Each on* method runs its block only when responseCode matches its own test and returns this, so
 * callers can chain them. More than one can fire for a single reply: a busy code that differs from
 * SUCCESS and TIMEOUT also triggers onFailure and onNotSuccess.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.constant.BleResponseCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData

/**
 * <p>功能名称：BLE返回值实体类

 */
class BleResponse<T : BaseBleData>(
    /**
     * 响应码：0成功，7设备繁忙，255超时
     */
    val responseCode: Int,

    /**
     * 设备sn
     */
    val sn: String,

    /**
     * 功能
     */
    val functionType: Byte,

    /**
     * 请求响应命令
     */
    val commandCode: Int,
    /**
     * 具体数据，可能为null
     */
    val data: T? = null
) {
    /**
     * Not a constructor parameter, so it stays an empty array unless a caller assigns the raw
     * bytes afterwards.
     */
    var raw: ByteArray = byteArrayOf()
    /**
     * 是否成功
     */
    fun isSuccess(): Boolean = responseCode == BleResponseCode.SUCCESS

    /**
     * 成功回调
     */
    inline fun onSuccess(block: (T?) -> Unit): BleResponse<T> {
        // The block can receive null even on success, because data is optional.
        if (isSuccess()) block.invoke(this.getOrNull())
        return this
    }

    /**
     * 成功回调，且数据不为null
     */
    inline fun onSuccessNonnull(block: (T) -> Unit): BleResponse<T> {
        // A successful reply with null data runs nothing here.
        if (isSuccess()) this.getOrNull()?.let { block.invoke(it) }
        return this
    }

    /**
     * 失败回调，除了超时外的其他失败：255超时
     */
    inline fun onFailure(block: () -> Unit): BleResponse<T> {
        // Timeout is left out, so a chain with both onFailure and onTimeout reports a timeout only
        // once.
        if (responseCode != BleResponseCode.SUCCESS && responseCode != BleResponseCode.TIMEOUT) block.invoke()
        return this
    }

    /**
     * 设备繁忙失败：7设备繁忙
     */
    inline fun onDeviceBusy(block: () -> Unit): BleResponse<T> {
        if (responseCode == BleResponseCode.DEVICE_BUSY) block.invoke()
        return this
    }

    /**
     * 超时回调：255超时
     */
    inline fun onTimeout(block: () -> Unit): BleResponse<T> {
        if (responseCode == BleResponseCode.TIMEOUT) block.invoke()
        return this
    }

    /**
     * Unlike onFailure, this also fires on timeout.
     */
    inline fun onNotSuccess(block: () -> Unit): BleResponse<T> {
        if (!isSuccess()) block.invoke()
        return this
    }

    fun getOrNull(): T? {
        return data
    }

    /**
     * The cast uses as?, so it returns null when data is null or is not an R.
     */
    inline fun <reified R : BaseBleData> getOrNull2(): R? {
        return data as? R
    }



}
