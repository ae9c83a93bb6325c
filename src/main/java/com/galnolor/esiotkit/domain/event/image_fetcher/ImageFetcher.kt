/*
 * Batches image file paths for one station and requests them from the device over p2p in groups of
 * at most MAX_SIZE. fetchImage appends a path under the lock and releases the mutex. A loop
 * started in init suspends on that mutex while the list is empty, then waits one second and calls
 * enqueue. enqueue cuts off the next batch, re-locks the mutex and hands the batch to sendRequest.
 * When the request fails with a nonzero code that is not a timeout, every path in that batch is
 * reported to imageFetchManager.complete as failed.
 */
package com.galnolor.esiotkit.domain.event.image_fetcher

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.dataLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal class ImageFetcher(val stationSn: String) {

    private var pathList: List<String> = emptyList()
    /**
     * Created locked, so the loop's first lock() suspends until the first fetchImage call releases
     * it.
     */
    private val mutex = Mutex(true)
    private val lock = Any()
    private val device: ESIotDevice? = koin.get<DeviceRepository>().getDeviceBy(stationSn)

    init {
        imageFetchManager.launch {
            while (isActive) {
                dataLogger.v("ImageFetchManager/pathList size:${pathList.size} mutex.isLocked:${mutex.isLocked}")
                // Suspend until fetchImage unlocks the mutex when there is nothing queued
                if (pathList.isEmpty()) {
                    dataLogger.w("ImageFetchManager/pathList isEmpty, lock")
                    mutex.lock()
                    dataLogger.w("ImageFetchManager/pathList isEmpty, after lock")
                }
                delay(1000)
                dataLogger.i("ImageFetchManager/after delay, enqueue")
                enqueue()
            }
        }
    }

    fun fetchImage(path: String) {
        synchronized(lock) {
            pathList = pathList + path
        }
        dataLogger.w("ImageFetchManager/fetchImage/mutex.isLocked:${mutex.isLocked}")
        // The isLocked check guards against Mutex.unlock, which throws on an unlocked mutex.
        if (mutex.isLocked) mutex.unlock()
    }

    private fun enqueue(): Unit = synchronized(lock) {
        // For example, with 45 queued paths, successive passes send 20, 20, then 5.
        val paths = if (pathList.size > MAX_SIZE) {
            pathList.subList(0, MAX_SIZE)
        } else {
            pathList
        }
        pathList = pathList.subList(paths.size, pathList.size)
        // This re-arms the mutex, so the next pass suspends in lock() if no path arrives.
        mutex.tryLock()
        dataLogger.v("ImageFetchManager/enqueue/paths:${paths.size}, after:${pathList.size}")
        sendRequest(paths)
    }

    private fun sendRequest(paths: List<String>): Result<Unit> = runCatching {
        device?.also {
            imageFetchManager.launch {
                val response = p2pRequest(it, 1350, 1308)
                    .addParams("cmd" to 1308)
                    .setParamsList(paths.map { p -> mapOf("file" to p) })
                    .request()
                // Successful responses and timeouts produce no completion here.
                if (response.code != 0 && !response.isTimeout) {
                    val code = response.code
                    val msg = response.msg
                    paths.forEach { path ->
                        imageFetchManager.complete(stationSn, false, path, code, null)
                    }
                }
            }
        }
    }

    companion object {
        const val MAX_SIZE = 20
    }
}
