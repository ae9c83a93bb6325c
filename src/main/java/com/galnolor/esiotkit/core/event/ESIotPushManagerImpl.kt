/*
 * Fetches a push image by URL on a coroutine and hands the decoded image or the code -408 to the
 * callback. Each call holds a mutex while it either reuses a default.txt already in the platform
 * default directory or downloads the URL into that file. The bytes are then read, the file and its
 * info file deleted, and the bytes converted with PushImageKt.toEsImageData.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.core.event.util.GetImageCallback
import com.galnolor.esiotkit.domain.event.image_fetcher.PushImageKt
import com.galnolor.esiotkit.support.JobCoroutineScope
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.mainSupervisorContext
import com.galnolor.esiotkit.support.platform.deleteDefaultFile
import com.galnolor.esiotkit.support.platform.platformDefaultFilePath
import com.galnolor.esiotkit.support.platform.platformFileSystem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.Path.Companion.toPath
import org.koin.core.annotation.Singleton
import unnamed.DownloadManager
import unnamed.DownloadState

/**
 * Every call uses the same file, default.txt under platformDefaultFilePath, so overlapping calls
 * take turns with that file.
 */
@Singleton
class ESIotPushManagerImpl : JobCoroutineScope(), ESIotPushManager {

    override val coroutineContext: CoroutineContext = mainSupervisorContext

    /**
     * Held for the whole read-or-download sequence, so a second call waits until the first has
     * read and deleted the file.
     */
    private val fileMutex = Mutex()

    override fun getPushImage(url: String, callback: GetImageCallback) {
        launch {
            fileMutex.withLock {
            val fileName = "default.txt"
            val path = "$platformDefaultFilePath$fileName".toPath()
            // If the file already exists its bytes are used and the URL is not fetched.
            if (platformFileSystem.exists(path)) {
                val data = platformFileSystem.read(path) { readByteArray() }
                deleteDefaultFile()
                deleteDefaultInfoFile()
                // An empty file reports -408 without decoding.
                if (data.isEmpty()) {
                    callback.onGetImageFailed(-408)
                } else {
                    callback.onGetImageSuccess(PushImageKt.toEsImageData(data))
                }
            } else {
                // collect suspends while the mutex is held, so the lock is released only after the
                // download flow finishes.
                DownloadManager.downloadVoiceResponse(
                    url,
                    platformDefaultFilePath,
                    "default.txt"
                ).collect {
                    when (it) {
                        is DownloadState.Downloading -> {
                            httpLogger.d("download progress: ${it.progress}")
                        }

                        is DownloadState.Complete -> {
                            httpLogger.d("EsIotPushManagerImpl download Complete")
                            // The file is read before both files are deleted, so the next call
                            // finds no file and downloads again.
                            val data = platformFileSystem.read(path) { readByteArray() }
                            deleteDefaultFile()
                            deleteDefaultInfoFile()
                            // The try covers both decoding and the success callback, so an
                            // exception from either leads to onGetImageFailed(-408).
                            try {
                                callback.onGetImageSuccess(PushImageKt.toEsImageData(data))
                            } catch (e: Exception) {
                                httpLogger.d("EsIotPushManagerImpl download exception")
                                callback.onGetImageFailed(-408)
                            }
                        }

                        is DownloadState.Error -> {
                            httpLogger.d("EsIotPushManagerImpl download error")
                            deleteDefaultFile()
                            deleteDefaultInfoFile()
                            callback.onGetImageFailed(-408)
                        }

                        else -> {
                            deleteDefaultFile()
                            deleteDefaultInfoFile()
                        }
                    }
                }
            }
            }
        }
    }

    private fun deleteDefaultInfoFile() {
        // This info file is deleted wherever default.txt is cleared.
        val pathInfo = "${platformDefaultFilePath}defaulttxt_info".toPath()
        platformFileSystem.delete(pathInfo)
    }

}
