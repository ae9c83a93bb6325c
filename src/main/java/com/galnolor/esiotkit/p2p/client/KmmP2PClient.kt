/*
 * Pairs each suspended P2P request with the asynchronous reply that answers it. request registers
 * a CompletableDeferred under a DeferredKey from createDeferred, sends through PlatformP2PClient
 * in a background coroutine, and then waits for completion or a timeout. A reply arrives by one of
 * two paths: the send callback, or notify, which checks incoming data against pending keys with
 * isNotifyMatches. deferredMap is shared by both paths and guarded by deferredLock, and only the
 * path that removes a key from it under that lock completes the deferred. measureCommandTime logs
 * how long each completed request took.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.p2p.client

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.jsonToMap
import com.galnolor.esiotkit.support.ktx.currentTimeInMillis
import com.galnolor.esiotkit.support.ktx.payload
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.p2pLogger
import com.galnolor.esiotkit.support.utils.measureTimeLog
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object KmmP2PClient {
    /**
     * Pending requests by key. An entry leaves when its callback or a matching notify claims it,
     * when request times out, or when dropSameRequest replaces it.
     */
    private val deferredMap = mutableMapOf<DeferredKey, CompletableDeferred<KmmP2pResponse>>()

    private val deferredLock = Any()

    /**
     * KmmP2pResponse
     * @param userId 用户ID
     * @param cmd  指令
     * @param payload 数据
     * @param subCmd 子指令 针对细分场景指令
     * @param did p2p did
     * @param deviceSN 设备的序列号
     * @param chl  设备通道
     * @param appConn
     * @param dropSameRequest 相同指令 是否将前一个指令丢弃
     */
    suspend fun request(
        userId: String,
        cmd: Int,
        payload: Map<String, Any>,
        subCmd: Int,
        did: String,
        deviceSN: String,
        chl: Int,
        appConn: String,
        dropSameRequest: Boolean,
        resultFrom: ResultFrom,
        checkResultSn: Boolean = true,
        timeout: Long = 20 * 1000
    ): KmmP2pResponse {
        var realPayloadCmd = 0
        try {
            // Stored in the key as payloadCmd and later compared with the cmd inside a
            // notification's cvalue1. It is 0 when absent or unparsable.
            realPayloadCmd = payload["cmd"]?.toIntSafety() ?: 0
        } catch (exception: Exception) {
            //防止toIntSafety()抛出异常
        }
        // The key is registered before the send is launched, so a reply that arrives quickly
        // already finds its deferred.
        val (key, deferred) = createDeferred(
            cmd,
            subCmd,
            deviceSN,
            chl,
            realPayloadCmd,
            dropSameRequest,
            checkResultSn
        )

        val realPayload: MutableMap<String, Any> = payload.toMutableMap().apply {
            // The device echoes this transaction, and isNotifyMatches compares it with
            // payload.transaction or the transaction inside cvalue1.
            put("transaction", key.transaction)
        }
        p2pLogger.i("KmmP2PClient/request/sn:${deviceSN}, cmd:${cmd}, subCmd:${subCmd}, realPayload:${realPayload}")
        // The send is launched without being awaited, so the timeout below covers both the send
        // and the reply.
        defaultScope.launch {
            PlatformP2PClient.p2pSendRequestByCommand(
                userId, cmd, realPayload, subCmd, did, deviceSN, chl, appConn, key.transaction
            ) { code, msg, data ->
                p2pLogger.v("KmmP2PClient/request/callback/key:${key} code:${code}, msg:${msg}, data:${data}, resultFrom:${resultFrom}")
                //结果由 callback 返回，或者请求失败
                if ((resultFrom == ResultFrom.Callback) || (code != 0 && resultFrom == ResultFrom.Notify)) {
                    // Removing the key claims the deferred. If notify, a timeout or a replacing
                    // request already removed it, run is skipped and this callback result is
                    // discarded.
                    synchronized(deferredLock) {
                        deferredMap.remove(key)
                    }?.run {
                        //回调返回
                        val result = KmmP2pResponse()
                        //data 可能为 String 或者 Map
                        if (data is Map<*, *>) {
                            result.data = data as Map<String, Any>
                        } else if (data is String) {
                            result.data = jsonToMap(data.toString())
                        }
                        // A "code" inside data overrides the callback code. For example, callback
                        // code 0 with data {"code": 5} gives result.code 5.
                        result.code = if (result.data?.containsKey("code") == true) {
                            try {
                                result.data?.get("code")?.toIntSafety() ?: 0
                            } catch (exception: Exception) {
                                //防止toIntSafety()抛出异常
                                0
                            }
                        } else code
                        result.msg = if (result.data?.containsKey("msg") == true) {
                            result.data?.getString("msg") ?: ""
                        } else msg
                        this.complete(result)
                    }
                }
            }
        }

        // Returns null on timeout (default 20000 ms). Cancelling the wait does not complete the
        // deferred.
        val result = withTimeoutOrNull(timeout) {//超时
            deferred.await()//等待结果
        }
        if (result == null) {
            // Removes the key so that a late callback or notification cannot match this abandoned
            // request.
            synchronized(deferredLock) {
                deferredMap.remove(key)
            }
            val errorResult = KmmP2pResponse().apply {
                code = ESResult.RequestTimeout.code
                msg = "timeout in KmmP2PClient, timeout:${timeout}"
            }
            return errorResult
        }
        return result
    }

    /**
     * @param notifyData 返回数据
     */
    fun notify(
        notifyData: Map<String, Any>
    ) {
        // A quick unlocked check. The matching itself happens under the lock inside getDeferred.
        if (deferredMap.isEmpty()) return
        // A single notification can complete several pending requests. The loop claims one match
        // per pass and stops when none remain.
        while (true) {
            val deferred = getDeferred(notifyData)//有对应的 deferred
            if (deferred == null) break
            val code = try {
                notifyData["code"]?.toIntSafety() ?: 0
            } catch (exception: Exception) {
                //防止toIntSafety()抛出异常
                0
            }
            var msg = notifyData.getString("msg")
            var data = notifyData.payload
            // dataString always comes from the outer payload's cvalue1, even when data descends
            // into a nested payload below.
            var dataString = data.getString("cvalue1")
            // With a nested payload, both data and msg are taken from the inner map, and the outer
            // msg is replaced even if the inner one has none.
            if (data.containsKey("payload")) {
                data = data.payload
                msg = data.getString("msg")
            }
            deferred?.run {
                val result = KmmP2pResponse().apply {
                    this.msg = msg
                    this.code = code
                    this.data = data
                    this.dataString = dataString
                }
                complete(result)
            }
        }
    }

    private fun createDeferred(
        cmd: Int,
        subCmd: Int,
        deviceSN: String,
        chl: Int,
        payloadCmd: Int,
        dropSameRequest: Boolean,
        checkResultSn: Boolean
    ): Pair<DeferredKey, CompletableDeferred<KmmP2pResponse>> {
        synchronized(deferredLock) {
            if (dropSameRequest){
                // Only the first equal pending request is removed. Its deferred is never
                // completed, so its caller gets the timeout result when its own wait expires.
                val sameKey = deferredMap.keys.firstOrNull {  it.cmd == cmd && it.subCmd == subCmd && it.deviceSN == deviceSN && it.channel == chl}
                sameKey?.let { key -> deferredMap.remove(key)}
            }

            // The transaction starts as the current time in milliseconds. On a clash a "1" is
            // appended until it is unique, so "123" becomes "1231", then "12311".
            var transaction = currentTimeInMillis.toString()
            while (deferredMap.any { (k, v) -> k.transaction == transaction }) {
                transaction += "1"
            }
            val key = DeferredKey(cmd, subCmd, deviceSN, chl, transaction, payloadCmd, checkResultSn)
            val deferred = CompletableDeferred<KmmP2pResponse>()
            // Timing is attached before the entry is stored. A deferred that is dropped or times
            // out never completes, so it is never logged.
            measureCommandTime(deferred, deviceSN, chl, cmd, subCmd, payloadCmd)
            deferredMap[key] = deferred
            return Pair(key, deferred)
        }
    }

    /**
     * @param deferred 等待
     */
    private fun measureCommandTime(
        deferred: CompletableDeferred<KmmP2pResponse>,
        deviceSN: String,
        chl: Int,
        cmd: Int,
        subCmd: Int,
        payloadCmd: Int,
    ) {
        val startTime = currentTimeInMillis
        deferred.invokeOnCompletion {
            // 计算耗时
            val duration = (currentTimeInMillis - startTime).toDuration(DurationUnit.MILLISECONDS)
            // The device repository is looked up through koin each time a request completes. If no
            // device matches, the message contains "null".
            val device = koin.scopeRegistry.rootScope.get<DeviceRepository>().getAllDevice()
                .firstOrNull { it.deviceSn == deviceSN && it.deviceChannel == chl }

            measureTimeLog(
                "${device?.deviceSn}-cmd-${duration}, chl:${chl} cmd:${cmd}, subCmd:${subCmd}, payloadCmd:${payloadCmd}",
                duration
            )
        }
    }

    private fun getDeferred(notifyData: Map<String, Any>): CompletableDeferred<KmmP2pResponse>? {
        synchronized(deferredLock) {
            // Takes the first matching key in the map's iteration order. Removing it inside the
            // same lock keeps a concurrent callback from also completing it.
            val key = deferredMap.keys.find { k -> isNotifyMatches(notifyData, k) }

            //移除匹配到的deferred
            val deferred = key?.let {
                deferredMap.remove(key)
            }
            return deferred
        }
    }

    private fun isNotifyMatches(data: Map<String, Any>, key: DeferredKey): Boolean {
        val cmd = try {
            data["cmd"]?.toIntSafety() ?: 0
        } catch (exception: Exception) {
            //防止toIntSafety()抛出异常
            0
        }
        val subCmd = try {
            data["subCmd"]?.toIntSafety() ?: 0
        } catch (exception: Exception) {
            //防止toIntSafety()抛出异常
            0
        }
        val sn = data.getString("deviceSN")
        val payloadTransaction = data.payload.getString("transaction")
        val cvalue1Transaction =
            jsonToMap(data.payload.getString("cvalue1")).getString(
                "transaction"
            )
        val chl = try {
            data["chl"]?.toIntSafety() ?: -1
        } catch (exception: Exception) {
            //防止toIntSafety()抛出异常
            -1
        }
        // When checkResultSn is set, the serial number must match. When it is cleared, replies
        // from any device are accepted.
        return if (key.checkResultSn && key.deviceSN != sn) {
            false
        } else if (cmd != 1039 && (key.channel != 0 || chl != 255) &&  (key.channel != -1 || chl != -1) && key.channel != chl) {
            false
        } else if (key.transaction != payloadTransaction && key.transaction != cvalue1Transaction) {
            // The notification's cmd may equal key.cmd, key.cmd + 1 or key.subCmd. For example, a
            // key with cmd 100 accepts 100 or 101.
            if (key.cmd + 1 == cmd || key.cmd == cmd || key.subCmd == cmd) {
                //指令匹配
                if (key.subCmd == 0 || subCmd == 0 || key.subCmd == subCmd) {
                    //subCmd要么匹配,要么至少有一个是0
                    //payload中的指令匹配
                    if (jsonToMap(data.payload.getString("cvalue1")).isEmpty()
                    ) {
                        // An empty or missing cvalue1 carries no payload cmd to check, so the
                        // command match alone is enough.
                        true
                    } else {
                        // Otherwise the payload cmd recorded at request time must equal cvalue1's
                        // cmd, with 0 on both sides when absent.
                        key.payloadCmd == jsonToMap(
                            data.payload.getString("cvalue1")
                        ).run {
                            try {
                                this["cmd"]?.toIntSafety() ?: 0
                            } catch (exception: Exception) {
                                //防止toIntSafety()抛出异常
                                0
                            }
                        }
                    }
                } else {
                    false
                }
            } else false
        } else true
    }
}
