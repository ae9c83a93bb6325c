/*
 * Turns push notifications into answers for pending image requests. fetchImage registers a
 * CompletableDeferred under a key built from station SN and path. It then asks that station's
 * ImageFetcher to fetch and waits up to 30 seconds. The collector started in init picks up cmd
 * 1308 notifications, decodes their Base64 image and calls complete, which resolves and removes
 * the matching deferred. The lock guards both the fetcher list and the deferred map.
 */
package com.galnolor.esiotkit.domain.event.image_fetcher

import com.galnolor.esiotkit.p2p.support.kmmP2PNotifier
import com.galnolor.esiotkit.support.defaultDispatcher
import com.galnolor.esiotkit.support.defaultSupervisorContext
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.findOrPut
import com.galnolor.esiotkit.support.ktx.payload
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.platform.toESImageData

import java.util.concurrent.CancellationException

import korlibs.crypto.encoding.Base64

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlinx.serialization.json.JsonObject

import org.koin.core.annotation.Singleton

@Singleton
class ImageFetchManagerClass : CoroutineScope {
    /**
     * One ImageFetcher per station SN, created lazily in fetchImage under the lock.
     */
    private val fetcher = mutableListOf<ImageFetcher>()
    private val lock = Any()
    /**
     * Pending requests keyed by getKey(sn, path); an entry lives until complete or a timeout
     * removes it.
     */
    private val deferredMap = mutableMapOf<String, CompletableDeferred<ImageData>>()
    override val coroutineContext: CoroutineContext = defaultSupervisorContext

    init {
        // Collection starts at construction, so replies that arrive when no request is pending
        // find no deferred in complete and are dropped.
        launch {
            kmmP2PNotifier.notifyFlow.collect {
                // An unreadable "cmd" counts as no command
                val cmd = try {
                    it["cmd"]?.toIntSafety() ?: 0
                } catch (e: Exception) {
                    0
                }
                // Every other command is skipped here.
                if (cmd != 1308) {
                    return@collect
                }
                runCatching {
                    val sn = it.getString("deviceSN")
                    val payload = it.payload
                    val value = payload.getString("cvalue1")
                    // cvalue1 is itself a JSON string holding the Base64 content and the file path
                    // used to match the request.
                    val data = kJson.decodeFromString(JsonObject.serializer(), value)
                    val content = data.getString("content")
                    val file = data.getString("file")
                    parseImage(sn, content, file)
                }.onFailure {
                    // Rethrown so coroutine cancellation still stops the collector instead of
                    // being logged as an error.
                    if (it is CancellationException) {
                        throw it
                    }
                    dataLogger.e("ImageFetchManager/notifyFlow/collect/onFailure:${it.stackTraceToString()}")
                }
            }
        }
    }

    private fun parseImage(sn: String, content: String, file: String) {
        dataLogger.i("ImageFetchManager/parseImage/sn:$sn, file:$file")
        // URL-safe Base64 is turned back into the standard alphabet before decoding
        val data = Base64.decode(
            content.replace("_", "/")
                .replace("-", "+")
        )
        // Data shorter than the header length throws here, and the collector's runCatching logs
        // it.
        val header = data.copyOfRange(0, IMAGE_HEADER_SECURITY.length).decodeToString()
        dataLogger.i("ImageFetchManager/parseImage/data.size:${data.size}")
        val isDecrypt = header == IMAGE_HEADER_SECURITY
        // For a payload with the header, the SN used for the key comes from the data via
        // PushImageKt.getDeviceSn, not from the notification's deviceSN.
        complete(
            sn = if (isDecrypt) PushImageKt.getDeviceSn(data) else sn,
            needDecrypt = isDecrypt,
            path = file,
            code = 0,
            data = data,
        )
    }

    suspend fun fetchImage(stationSn: String, path: String): ImageData = withContext(defaultDispatcher) {
        // Concurrent calls for the same key share one deferred, so only the first caller triggers
        // ImageFetcher.fetchImage.
        val deferred = synchronized(lock) {
            val imageFetcher = fetcher.findOrPut({ it.stationSn == stationSn }) {
                ImageFetcher(stationSn)
            }
            val key = getKey(stationSn, path)
            deferredMap.getOrPut(key) {
                CompletableDeferred<ImageData>().apply {
                    deferredMap[key] = this
                    imageFetcher.fetchImage(path)
                }
            }
        }

        // If no reply comes within 30000 ms, this yields null and the caller gets code -408.
        withTimeoutOrNull(30000L) {
            deferred.await()
        } ?: run {
            synchronized(lock) {
                val key = getKey(stationSn, path)
                // Removes the entry only if it is still this deferred, so a newer request under
                // the same key is left alone.
                if (deferredMap[key] === deferred) {
                    deferredMap.remove(key)
                }
                // If a reply already completed the deferred, this call has no effect and await
                // returns that reply instead of -408.
                deferred.complete(ImageData(-408, null))
            }
            deferred.await()
        }
    }

    /**
     * Resolves the pending request for sn and path; if none is pending, the converted data is
     * discarded.
     */
    fun complete(
        sn: String,
        needDecrypt: Boolean,
        path: String,
        code: Int,
        data: ByteArray?
    ) {
        synchronized(lock) {
            val deferredKey = getKey(sn, path)
            val deferred = deferredMap[deferredKey]
            dataLogger.i("ImageFetchManager/complete/code:$code key:$deferredKey deferredMap[deferredKey]=null:${deferredMap[deferredKey] == null}")

            // Payloads with the header go through PushImageKt.toEsImageData, others through
            // toESImageData; null data stays null.
            val esImageData = if (needDecrypt) {
                data?.let { PushImageKt.toEsImageData(it) }
            } else {
                data?.toESImageData()
            }

            deferred?.complete(ImageData(code, esImageData))
            // After removal, a later fetchImage for the same key starts a new fetch.
            deferredMap.remove(deferredKey)
        }
    }
}
