/*
 * Routes raw notification bytes from each device to a per-MAC receive processor and turns each
 * finished frame into a BleResponse. On completion the listener decrypts if needed and parses
 * through BleResponseParser. It then completes any CompletableDeferred registered under a
 * serial/function/command key and forwards the response to the BleResultDelegate callback for that
 * MAC. A caller awaiting a reply registers a deferred with putDeferred and later clears it with
 * removeDeferred. The listener reads the map under synchronized, and the suspend put and remove
 * calls are also serialized by a Mutex.
 */
package com.galnolor.esiotkit.ble.protocol.processor

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse
import com.galnolor.esiotkit.ble.protocol.util.BleInfoHelper
import com.galnolor.esiotkit.support.utils.AesUtil

import java.util.HashMap

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object BleResultProcessor {
    // 过滤命令列表
    val filterCommand = listOf(184, 173, 157)

    // 完成映射，用于存储 CompletableDeferred 对象
    val completionMap: HashMap<String, CompletableDeferred<BleResponse<BaseBleData>>> = hashMapOf()

    // 处理响应
    fun handleResponse(macAddress: String, uuid: String, data: ByteArray) {
        // Every chunk from one MAC goes to the same cached processor, and its result or error
        // comes back through the listener built below.
        val receiveProcessor = getProcessorByMac(macAddress)
        receiveProcessor.parseCommand(data)
    }

    /**
     * 根据MAC地址获取对应的接收命令处理器
     *
     * @param mac 设备的MAC地址
     * @return 返回对应的接收命令处理器
     */
    private fun getProcessorByMac(mac: String): BleCommandProcessor.ReceiveProcessor {
        // A processor is created lazily on the first data from a MAC and kept in processorMap;
        // this object never removes an entry.
        var receiveProcessor = processorMap[mac]
        if (receiveProcessor == null) {
            // 如果找不到对应的处理器，则创建一个新的处理器
            receiveProcessor = BleCommandProcessor.createReceiveProcessor(mac,
                object : OnReceiveProcessorListener {
                    /**
                     * 当命令处理完成时的回调方法
                     *
                     * @param payload 命令负载
                     * @param commandCode 命令码
                     * @param responseCode 响应码
                     * @param sn 设备序列号
                     * @param versionCode 版本号
                     * @param encrypt 是否加密
                     * @param functionType 功能类型
                     */
                    override fun complete(
                        payload: ByteArray,
                        commandCode: Int,
                        responseCode: Int,
                        sn: String,
                        versionCode: Byte,
                        encrypt: Boolean,
                        functionType: Byte
                    ) {
                        var byteArray = payload
                        // 生成唯一的 key，用于标识请求
                        val key = getKey(sn, functionType, commandCode)
                        // The waiter is looked up before decryption. If decryption throws, the
                        // method returns without completing the waiter or notifying the callback.
                        val deferred = synchronized(completionMap) { completionMap[key] }
                        try {
                            // 如果数据加密且该设备开启了AES加密，则解密数据；解密失败时丢弃该数据
                            if (encrypt) {
                                // An encrypted frame is decrypted only when getAesEncrypt(sn) is
                                // true; otherwise its bytes are parsed as received.
                                if (BleInfoHelper.getAesEncrypt(sn)) {
                                    byteArray = AesUtil.decryptCbc(payload, BleInfoHelper.getVector(sn), BleInfoHelper.getAesKey(sn))
                                }
                            }
                        } catch (_: Exception) {
                            return
                        }

                        if (filterCommand.contains(commandCode)) {
                        }
                        // 创建BleResponse对象
                        val bleResponse = BleResponseParser.parse(functionType, commandCode, byteArray, responseCode, sn, versionCode, encrypt)
                        // raw holds the bytes that were actually parsed, which are the decrypted
                        // ones whenever decryption ran.
                        bleResponse.raw = byteArray
                        // 如果存在deferred，则完成它
                        deferred?.complete(bleResponse)
                        // 从代理中获取对应的回调并触发
                        val callback = BleResultDelegate.getDelegate(mac)
                        // The deferred is completed before the MAC callback runs, so a waiting
                        // request and the general listener see the same response. The deferred
                        // stays in completionMap until removeDeferred runs, and a second complete
                        // on it has no effect.
                        callback?.onResult(bleResponse)
                    }

                    /**
                     * 当命令处理发生错误时的回调方法
                     *
                     * @param commandCode 命令码
                     * @param errorCode 错误码
                     * @param sn 设备序列号
                     * @param functionType 功能类型
                     */
                    override fun error(
                        commandCode: Int,
                        errorCode: Int,
                        sn: String,
                        functionType: Byte
                    ) {
                        val key = getKey(sn, functionType, commandCode)
                        val deferred = synchronized(completionMap) { completionMap[key] }
                        // An error yields a response with errorCode and null data. Unlike
                        // complete, no BleResultDelegate callback runs, so only a waiting request
                        // learns of the failure.
                        val errorResponse = BleResponse<BaseBleData>(errorCode, sn, functionType, commandCode, null)
                        deferred?.complete(errorResponse)
                    }
                })
            // 将新建的处理器缓存到处理器映射中
            processorMap[mac] = receiveProcessor
        }
        return receiveProcessor;
    }

    // 生成命令对应的Key
    private fun getKey(flag: String, functionType: Byte, cmd: Int): String {
        // For example, sn "A1", functionType 2 and cmd 5 give "A1-2-5". The Byte prints as a
        // signed decimal, so 0x80 appears as -128.
        return "$flag-$functionType-$cmd"
    }


    /**
     * Serializes putDeferred and removeDeferred among coroutines. The listener reads the map under
     * synchronized alone, because it does not suspend.
     */
    private val mutex = Mutex()

    // 移除 CompletableDeferred（仅当映射中仍为同一对象时）
    suspend fun removeDeferred(
        key: String,
        functionType: Byte,
        commandCode: Int,
        deferred: CompletableDeferred<BleResponse<BaseBleData>>
    ) = mutex.withLock {
        synchronized(completionMap) {
            // Removes the entry only if it is still this deferred, so an older request's cleanup
            // cannot drop a newer request's waiter stored under the same key.
            if (completionMap[getKey(key, functionType, commandCode)] == deferred) {
                completionMap.remove(getKey(key, functionType, commandCode))
            }
        }
    }

    // 添加 CompletableDeferred
    suspend fun putDeferred(
        key: String,
        functionType: Byte,
        commandCode: Int,
        deferred: CompletableDeferred<BleResponse<BaseBleData>>
    ) = mutex.withLock {
        val mapKey = getKey(key, functionType, commandCode)
        synchronized(completionMap) {
            // A put for a key already in use replaces the earlier deferred, which a later reply
            // will then not complete.
            completionMap[mapKey] = deferred
        }
    }

    // 处理器映射，用于缓存每个MAC地址对应的处理器
    private val processorMap = hashMapOf<String, BleCommandProcessor.ReceiveProcessor>()
}
