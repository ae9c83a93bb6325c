/*
 * Downloads files over HTTP into a directory as flows of DownloadState and resumes interrupted
 * transfers. Each download keeps two files side by side: the data file and a JSON info file
 * holding a DownloadInfo, whose downloadSize is rewritten after each chunk so that a later call
 * can send a Range request from that offset. Both public flows find or create these two files,
 * load the info, then pass control to doDownload. doDownload streams the body and, when an md5 is
 * known, hands the file to doOnDownloadComplete for a checksum test with a bounded number of
 * re-downloads. isDownloadComplete reads the same two files without touching the network.
 */
package unnamed

import com.galnolor.esiotkit.network.client.ktorClient
import com.galnolor.esiotkit.support.ioDispatcher
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.platform.platformFileSystem
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

object DownloadManager {

    /**
     * Resolved on first use, so platformFileSystem is not read until a download or check runs.
     */
    private val fileSystem: FileSystem by lazy { platformFileSystem }

    /**
     * Compared with failTime in doOnDownloadComplete. Starting from 0, a bad checksum at failTime
     * 0 or 1 starts a re-download, and a third mismatch, at failTime 2, deletes both files.
     */
    private const val MAX_RETRY_COUNT = 2

    /**
     * 下载语音包
     * @param url 下载地址
     * @param downloadPath 下载路径
     * @param fileName 文件名称
     */
    fun downloadVoiceResponse(
        url: String,
        downloadPath: String,
        fileName: String
    ): Flow<DownloadState> = flow {
        val directory = downloadPath.toPath()
        if (!fileSystem.exists(directory)) {
            fileSystem.createDirectories(directory)
        }
        // The empty md5 keeps fileName as it is, so a later voice download under the same name
        // resumes the same file.
        val saveFileName = fileName.getSaveFileName("")
        val infoFileName = fileName.getInfoFileName("")
        // If the data file is absent, an empty file is created here. An empty info file later
        // yields a fresh DownloadInfo at offset 0.
        val filePath = fileSystem.list(directory).firstOrNull { it.name == saveFileName }
            ?: ensureFileExist("$downloadPath/$saveFileName")
        val infoPath = fileSystem.list(directory).firstOrNull { it.name == infoFileName }
            ?: ensureFileExist("$downloadPath/$infoFileName")

        // Only url is passed, so a fresh info gets fileSize 0 and md5 "", and doDownload reports
        // Complete unless the transfer itself failed. If the info file already holds JSON, its
        // stored url is used instead of this argument.
        val info = infoPath.getDownloadInfo(url = url)
        doDownload(filePath, infoPath, info)
    }.catch { e ->
        // Any upstream failure, including in setup, ends the flow with a single Error. The
        // collector's own exceptions and its cancellation pass through.
        emit(DownloadState.Error)
        dataLogger.e("---------->${e.stackTraceToString()}")
        e.printStackTrace()
    }
        
    /**
     * 下载ota包
     * @param url 下载地址
     * @param downloadPath 下载路径
     * @param fileName 文件名称
     */
    fun downloadOtaPackage(
        url: String,
        downloadPath: String,
        fileName: String,
        fileSize: Long,
        md5: String,
        version: String,
        module: Int
    ): Flow<DownloadState> = flow {
        val directory = ensureDirectoryExist(downloadPath)
        val saveFileName = fileName.getSaveFileName(md5)
        val infoFileName = fileName.getInfoFileName(md5)
        //清理之前存在的旧包
        deleteOldPackage(directory, fileName, md5, version)
        val filePath = fileSystem.list(directory).firstOrNull { it.name == saveFileName }
            ?: ensureFileExist("$downloadPath/$saveFileName")
        val infoPath = fileSystem.list(directory).firstOrNull { it.name == infoFileName }
            ?: ensureFileExist("$downloadPath/$infoFileName")
        // When the info file already holds JSON, the stored url, size, md5 and version win over
        // these arguments.
        val info = infoPath.getDownloadInfo(url, fileSize, md5, version, module)
        //设置下载失败次数为0
        info.failTime = 0
        httpLogger.v("${TAG}/downloadOtaPackage/info:$info")
        // A file already fully received skips the network and goes straight to the checksum test.
        if (info.downloadSize == fileSize) {
            httpLogger.i("${TAG}/downloadOtaPackage/downloadComplete")
            doOnDownloadComplete(filePath, info, infoPath)
        } else {
            doDownload(filePath, infoPath, info)
        }
    }

    suspend fun isDownloadComplete(
        url: String,
        downloadPath: String,
        fileName: String,
        fileSize: Long,
        md5: String,
        version: String,
        module: Int
    ): Boolean = withContext(ioDispatcher) {
        val directory = downloadPath.toPath()
        val saveFileName = fileName.getSaveFileName(md5)
        val infoFileName = fileName.getInfoFileName(md5)
        // A missing info or data file means nothing was stored under this md5, so the result is
        // false without reading anything.
        val infoPath = fileSystem.list(directory).firstOrNull { it.name == infoFileName }
            ?: return@withContext false
        val filePath = fileSystem.list(directory).firstOrNull { it.name == saveFileName }
            ?: return@withContext false
        with(infoPath) {
            val info = getDownloadInfo(url, fileSize, md5, version, module)
            // Both tests must hold: the recorded size must equal fileSize, and the md5 over the
            // whole file must match.
            info.downloadSize == fileSize && Md5Util.getFileMd5(filePath.toString()) == md5
        }
    }

    /**
     * Example: "ota.bin" with md5 "ab12" gives "ota.binab12".
     */
    private fun String.getSaveFileName(md5: String) = this + md5

    /**
     * Example: "ota.bin" with md5 "ab12" gives "otabinab12_info", and with the voice path's empty
     * md5 gives "otabin_info".
     */
    private fun String.getInfoFileName(md5: String) = getSaveFileName(md5).replace(".", "") + "_info"

    /**
     * 删除旧升级包
     * @param directory 文件夹
     * @param fileName 文件名
     */
    private suspend fun deleteOldPackage(
        directory: Path,
        fileName: String,
        md5: String,
        version: String = "1"
    ) {
        return withContext(ioDispatcher) {
            val infoFileName = fileName.getInfoFileName(md5)
            // No info file means no earlier package with this name and md5, so there is nothing to
            // clean up.
            val infoPath = fileSystem.list(directory).firstOrNull { it.name == infoFileName } ?: return@withContext
            fileSystem.source(infoPath).buffer().use {
                val data = it.readUtf8()
                if (data.isNotEmpty()) {
                    // Unparseable info content throws inside runCatching, so the files stay in
                    // place and the flow is not failed.
                    runCatching {
                        val info = Json.decodeFromString<DownloadInfo?>(data)
                        // Only a version mismatch deletes. The same version keeps the partial data
                        // so that it can be resumed.
                        if (info != null && info.version != version) {
                            //删除旧文件
                            fileSystem.delete(infoPath)
                            val saveFileName = fileName.getSaveFileName(md5)
                            fileSystem.delete("$directory/$saveFileName".toPath())
                        }
                    }
                }
            }
        }
    }

    private suspend fun FlowCollector<DownloadState>.doOnDownloadComplete(
        filePath: Path,
        info: DownloadInfo,
        infoPath: Path
    ) {
        // Hashes the whole file on disk, so bytes kept from earlier resumed attempts are included.
        val downloadFileMd5 = Md5Util.getFileMd5(filePath.toString())
        httpLogger.i("${TAG}/doOnDownloadComplete/downloadFileMd5:$downloadFileMd5 info.md5:${info.md5}")
        if (downloadFileMd5 == info.md5) {
            emit(DownloadState.Complete(info.fileSize, filePath.toString()))
        } else {
            // Error is emitted even when a retry follows, so a collector can see Error, then
            // Downloading, then Complete.
            emit(DownloadState.Error)
            //失败 重新下载
            if (info.failTime >= MAX_RETRY_COUNT) {
                fileSystem.delete(infoPath)
                fileSystem.delete(filePath)
                emit(DownloadState.Error)
            } else {
                info.failTime += 1
                info.downloadSize = 0
                // Opening a plain sink truncates the data file to zero bytes. This matches
                // downloadSize 0, so the next request carries no Range header.
                fileSystem.sink(filePath).close()
                infoPath.updateInfo(info)
                emit(DownloadState.Downloading(0f, 0))
                // Recursive: doDownload can come back here, and the recursion is bounded by
                // failTime reaching MAX_RETRY_COUNT.
                doDownload(filePath, infoPath, info)
            }
        }
    }

    private fun Path.getDownloadInfo(
        url: String,
        fileSize: Long = 0L,
        md5: String = "",
        version: String = "",
        module: Int = 0
    ): DownloadInfo {
        val data = fileSystem.source(this).buffer()
            .use { it.readUtf8() }
        // An empty file is one that ensureFileExist has just created, so it is given default
        // values instead of being parsed.
        return if (data.isEmpty()) {
            DownloadInfo(url, fileSize, md5, 0L, version, module)
        } else {
            Json.decodeFromString<DownloadInfo>(data)
        }
    }

    private suspend fun FlowCollector<DownloadState>.doDownload(
        filePath: Path,
        infoPath: Path,
        info: DownloadInfo
    ) {
        var failed = false
        // The appending sink adds received bytes after those already on disk. The use block closes
        // it before the outcome below is emitted.
        fileSystem.appendingSink(filePath).buffer().use { buffer ->
            try {
                val downloadSize = info.downloadSize
                val builder = HttpRequestBuilder()
                builder.url(info.url)
                // 断点续传
                if (downloadSize > 0) {
                    // Example: with downloadSize 1000 the header is "bytes=1000-", asking only for
                    // the rest of the file.
                    builder.header("Range", "bytes=$downloadSize-")
                }
                builder.method = HttpMethod.Get
                val response = HttpStatement(builder, ktorClient).execute()
                httpLogger.d("downloadFile response: $response")
                if (!response.status.isSuccess()) {
                    throw IllegalStateException("download failed with status ${response.status}")
                }
                // A 200 reply to a Range request carries the body from byte 0. Appending it to the
                // kept bytes would duplicate the start of the file.
                if (downloadSize > 0 && response.status != HttpStatusCode.PartialContent) {
                    // The server sent the whole file, so the partial file is emptied first.
                    fileSystem.sink(filePath).close()
                    info.downloadSize = 0
                }
                val channel = response.bodyAsChannel()
                val readBuffer = ByteArray(8 * 1024)

                // 读取输入流并写入文件
                httpLogger.d("read buffer size: ${channel.availableForRead}")
                while (true) {
                    // readAvailable returns -1 once the channel is closed and drained, and the
                    // loop also stops on 0.
                    val byteCount = channel.readAvailable(readBuffer)
                    if (byteCount <= 0) {
                        break
                    }

                    // Only the first byteCount bytes are valid. For example, 3000 bytes read give
                    // a 3000-byte copy, while a full 8192 bytes are written without copying.
                    val data = if (byteCount < readBuffer.size) readBuffer.copyOf(byteCount) else readBuffer
                    httpLogger.v("${TAG}/doDownload/buffer.size:${data.size}")
                    buffer.write(data)
                    info.downloadSize += data.size
                    // The info file is rewritten after every chunk, so an interrupted call leaves
                    // the byte count for the next call to resume from.
                    infoPath.updateInfo(info)
                    emit(DownloadState.Downloading(info.progress, info.downloadSize))
                }
                // This final write also records the state when the body was empty and the loop
                // never ran.
                infoPath.updateInfo(info)
            } catch (e: Throwable) {
                // Cancellation must propagate to stop the flow. Other failures are swallowed here,
                // and the outcome is decided below from the failure and downloadSize.
                if (e is CancellationException) {
                    throw e
                } else if (e is Exception) {
                    failed = true
                    httpLogger.e("${TAG}/doDownload/error:${e.message}")
                    e.printStackTrace()
                }
            }
        }
        httpLogger.i("${TAG}/doDownload/after download, progress:${info.progress}")
        // With no md5 to check, as for voice packages, the result is reported as Complete unless
        // the transfer failed, without a size or checksum test.
        if (info.md5.isEmpty()) {
            emit(if (failed) DownloadState.Error else DownloadState.Complete(info.fileSize, filePath.toString()))
        } else if (info.downloadSize < info.fileSize) {
            emit(DownloadState.Error)
        } else {
            // The full size has arrived, so the checksum decides between Complete and a
            // re-download.
            doOnDownloadComplete(filePath, info, infoPath)
        }
    }

    private fun Path.updateInfo(info: DownloadInfo) {
        val infoString = Json.encodeToString(info)
        // The sink truncates the file, so it always holds exactly one JSON object.
        fileSystem.sink(this).buffer().use { sink ->
            sink.writeUtf8(infoString)
        }
    }

    private fun ensureDirectoryExist(filePath: String): Path {
        val file = filePath.toPath()
        if (!fileSystem.exists(file)) {
            fileSystem.createDirectories(file)
        }
        // The path is returned whether the directory was just created or already existed.
        return file
    }

    private fun ensureFileExist(filePath: String): Path {
        val file = filePath.toPath()
        if (!fileSystem.exists(file)) {
            val parentDir = file.parent
            // A path with no parent is returned without creating a file.
            if (parentDir != null) {
                if (!fileSystem.exists(parentDir)) {
                    fileSystem.createDirectories(parentDir)
                }
                // With mustCreate set, creation fails if the file has appeared since the exists
                // check, instead of truncating that file.
                fileSystem.sink(file, mustCreate = true).close()
            }
        }
        return file
    }
}

/**
 * Prefix for the log lines of DownloadManager.
 */
private const val TAG = "DownloadManager"
