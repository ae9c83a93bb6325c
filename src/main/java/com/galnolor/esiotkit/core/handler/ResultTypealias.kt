/*
 * Extension helpers on a result callback that post a fixed ESResult and a failure payload to the
 * main thread through runOnMainThread.
 */
package com.galnolor.esiotkit.core.handler

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.support.ktx.put
import com.galnolor.esiotkit.support.ktx.createPayload
import com.galnolor.esiotkit.support.platform.runOnMainThread

/**
 * Unlike the other helpers, timeout always supplies a code and message, with the code defaulting
 * to RequestTimeout's own.
 */
fun ((ESResult, Map<String, Any>) -> Unit).timeout(code: Int = ESResult.RequestTimeout.code, msg: String = "timeout") {
    runOnMainThread { invoke(ESResult.RequestTimeout, failure(code, msg)) }
}

fun ((ESResult, Map<String, Any>) -> Unit).responseFailed(code: Int? = null, msg: String? = null) {
    runOnMainThread { invoke(ESResult.ResponseFailed, failure(code, msg)) }
}

fun ((ESResult, Map<String, Any>) -> Unit).requestError(code: Int? = null, msg: String? = null) {
    runOnMainThread { invoke(ESResult.RequestError, failure(code, msg)) }
}

fun ((ESResult, Map<String, Any>) -> Unit).responseError(code: Int? = null, msg: String? = null) {
    runOnMainThread { invoke(ESResult.ResponseError, failure(code, msg)) }
}

/**
 * Puts only the non-null values into the payload, so passing both as null yields no code or msg
 * entries.
 */
fun failure(code: Int?, msg: String?) = createPayload {
    code?.let { put("code" to code) }
    msg?.let { put("msg" to msg) }
}
