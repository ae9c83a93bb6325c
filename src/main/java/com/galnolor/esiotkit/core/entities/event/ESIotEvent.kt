/*
 * Models one recorded event clip from a device reached through its parent device, and drives the
 * clip's playback and download. Start, retry, seek and pause go through handleEventVideoStream. It
 * cancels any pending command job, applies a local player action to the view, then sends a stream
 * command to the parent device with retries and reports a network error on failure. The mutable
 * progress field carries the seek or pause position so that resume can send a drag to the matching
 * frame. On iOS, most calls drive EventPlayController directly and skip the device command.
 */
package com.galnolor.esiotkit.core.entities.event

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.event.handler.ESIotDownloadHandler
import com.galnolor.esiotkit.core.iotmodel.default_service.command.EventStreamCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.IEventStreamCMD
import com.galnolor.esiotkit.core.job.ESIotCancellable
import com.galnolor.esiotkit.core.job.toESIotCancellable
import com.galnolor.esiotkit.data.device.support.isStation3
import com.galnolor.esiotkit.domain.event.play_control.EventPlayController
import com.galnolor.esiotkit.domain.event.video_downloader.EventDownloader
import com.galnolor.esiotkit.domain.p2p.ControlEvent
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.media.player.PlayErrorCode
import com.galnolor.esiotkit.media.player.PlayerState
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.player.video.view.ESIotVideoView
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.Platform
import com.galnolor.esiotkit.support.platform.isIos
import com.galnolor.esiotkit.support.utils.DateUtil
import com.galnolor.esiotkit.support.utils.TimeMeasure
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import kotlin.math.abs

/**
 * Only the constructor properties count in the generated equals, hashCode, copy and toString, so
 * progress and the command job are ignored when events are compared.
 */
@Serializable
data class ESIotEvent(
    val parentSn: String,
    val deviceSn: String,
    val recordId: Long,
    val thumbnail: String,
    val videoPath: String,
    val pictures: List<ESIotPicture>,
    val startTime: String,
    val endTime: String,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val stringExtra: String,
    val frameNum: Int,
    val triggerType: TriggerType,
) {

    /**
     * Absolute difference of the parsed start and end strings, so a swapped pair still gives a
     * positive value; the timestamp fields are not used here.
     */
    val duration: Long
        get() = abs(DateUtil.toTimeMillis(startTime) - DateUtil.toTimeMillis(endTime))

    /**
     * Fraction of the clip, written by seek and by pause from the player's return value; resume
     * multiplies it by frameNum, so 0.25 with 400 frames drags to frame 100.
     */
    var progress: Float = 0f

    @Polymorphic
    private var handleCommandJob: Job? = null

    /**
     * Looked up again on every call; when the repository has no parent, stream and download calls
     * return without sending anything.
     */
    private fun getParentDevice(): ESIotDevice? {
        return koin.get<DeviceRepository>().getDeviceBy(parentSn)
    }

    private fun getStreamCMD(): IEventStreamCMD {
        return if (parentSn.isStation3()) {
            EventStreamCMD.T1350
        } else {
            EventStreamCMD.DEFAULT
        }
    }

    /**
     * The player is initialised and played before the start command is sent, because
     * handleEventVideoStream runs playControllerAction first.
     */
    fun startEventVideoStreamOn(view: ESIotVideoView) {
        mediaLogger.i("ESIotEvent/startEventVideoStreamOn/deviceSn:$deviceSn, parentSn:$parentSn, parentDevice:${getParentDevice()?.deviceSn}")
        val device = getParentDevice() ?: return
        TimeMeasure.resetEvent(device.deviceSn)
        mediaLogger.i("ESIotEvent/startEventVideoStreamOn/handleEventVideoStream")
        handleEventVideoStream(
            view,
            eventAction = {
                if (Platform.isIos()) {
                    // On iOS no start command is sent to the device; a new default response goes
                    // into the retry loop instead.
                    KmmP2pResponse()
                } else {
                    getStreamCMD().actionStart(it, videoPath)
                }
            },
            playControllerAction = {
                EventPlayController.initPlayer(it, this)
                EventPlayController.play(it, this)
            }
        )
    }

    /**
     * Resends only the start command and leaves the local player untouched, since
     * playControllerAction is empty.
     */
    fun retryEventVideoStreamOn(view: ESIotVideoView) {
        val device = getParentDevice()
        dataLogger.i("ESIotEvent/retryEventVideoStreamOn/device:${device?.deviceSn}")
        device ?: return
        handleEventVideoStream(
            view,
            eventAction = {
                getStreamCMD().actionStart(it, videoPath)
            },
            playControllerAction = {}
        )
    }

    fun setPlayDelegate(delegate: ESIotPlayerDelegate) {
        EventPlayController.setDelegate(delegate)
    }

    /**
     * The returned cancellable wraps the launched job, and invokeOnComplete calls stopDownload
     * after both normal completion and cancellation.
     */
    fun downloadEventVideo(path: String, handler: ESIotDownloadHandler): ESIotCancellable {
        mediaLogger.i("ESIotEvent/downloadEventVideo")
        val downloader = koin.get<EventDownloader>()
        return mainScope.launch {
            downloader.download(
                path,
                this@ESIotEvent,
                { progress ->
                    handler.onProgress(progress)
                    // Exact float comparison, so success with code 0 is reported only when the
                    // downloader gives exactly 1f.
                    if (progress == 1f) {
                        handler.onResult(0, "success")
                    }
                },
                { resultCode, msg ->
                    mediaLogger.w("ESIotEvent/downloadEventVideo/onError, code:$resultCode, msg:$msg")
                    // Downloader error codes pass through unchanged to the handler.
                    handler.onResult(resultCode, msg)
                }
            )
        }.toESIotCancellable()
            .invokeOnComplete {
                stopDownload()
            }
    }

    /**
     * Does nothing when the parent device cannot be found.
     */
    fun stopDownload() {
        mediaLogger.i("ESIotEvent/stopDownload")
        getParentDevice()?.let { device ->
            mediaLogger.i("ESIotEvent/stopDownload/device:${device.deviceSn}")
            koin.get<EventDownloader>().stopDownload(device)
        }
    }

    fun seekEventVideoStream(progress: Float, view: ESIotVideoView) {
        // Stored before any branch so that a later resume drags to this position even if the
        // command below fails.
        this.progress = progress
        val playState = EventPlayController.getPlayerState(view)
        mediaLogger.i("ESIotEvent/seekEventVideoStream/playState:$playState")
        // On iOS only the local player seeks, and no command is sent to the device.
        if (Platform.isIos()) {
            EventPlayController.seek(view, progress)
            return
        }
        if (playState == PlayerState.PLAYING) {
            EventPlayController.pause(view)
        }
        // In these states no stream is running, so the stream is started again and the freshly
        // initialised player seeks to the new position.
        if (playState == PlayerState.STOPPED
            || playState == PlayerState.COMPLETED
            || playState == PlayerState.ERROR
        ) {
            // drag before play
            handleEventVideoStream(
                view,
                eventAction = {
                    if (Platform.isIos()) {
                        KmmP2pResponse()
                    } else {
                        getStreamCMD().actionStart(it, videoPath)
                    }
                },
                playControllerAction = {
                    EventPlayController.initPlayer(it, this)
                    EventPlayController.seek(it, progress)
                }
            )
        } else {
            // Paused, or just paused above: a DRAG goes to frame progress times frameNum,
            // truncated, so 0.5 of 301 frames gives 150.
            handleEventVideoStream(
                view,
                eventAction = {
                    getStreamCMD().actionOperate(it, ControlEvent.DRAG, (progress * frameNum).toInt())
                }, playControllerAction = {
                    EventPlayController.seek(it, progress)
                }
            )
        }
    }

    /**
     * Any non-paused state falls back to a full start. From PAUSED, this launch is not stored in
     * handleCommandJob, so stop or a new command does not cancel it.
     */
    fun resumeEventVideoStream(view: ESIotVideoView) {
        if (Platform.isIos()) {
            EventPlayController.resume(view)
            return
        }
        val playState = EventPlayController.getPlayerState(view)
        if (playState != PlayerState.PAUSED) {
            startEventVideoStreamOn(view)
            return
        }
        mainScope.launch {
            val device = getParentDevice() ?: return@launch
            EventPlayController.resume(view)

            val frameNum = progress * frameNum
            // Truncating conversion, so 0.333 of 100 frames drags to frame 33. A non-zero,
            // non-timeout reply triggers one fresh start command with no retry loop.
            getStreamCMD().actionOperate(device, ControlEvent.DRAG, frameNum.toInt())
                .takeIf { it.code != 0 }?.takeUnless { it.isTimeout }?.let { response ->
                    mediaLogger.d("resumeEventVideoStream/onFailure: ${response.code}, ${response.msg}")
                    // restart if drag failed
                    getStreamCMD().actionStart(device, videoPath)
                }
        }
    }

    /**
     * On Android, a PAUSE is sent with argument 0. playErrorAction is null, so a failed pause
     * shows no error on the player.
     */
    fun pauseEventVideoStream(view: ESIotVideoView) {
        if (Platform.isIos()) {
            EventPlayController.pause(view)
            return
        }
        handleEventVideoStream(
            view,
            eventAction = {
                if (Platform.isIos()) {
                    KmmP2pResponse()
                } else {
                    getStreamCMD().actionOperate(it, ControlEvent.PAUSE, 0)
                }
            },
            playControllerAction = {
                this.progress = EventPlayController.pause(view)
            },
            playErrorAction = null
        )
    }

    /**
     * The pending command job is cancelled first; the stop itself runs in an untracked coroutine,
     * so the player is stopped even without a parent device.
     */
    fun stopEventVideoStream(view: ESIotVideoView) {
        handleCommandJob?.cancel()
        mainScope.launch {
            EventPlayController.stop(view)
            val device = getParentDevice() ?: return@launch
            getStreamCMD().actionOperate(device, ControlEvent.STOP, 0)
        }
    }

    /**
     * By default, a failure is shown on the view as NETWORK_ERROR; callers pass null to suppress
     * it.
     */
    private fun handleEventVideoStream(
        view: ESIotVideoView,
        eventAction: suspend (ESIotDevice) -> KmmP2pResponse,
        playControllerAction: (ESIotVideoView) -> Unit,
        playErrorAction: ((ESIotVideoView) -> Unit)? = {
            EventPlayController.onError(view, PlayErrorCode.NETWORK_ERROR)
        },
    ) {
        val textureView = view

        handleCommandJob?.cancel()
        handleCommandJob = mainScope.launch {
            // Runs before the device lookup, so the local player changes even when the parent
            // device is missing.
            playControllerAction(textureView)
            val device = getParentDevice()
            mediaLogger.i("ESIotEvent/handleEventVideoStream/device:${device?.deviceSn}")
            device ?: return@launch

            // Only a non-zero code that is not flagged as a timeout is reported as an error.
            sendStartActionForTimes(device, eventAction)?.takeIf { it.code != 0 }?.takeUnless { it.isTimeout }?.let { response ->
                mediaLogger.d("ESIotEvent/handleEventVideoStream/onFailure: ${response.code}, ${response.msg}")
                playErrorAction?.invoke(textureView)
            }
        }
    }

    /**
     * Up to three attempts inside a 30 second limit, with a 2 second delay after each failure,
     * including the third. Three quick failures take about 6 seconds and then yield the timeout
     * response. The device's last error code is discarded, and a hanging call is cut off at 30
     * seconds.
     */
    private suspend fun sendStartActionForTimes(
        device: ESIotDevice,
        eventAction: suspend (ESIotDevice) -> KmmP2pResponse
    ): KmmP2pResponse {
        mediaLogger.i("ESIotEvent/sendStartActionForTimes/start")
        return withTimeoutOrNull(30_000) {
            repeat(3) {
                val result = eventAction(device)
                mediaLogger.i("ESIotEvent/sendStartActionForTimes/result:$result")
                if (result.isSuccess) {
                    return@withTimeoutOrNull result
                }
                delay(2000)
            }
            null
        } ?: KmmP2pResponse().also {
            // Same result code whether the loop ran out of attempts or the 30 second limit
            // expired.
            it.code = ESResult.RequestTimeout.code
            it.msg = "Timeout for sending start event stream cmd"
        }
    }
}
