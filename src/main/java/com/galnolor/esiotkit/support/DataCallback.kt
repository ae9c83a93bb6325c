/*
 * Callback for streamed JSON results: chunks arrive with an isEnd flag, and failures arrive with
 * an error code.
 */
package com.galnolor.esiotkit.support

interface DataCallback {
    fun onProgress(json: String, isEnd: Boolean)

    fun onFailure(errorCode: Int, payload: Map<String, String>? = null)
}
