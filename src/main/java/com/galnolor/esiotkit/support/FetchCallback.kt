/*
 * Single-method callback that receives a typed result; invokeMainDispatcher delivers that result
 * on mainDispatcher.
 */
package com.galnolor.esiotkit.support

interface FetchCallback<T> {
    fun onResult(result: T)
}
