/*
 * Drives a device's live video stream and its recording. startLiveStream marks the service as
 * playing, starts a persistent P2P ping and sets up playback on the view. A coroutine then resends
 * the start command until the device accepts it or 30 s pass. States written to currentState are
 * forwarded to the registered delegate, but a STOPPED state that arrives while isPlaying is still
 * true triggers restart attempts instead of an onStop report. stopLiveStream clears isPlaying and
 * cancels both start jobs before tearing down. stopRecordStream, mute, capture and the size
 * getters use the view stored by the last start, and skip or return null once stop has cleared it.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import android.graphics.Bitmap

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.core.iotmodel.default_service.command.FixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.IFixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ILiveStreamCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.LiveStreamCMD
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.support.P2PFunctions
import com.galnolor.esiotkit.player.video.view.ESIotVideoView
import com.galnolor.esiotkit.support.defaultScope
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.platform.Platform
import com.galnolor.esiotkit.support.platform.isIos
import com.galnolor.esiotkit.support.utils.TimeMeasure
import com.galnolor.esiotkit.support.utils.markLive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The two command objects are this class's only channel to the device: liveStreamServiceCMD starts
 * and ends the live stream, and fixedResolutionCMD starts and ends recording.
 */
open class LiveStreamService(
    private val liveStreamServiceCMD: ILiveStreamCMD = LiveStreamCMD.DEFAULT,
    private val fixedResolutionCMD: IFixedResolutionCMD = FixedResolutionCMD.NULL,
) : ESIotService() {

    /**
     * Set through setPlayDelegate; called from the currentState setter and from the restart job.
     */
    internal var stateDelegate: LiveStreamDelegate? = null
    /**
     * Passed to onBuffering and exposed as currentRate; nothing in this class writes it after the
     * default of 0.
     */
    internal var currentSpeed: Int = 0
    /**
     * Stored by startLiveStream and cleared only inside stopLiveStream's coroutine.
     */
    private var view: ESIotVideoView? = null
    private var sendStartLiveJob: Job? = null
    private var sendStartLiveStreamWhenStopInPlayingJob: Job? = null
    /**
     * True from startLiveStream until stopLiveStream or a failed start; decides whether a STOPPED
     * state restarts the stream or reports onStop.
     */
    private var isPlaying = false
    private var isMuted = false

    override val identifier: String
        get() = "live_stream"

    var currentState: LiveStreamState = LiveStreamState.IDLE
        set(value) {
            // The field is assigned before dispatching, so a delegate that reads currentState
            // inside its callback sees the new value.
            field = value
            mediaLogger.i("LiveStreamService/currentState: $value")
            markLive(device.deviceSn, "live stream state changed: $value")
            when (value) {
                LiveStreamState.BUFFERING -> {
                    stateDelegate?.onBuffering(currentSpeed)
                }

                LiveStreamState.PLAYING -> {
                    // Playback resumed, so pending restart attempts are dropped.
                    sendStartLiveStreamWhenStopInPlayingJob?.cancel()
                    stateDelegate?.onPlaying()
                }

                LiveStreamState.STOPPED -> {
                    if (isPlaying) {
                        sendStartLiveStreamWhenStopInPlaying()
                    } else {
                        stateDelegate?.onStop()
                    }
                }

                LiveStreamState.ERROR -> {
                    stateDelegate?.onError()
                }

                else -> {}
            }
        }

    fun isMuted(): Boolean {
        return isMuted
    }

    val currentRate: Int
        get() {
            return currentSpeed
        }

    fun setPlayDelegate(delegate: LiveStreamDelegate) {
        stateDelegate = delegate
    }

    /**
     * Untyped holder that nothing in this class reads.
     */
    internal var iosPlayDelegateInternal: Any? = null

    fun startLiveStream(
        view: ESIotVideoView,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>) -> Unit
    ) {
        // 标记为正在播放
        this.isPlaying = true

        // Timers are reset first so every later markLive mark is measured from this call.
        TimeMeasure.resetLive(device.deviceSn)
        TimeMeasure.resetIosFirstReceiveVideo(device.deviceSn, device.deviceChannel)
        markLive(device.deviceSn, "start live stream")

        this.view = view
        P2PFunctions.initCrypto()

        P2PPingManager.startForeverPing(device)

        // Playback is set up on the view right away; the start command is sent only afterwards,
        // from the coroutine below.
        this.doPlayInternal(view)

        // Cancelling the previous job keeps a repeated start from leaving two command loops
        // running.
        sendStartLiveJob?.cancel()
        sendStartLiveJob =
            mainScope.launch {
                markLive(device.deviceSn, "send live stream start command")
                val response = sendStartLiveStreamCmdCeaseless()
                // The checks split on code and isTimeout. Code 0 reports success. A nonzero code
                // that is not a timeout, and a timeout, both undo the start (clear isPlaying, stop
                // the ping, stop the view) before calling onFailure.
                if (response.code == 0) {
                    mediaLogger.i("LiveStreamService/startLiveStream/onSuccess")
                    onSuccess()
                }
                if (response.code != 0 && !response.isTimeout) {
                    val code = response.code
                    val msg = response.msg
                    mediaLogger.i(
                        "LiveStreamService/startLiveStream/onFailure: $code, $msg"
                    )
                    isPlaying = false
                    P2PPingManager.stopForeverPing(device)
                    doStopInternal(view)
                    onFailure.responseFailed(code, msg)
                }
                if (response.isTimeout) {
                    mediaLogger.i("LiveStreamService/startLiveStream/onTimeout")
                    isPlaying = false
                    P2PPingManager.stopForeverPing(device)
                    doStopInternal(view)
                    onFailure.timeout()
                }
                markLive(device.deviceSn, "send live stream start command finished, result:$response")
            }
    }

    // Repeats the start command every second until it succeeds; gives up with a timeout response after 30 s.
    private suspend fun sendStartLiveStreamCmdCeaseless(): KmmP2pResponse {
        // If the loop is still running when time runs out, withTimeoutOrNull cancels it and
        // returns null, which becomes a response with code -133 and msg "timeout".
        return withTimeoutOrNull(120 * 250L) {
            sendStartLiveStreamCmdLoop()
        }
            ?: KmmP2pResponse().apply {
                code = -133
                msg = "timeout"
            }
    }

    /**
     * Declared on CoroutineScope so isActive checks the timeout's scope. The first attempt is sent
     * at once and each retry follows a 1 s pause; for example, a device that accepts the third
     * attempt returns after about 2 s plus the command times.
     */
    private suspend fun CoroutineScope.sendStartLiveStreamCmdLoop(): KmmP2pResponse? {
        var response: KmmP2pResponse
        if (!isActive) {
            return null
        }
        response = liveStreamServiceCMD.actionStart(device)
        while (true) {
            mediaLogger.i("LiveStreamService/sendStartLiveStreamCmdCeaseless/response:$response")
            if (response.isSuccess) {
                return response
            } else {
                // The delay is cancellable, so the 30 s timeout usually ends the loop here.
                delay(1 * 1000L)
                if (!isActive) {
                    return null
                }
                response = liveStreamServiceCMD.actionStart(device)
            }
        }
    }

    // The stream stopped while it should still be playing: try to restart it up to three times.
    private fun sendStartLiveStreamWhenStopInPlaying() {
        sendStartLiveStreamWhenStopInPlayingJob?.cancel()
        // Each of the three attempts sends the start command and is followed by a 5 s pause. A
        // non-timeout error reports onStop and keeps retrying; a timeout response reports nothing.
        sendStartLiveStreamWhenStopInPlayingJob = defaultScope.launch {
            repeat(3) {
                mediaLogger.i("LiveStreamService/sendStartLiveStreamWhenStopInPlaying/repeat:$it")
                val response = liveStreamServiceCMD.actionStart(device)
                if (response.code == 0) {
                    mediaLogger.i("LiveStreamService/sendStartLiveStreamWhenStopInPlaying/success")
                    view?.let { videoView ->
                        doPlayInternal(videoView)
                    }
                    // Cancelling its own job ends the repeat at the following delay, so no further
                    // attempts are sent after a success.
                    sendStartLiveStreamWhenStopInPlayingJob?.cancel()
                }
                if (response.code != 0 && !response.isTimeout) {
                    val code = response.code
                    val msg = response.msg
                    mediaLogger.i("LiveStreamService/sendStartLiveStreamWhenStopInPlaying/notSuccess:$code, $msg")
                    stateDelegate?.onStop()
                }
                delay(5000L)
            }
        }
    }

    fun stopLiveStream(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any?>) -> Unit) {
        // isPlaying is cleared before anything else, so a STOPPED state arriving during teardown
        // reports onStop instead of starting a restart.
        isPlaying = false
        sendStartLiveJob?.cancel()
        sendStartLiveStreamWhenStopInPlayingJob?.cancel()

        (device.getService("talk_back_control") as TalkBackService?)?.let {
            if (it.isTalking) {
                it.stopTalk {}
            }
        }

        P2PPingManager.stopForeverPing(device)
        // The view is torn down on the main scope before the end command is sent; handler routes
        // the command result to onSuccess or onFailure.
        mainScope.launch {
            view?.let {
                doStopInternal(it)
            }
            view = null
            val code = liveStreamServiceCMD.actionEnd(device).handler(
                onSuccess = onSuccess,
                onFailure = onFailure
            ).code
            mediaLogger.i("LiveStreamService/stopLiveStream: $code")
        }
    }

    fun starRecordStream(
        view: ESIotVideoView,
        path: String,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any?>) -> Unit
    ) {
        // Recording starts only after fixedResolutionCMD succeeds. On iOS the live start command
        // is also resent and its result ignored, and recording on the given view begins after a 1
        // s pause.
        mainScope.launch {
            val response = fixedResolutionCMD.actionStart(device)
            if (response.code == 0) {
                mediaLogger.i("LiveStreamService/starRecordStream/onSuccess")
                if (Platform.isIos()) {
                    liveStreamServiceCMD.actionStart(device)
                }
                delay(1000)
                doRecordInternal(view, path)
                onSuccess()
            }
            if (response.code != 0 && !response.isTimeout) {
                val code = response.code
                val msg = response.msg
                mediaLogger.i("LiveStreamService/starRecordStream/onFailure: $code, $msg")
                onFailure.responseFailed(code, msg)
            }
            if (response.isTimeout) {
                mediaLogger.i("LiveStreamService/starRecordStream/onTimeout")
                onFailure.timeout()
            }
        }
    }

    fun stopRecordStream(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any?>) -> Unit) {
        // With a stored view, iOS uses the variant that receives the callbacks and other platforms
        // the plain one. The end command is sent in every case, even with no stored view.
        mainScope.launch {
            view?.let {
                if (Platform.isIos()) {
                    doStopRecordInternalBlock(it, onSuccess, onFailure)
                } else {
                    doStopRecordInternal(it)
                }
            }
            val code = fixedResolutionCMD.actionEnd(device).handler(
                onSuccess = onSuccess,
                onFailure = onFailure
            ).code
            mediaLogger.i("LiveStreamService/stopRecordStream: $code")
        }
    }

    fun mute(mute: Boolean) {
        // The flag is stored even when no view is attached; only an attached view is told to
        // change.
        isMuted = mute
        view?.let {
            doMuteInternal(it, mute)
        }
    }

    /**
     * Returns null when no stream view is stored.
     */
    fun capture(): Bitmap? {
        view?.let {
            return doCaptureInternal(it)
        }
        return null
    }

    /**
     * Both size getters are null while no view is stored.
     */
    internal val realWidth: Int?
        get() {
            return view?.let {
                getWidth(it)
            }
        }

    internal val realHeight: Int?
        get() {
            return view?.let {
                getHeight(it)
            }
        }
}
