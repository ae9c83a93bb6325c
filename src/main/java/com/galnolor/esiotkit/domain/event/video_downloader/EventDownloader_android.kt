/*
 * Starts a peer-to-peer download of a recorded event's video into a local path and stops it again,
 * using the downloader from the root dependency scope. The listener is attached first; then, on
 * the main scope, the device command set is chosen by the parent's station type, any running
 * download is cancelled and ended on the device, and the downloader is initialised before the
 * start command is sent. The local transfer begins only when the device answers that command with
 * code 0.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.domain.event.video_downloader

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.HistoryRecordModel
import com.galnolor.esiotkit.core.entities.mapper.mapToEvent
import com.galnolor.esiotkit.core.iotmodel.default_service.command.EventDownloadCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.IEventDownloadCMD
import com.galnolor.esiotkit.data.device.support.isStation3
import com.galnolor.esiotkit.media.download.IDownloader
import com.galnolor.esiotkit.media.download.P2PDownloader
import com.galnolor.esiotkit.media.strategy.MediaStrategyFactory
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

suspend fun downloadEvent(
    path: String,
    event: HistoryRecordModel,
    deviceInfo: ESIotDevice,
    parentInfo: ESIotDevice,
    onProgress: (Float) -> Unit,
    onError: (Int, String) -> Unit,
) {
    // The same root-scope instance is fetched by stopDownloadInternal, which is how a stop call
    // can cancel this download.
    val downloader = koin.scopeRegistry.rootScope.get<P2PDownloader>()
    downloader.setDownloadListener(object : IDownloader.DownloadListener {
        override fun onStart() {
            mediaLogger.i("downloadEvent/onStart")
        }

        override fun onStop() {
            mediaLogger.i("downloadEvent/onStop")
        }

        override fun onError(path: String) {
            mediaLogger.i("downloadEvent/onError")
            // Listener errors always reach the caller with code -1, posted to the main scope.
            mainScope.launch {
                onError(-1, "downloadEvent/onError")
            }
        }

        override fun onSucceed(path: String) {
            mediaLogger.i("downloadEvent/onSucceed")
        }

        override fun onProcess(num: Int, total: Int) {
            mediaLogger.i("downloadEvent/onProcess")
            // Progress is a fraction, not a percentage: 25 of 100 gives 0.25; a total of 0 yields
            // NaN or Infinity.
            val progress: Float = num.toFloat() / total
            mainScope.launch {
                onProgress(progress)
            }
        }
    })
    mainScope.launch {
        // Station 3 parents take the T1350 command set; every other parent takes DEFAULT.
        val downloadCMD: IEventDownloadCMD = if (parentInfo.isStation3()) {
            EventDownloadCMD.T1350
        } else {
            EventDownloadCMD.DEFAULT
        }
        // A running download is cancelled and ended on the device before a new one starts
        if (downloader.isDownloading()) {
            mediaLogger.i("downloadEvent/cancel before download")
            downloader.cancelDownload()
            downloadCMD.actionEnd(deviceInfo)
        }
        downloader.init(MediaStrategyFactory.create(deviceInfo, event.mapToEvent()), event.mapToEvent())
        // The device is asked to serve the event's storage_path before any local transfer starts.
        val response: KmmP2pResponse = downloadCMD.actionStart(deviceInfo, event.storage_path)
        if (response.code == 0) {
            when (Unit::class.qualifiedName) {
                Unit::class.qualifiedName -> Unit
                String::class.qualifiedName -> response.dataString!!
                Map::class.qualifiedName -> response.data!!
                else -> kJson.decodeFromString<Unit>(
                    if (response.dataString.startsWith("{") || response.dataString.startsWith("[")) {
                        response.dataString
                    } else {
                        "{}"
                    }
                )
            }
            downloader.startDownload(path)
        }
        // A timed-out request reports no error and starts no download.
        if (response.code != 0 && !response.isTimeout) {
            onError(response.code, response.msg)
        }
        mediaLogger.i("downloadEvent/downloadCMD: ${response.code}")
    }
}

fun stopDownloadInternal(device: ESIotDevice) {
    val downloader = koin.scopeRegistry.rootScope.get<P2PDownloader>()
    // The local transfer is cancelled at once, while the device-side end command runs later on the
    // default scope.
    downloader.cancelDownload()
    defaultScope.launch {
        // The command set is chosen from the device's parent serial.
        val downloadCMD: IEventDownloadCMD = if (device.parentSn.isStation3()) {
            EventDownloadCMD.T1350
        } else {
            EventDownloadCMD.DEFAULT
        }
        downloadCMD.actionEnd(device)
    }
}
