/*
 * Runs a suspend request block in the background and lets callers chain handlers that wait for its
 * result. Each handler method launches its own coroutine that calls await and filters the response
 * by its success flag or response code, so handlers run independently and in no fixed order. await
 * starts the block through enqueue if enqueue has not been called yet.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.constant.BleResponseCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.support.ioSupervisorContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BleResponseWrapper<T : BaseBleData>(private val block: suspend () -> BleResponse<T>) : CoroutineScope {

    /**
     * Guarded by synchronized(this) so that await only enqueues when no run has been started.
     */
    private var isRunning = false
    /**
     * Holds the block's result; a second completion from a repeated enqueue is ignored, and cancel
     * makes waiting handlers get a CancellationException instead of a response.
     */
    private val deferred = CompletableDeferred<BleResponse<T>>()

    override val coroutineContext: CoroutineContext = ioSupervisorContext

    @Suppress("UNCHECKED_CAST")
    fun onSuccess(success: (T) -> Unit): BleResponseWrapper<T> {
        launch {
            val response = await()
            if (response.isSuccess()) {
                success.invoke(response.getOrNull() as T)
            }
        }

        return this
    }

    fun onNotSuccess(block: () -> Unit): BleResponseWrapper<T> {
        launch {
            val response = await()
            if (!response.isSuccess()) {
                block()
            }
        }

        return this
    }


    @Suppress("UNCHECKED_CAST")
    fun onSuccessNonnull(successNonnull: (T) -> Unit): BleResponseWrapper<T> {
        launch {
            val response = await()
            if (response.isSuccess()) {
                // A successful response with no data returns from the launched coroutine without
                // calling the handler.
                successNonnull.invoke(response.getOrNull() ?: return@launch)
            }
        }

        return this
    }

    fun onFailure(failure: () -> Unit): BleResponseWrapper<T> {
        launch {
            val response = await()
            // 0 is success, 255 is timeout
            if (response.responseCode != BleResponseCode.SUCCESS && response.responseCode != BleResponseCode.TIMEOUT) {
                failure.invoke()
            }
        }

        return this
    }

    fun onTimeout(timeout: () -> Unit): BleResponseWrapper<T> {
        launch {
            val response = await()
            if (response.responseCode == BleResponseCode.TIMEOUT) {
                timeout.invoke()
            }
        }

        return this
    }

    fun enqueue(): BleResponseWrapper<T> {
        // The flag is set before launching so that a concurrent await sees it and does not start
        // the block again.
        synchronized(this) { isRunning = true }
        launch {
            deferred.complete(block())
        }

        return this
    }

    fun cancel() {
        deferred.cancel()
    }

    suspend fun await(): BleResponse<T> {
        // enqueue takes this same lock again, which works because JVM monitors are reentrant.
        synchronized(this) {
            if (!isRunning) {
                enqueue()
            }
        }

        // Fast path that returns a finished result without suspending; getCompleted throws if the
        // deferred was cancelled.
        if (deferred.isCompleted) {
            return deferred.getCompleted()
        }

        return deferred.await()
    }
}
