/*
 * Contract for a downloader: set up with a media strategy and an event, started with a save path
 * and optional key, and reporting progress and outcome through a listener until released.
 */
package com.galnolor.esiotkit.media.download

import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.media.strategy.IMediaStrategy

interface IDownloader {

    fun init(downloadStrategy: IMediaStrategy, event: ESIotEvent)
    fun setDownloadListener(downloadListener: DownloadListener)

    fun startDownload(saveFilePath:String, key:String = "")
    fun cancelDownload()
    fun isDownloading():Boolean

    fun release()

    interface DownloadListener {
        fun onStart()
        fun onProcess(num:Int, total:Int)
        fun onSucceed(path: String)
        fun onError(path:String)
        fun onStop()
    }
}
