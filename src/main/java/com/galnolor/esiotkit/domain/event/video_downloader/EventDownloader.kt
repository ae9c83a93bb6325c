/*
 * Downloads an event's recording to a path. It looks up the record by the event's parent serial
 * and record id, and the device by the event's own serial. It then passes both, together with a
 * hub device, to downloadEvent. If either lookup fails, it reports code -1 through onError instead
 * of throwing.
 */
package com.galnolor.esiotkit.domain.event.video_downloader

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.support.log.mediaLogger

import org.koin.core.annotation.Singleton

@Singleton
internal class EventDownloader(
    private val historyRepository: HistoryRepository,
    private val deviceRepository: DeviceRepository,
) {
    suspend fun download(
        path: String,
        event: ESIotEvent,
        onProgress: (Float) -> Unit,
        onError: (Int, String) -> Unit,
    ) {
        mediaLogger.i("EventDownloader/download/event:$event")
        // Only the first matching record is used; an empty result counts as missing.
        val prop = historyRepository.getRecordByIds(event.parentSn, listOf(event.recordId))
            .firstOrNull()
        val info = deviceRepository.getDeviceBy(event.deviceSn)
        if (prop === null || info === null) {
            onError(-1, "Event info or device info is null")
            return
        }
        // Use the parent (hub) device if there is one, otherwise the device itself
        val hub = if (info.parentSn == info.deviceSn) {
            info
        } else {
            deviceRepository.getDeviceBy(info.parentSn)
        } ?: info
        downloadEvent(path, prop, info, hub, onProgress, onError)
    }

    fun stopDownload(device: ESIotDevice) {
        stopDownloadInternal(device)
    }
}
