/*
 * Builds a P2P command for one device and sends it through KmmP2PClient under an outer coroutine
 * timeout. Setters return the same Request, so calls can be chained before request(). params
 * becomes the client payload, and nested data can sit under its "payload" key.
 */
package com.galnolor.esiotkit.p2p.request

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.p2p.client.KmmP2PClient
import com.galnolor.esiotkit.support.userConfig
import kotlinx.coroutines.withTimeoutOrNull

class Request(
    var deviceSn: String,
    var cmd: Int = 0,
    val params: MutableMap<String, Any> = mutableMapOf(),
    var subCmd: Int = 0,
    var did: String = "",
    var chl: Int = 0,
    var appConn: String = "",
    var userId: String = userConfig.userId,
    var dropSameRequest: Boolean = false,
    var resultFrom: ResultFrom = ResultFrom.Callback,
    var timeout: Long = 30 * 1000, // 毫秒,如果<=0,等同于不处理超时机制
    var msgType: Int? = null, // 消息类型,默认为null
    val checkResultSn: Boolean = true,
) {

    fun addParams(vararg pair: Pair<String, Any>): Request {
        params.putAll(pair)
        return this
    }

    fun setParams(payload: Map<String, Any>): Request {
        // Clearing also drops any nested payload and list flags set earlier.
        params.clear()
        params.putAll(payload)
        return this
    }

    fun setParamsList(payloadList: List<Map<String, Any>>): Request {
        // Existing params are kept, and the list is stored beside them under flag keys.
        params["isListParams"] = true
        params["listParams"] = payloadList
        return this
    }

    fun addPayload(vararg pair: Pair<String, Any>): Request {
        // The nested "payload" entry is created on first use; if setPayloadList already stored a
        // list there, this cast fails.
        val payload = (params["payload"]
            ?: mutableMapOf<String, Any>().also {
                params["payload"] = it
            }) as MutableMap<String, Any>
        payload.putAll(pair)
        return this
    }

    fun setPayload(payload: Map<String, Any>): Request {
        val newPayload = (params["payload"] ?: mutableMapOf<String, Any>().also {
            params["payload"] = it
        }) as MutableMap<String, Any>
        newPayload.clear()
        newPayload.putAll(payload)
        return this
    }

    fun setPayloadList(payloadList: List<Map<String, Any>>): Request {
        val newPayloadList = (params["payload"] ?: mutableListOf<Any>().also {
            params["payload"] = it
        }) as MutableList<Any>
        newPayloadList.clear()
        newPayloadList.addAll(payloadList)
        return this
    }

    suspend fun request(): KmmP2pResponse {
        if (cmd != 1139) {
            P2PPingManager.checkPing(deviceSn)
        }
        return if (timeout <= 0) {
            doRequest(this)
        } else {
            // The outer limit is 100 ms past the timeout handed to the client, so 30000 gives
            // 30100 ms. If it expires, the request returns a response with the RequestTimeout
            // code, which isTimeout recognizes.
            withTimeoutOrNull(timeout + 100/*这里超时加100ms*/) {
                doRequest(this@Request)
            } ?: KmmP2pResponse().apply {
                code = ESResult.RequestTimeout.code
                msg = "timeout in doRequest, timeout:${this@Request.timeout}"
            }
        }
    }

    private suspend fun doRequest(request: Request): KmmP2pResponse {

        return KmmP2PClient.request(
            userId = request.userId,
            cmd = request.cmd,
            payload = request.params,
            subCmd = request.subCmd,
            did = request.did,
            deviceSN = request.deviceSn,
            chl = request.chl,
            appConn = request.appConn,
            dropSameRequest = request.dropSameRequest,
            resultFrom = request.resultFrom,
            checkResultSn = request.checkResultSn,
            timeout = request.timeout,
        )
    }

}
