/*
 * Hosts a stream player inflated from a layout and drives it for live view of a device or replay
 * of a recorded event, passing player callbacks on to iPlayerState. The public calls (initPlayer,
 * play, seekPlay, pause, resumePlay, release) set playerState and forward to the stream player.
 * Replay progress is computed in checkProgress from the playback timestamp returned by
 * JNIBaseMedia, measured against startTime. Progress and transfer rate go through two state flows
 * that are collected on the main scope only while the view is attached, so those callbacks arrive
 * only between attach and detach.
 */
package com.galnolor.esiotkit.player.video.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.galnolor.esiotkit.core.R
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.domain.p2p.P2PPingManager
import com.galnolor.esiotkit.media.model.VideoInfo
import com.galnolor.esiotkit.media.player.IPlayerState
import com.galnolor.esiotkit.media.player.P2PStreamPlayer
import com.galnolor.esiotkit.media.player.PlayErrorCode
import com.galnolor.esiotkit.media.player.PlayerState
import com.galnolor.esiotkit.media.player.interfaces.ISuperPlayer
import com.galnolor.esiotkit.media.strategy.MediaStrategyFactory
import com.galnolor.esiotkit.player.video.utils.RealtimeDebugInfo
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.utils.DateUtil
import com.galnolor.esiotkit.support.utils.markEvent
import com.galnolor.esiotkit.support.utils.markLive
import com.weldelia.security.p2p.jni.JNIBaseMedia

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.properties.Delegates

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

import tv.danmaku.eufy.media.player.IMediaPlayer

class ESIotVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "EIotVideoView"
    }

    /**
     * Resolves only after the init block has inflated the layout; initListener is the first
     * caller.
     */
    private val streamPlayer: P2PStreamPlayer by lazy {
        findViewById<P2PStreamPlayer>(R.id.item_ijk_video)
    }

    // 视频播放进度 -- observable
    private val progressFlow = MutableStateFlow(0f)

    // 进度变化小于 0.03 时不刷新进度流，完成时总是刷新
    private var progress by Delegates.observable(0f) { _, _, new ->
        if (new == 1f || !(abs(new - progressFlow.value) < 0.03f)) {
            // The threshold is measured against the last pushed value, not the previous progress.
            // Example: pushed 0.40, then 0.41 is only stored, then 0.45 is pushed. A StateFlow
            // ignores an equal value, so setting 1 twice emits once.
            progressFlow.value = new
        }
    }
    /**
     * Starts at 0, which the rate collector filters out.
     */
    private val rateFlow = MutableStateFlow(0)

    private var rate by Delegates.observable(0) { _, _, new ->
        rateFlow.value = new
    }

    /**
     * Zero means no start is known yet; it is filled from the first playback timestamp in IDLE or,
     * in seekPlay, from the event start time, and reset by initPlayer.
     */
    private var startTime = 0L

    private var endTime = 0L

    /**
     * Last timestamp used by checkProgress, possibly estimated from progress.
     */
    private var currentTime = 0L

    /**
     * Copied from the event duration on each checkProgress pass.
     */
    private var totalTime = 0L

    private var mVideoInfo: VideoInfo.RecvDataBean? = null

    private var event: ESIotEvent? = null

    private var device: ESIotDevice? = null

    /**
     * Receiver of every outward callback; while null they are dropped.
     */
    var iPlayerState: IPlayerState? = null

    /**
     * Read only in initListener, so it must be assigned before a play call to reach the stream
     * player.
     */
    var mOnVideoSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener? = null

    var playerState: PlayerState = PlayerState.IDLE
        private set

    /**
     * Must run before streamPlayer is first used, since that lookup searches the inflated
     * children.
     */
    init {
        View.inflate(context, R.layout.media_video_view_layout, this)
    }

    /**
     * Holds the jobs of the current attach so detach can cancel them and a later attach does not
     * add duplicate collectors.
     */
    private val collectorJobs = mutableListOf<Job>()

    private fun launchCollectors() {
        collectorJobs += mainScope.launch {
            // 视屏播放进度监听
            progressFlow.collectLatest {
                mediaLogger.d("EIotVideoView/observable/progress = $it")
                this@ESIotVideoView.iPlayerState?.onProgress(it)
                // A new collector receives the current value first, so reattaching with progress
                // at 1 calls onCompleted again.
                if (it == 1f) {
                    iPlayerState?.onCompleted()
                }
            }
        }
        collectorJobs += mainScope.launch {
            // 传输速率数据流监听
            rateFlow.collectLatest {
                // Skips the initial 0 and any zero rate report.
                if (it != 0) {
                    mediaLogger.d("EIotVideoView/observable/rate = $it")
                    this@ESIotVideoView.iPlayerState?.onRating(it)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        launchCollectors()
    }

    override fun onDetachedFromWindow() {
        // Cancels before the superclass detach so no callback reaches iPlayerState afterwards.
        collectorJobs.forEach { it.cancel() }
        collectorJobs.clear()
        super.onDetachedFromWindow()
    }

    /**
     * @Desc: 初始化播放器监听
     */
    private fun initListener() {
        // Passes the listener as it is now; a later reassignment takes effect only on the next
        // play.
        streamPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener)
        streamPlayer.setOnInfoListenerSP(mInfoListener)
        // Back to IDLE so checkProgress treats the next nonzero timestamp as the start.
        playerState = PlayerState.IDLE
        streamPlayer.setOnPreparedListenerSP {
            mediaLogger.d("EIotVideoView/ijk onPrepared")
        }
        streamPlayer.setOnErrorListener { _, what, _ ->
            mediaLogger.d("EIotVideoView/ijk onError what = $what")
            onError(PlayErrorCode.DECODE_ERROR)
            false
        }
        streamPlayer.setOnVideoListenerSP(object : ISuperPlayer.OnVideoListener {
            override fun onVideoInfo(videoInfo: VideoInfo.RecvDataBean, rate: Int) {
                mVideoInfo = videoInfo
                mediaLogger.d("EIotVideoView/OnVideoInfo: $videoInfo")
                // Writing the delegated rate pushes it into rateFlow.
                this@ESIotVideoView.rate = rate
            }

            override fun onPlaying() {
                // While playing, progress above 0.98 counts as complete; onWait uses the looser
                // 0.9.
                checkProgress(0.98f)
            }

            override fun onWait() {
                checkProgress(0.9f)
                mediaLogger.d("EIotVideoView/OnWait")
                // checkProgress runs first and may switch to COMPLETED, which suppresses onWaiting
                // here.
                if (playerState == PlayerState.IDLE || playerState == PlayerState.PAUSED || playerState == PlayerState.PLAYING) {
                    this@ESIotVideoView.iPlayerState?.onWaiting()
                }
            }

            override fun onWaitCancel() {
                mediaLogger.d("EIotVideoView/OnWaitCancel")
            }

            override fun onTimeout() {
                mediaLogger.d("EIotVideoView/OnTimeout")
            }
        })
    }

    /**
     * @Desc: 根据当前播放时间戳计算回看进度，进度超过 completeFlag 视为播放完成
     */
    private fun checkProgress(completeFlag: Float) {
        // Paused playback freezes progress and state.
        if (playerState == PlayerState.PAUSED) return
        // Only play(device, event) sets event, so live play computes no progress.
        event?.let {
            currentTime = JNIBaseMedia.getPlayVideoStampTime()
            // No timestamp and no start yet: nothing to measure.
            if (currentTime == 0L && startTime == 0L) return
            // The first timestamp seen in IDLE becomes the reference point, with progress 0.
            if (playerState == PlayerState.IDLE && startTime == 0L && currentTime != 0L) {
                startTime = currentTime
                mediaLogger.d("EIotVideoView/checkProgress/PlayerState.IDLE startTime = $currentTime")
                progress = 0f
                return
            }
            if (startTime != 0L && currentTime == 0L) {
                // Estimates a missing timestamp from progress. Example: start 1000, duration
                // 20000, progress 0.5 gives 11000.
                currentTime = startTime + (it.duration * progress).toLong()
            }
            totalTime = it.duration
            // A second, different timestamp confirms playback has moved and switches to PLAYING,
            // still at 0.
            if (playerState == PlayerState.IDLE && startTime != 0L && currentTime != startTime) {
                progress = 0f
                playerState = PlayerState.PLAYING
                return
            }
            // Absolute difference, so a timestamp before the start counts by its distance.
            // Example: start 1000, current 6000, duration 20000 gives 5000, then progress 0.25.
            var timePorgress = (currentTime - startTime).absoluteValue
            if (timePorgress >= totalTime && progress < 1f) {
                progress = 1f
                playerState = PlayerState.COMPLETED
            } else if (playerState != PlayerState.COMPLETED) {
                progress = timePorgress * 1f / totalTime
                playerState = PlayerState.PLAYING
            }
            // Example: 0.99 while playing exceeds 0.98 and snaps to 1.
            if (progress > completeFlag) {
                progress = 1f
                playerState = PlayerState.COMPLETED
            }
            mediaLogger.d("EIotVideoView/checkProgress/progress = $progress")
        }
    }

    /**
     * @Desc: 错误提示
     */
    internal fun onError(playErrorCode: PlayErrorCode) {
        mediaLogger.e("EIotVideoView/onError: $playErrorCode")
        // ERROR also stops onWait from notifying onWaiting.
        playerState = PlayerState.ERROR
        streamPlayer.stopPlay()
        // Posting defers the callback to the view's message queue, after stopPlay has returned.
        this@ESIotVideoView.post {
            iPlayerState?.onError(playErrorCode)
        }
    }

    /**
     * @Desc: 释放
     */
    internal fun release() {
        playerState = PlayerState.STOPPED
        progress = 0f
        // device is null if no play call has happened yet.
        device?.let {
            P2PPingManager.stopForeverPing(it)
        }
        streamPlayer.stopPlay()
        iPlayerState?.onStopped()
    }

    /**
     * @Desc: 设备直播
     */
    internal fun play(device: ESIotDevice) {
        this.device = device
        initListener()
        mediaLogger.d("EIotVideoView/play: ${device.deviceSn}")
        // A null event makes the factory build the live strategy.
        streamPlayer.init(MediaStrategyFactory.create(device, null))
        streamPlayer.startSP()
    }

    /**
     * @Desc: 回看
     */
    internal fun play(device: ESIotDevice, event: ESIotEvent) {
        this.device = device
        this.event = event
        initListener()
        mediaLogger.d("EIotVideoView/play event: ${device.deviceSn}")
        // The stream player is set up with this event's strategy only in initPlayer, so that call
        // must come first; it also resets startTime and progress.
        streamPlayer.startSP()
    }

    /**
     * @Desc: 截图
     */
    internal fun capture(): Bitmap? {
        return streamPlayer.capture()
    }

    /**
     * @Desc: 录制
     */
    internal fun record(path: String) {
        streamPlayer.startSaveStream(path)
    }

    /**
     * @Desc: 停止录制
     */
    internal fun stopRecord() {
        streamPlayer.stopSaveStream()
    }

    /**
     * @Desc: 静音
     */
    internal fun mute(mute: Boolean) {
        // Only audio is paused or resumed; video keeps playing.
        if (mute) {
            streamPlayer.pauseAudio()
        } else {
            streamPlayer.resumeAudio()
        }
    }

    /**
     * @Desc: 初始化播放器
     */
    internal fun initPlayer(device: ESIotDevice, event: ESIotEvent) {
        progress = 0f
        startTime = 0L
        streamPlayer.init(MediaStrategyFactory.create(device, event))
        // IDLE lets checkProgress capture a fresh startTime from the next timestamp.
        playerState = PlayerState.IDLE
    }

    /**
     * @Desc: 暂停
     */
    internal fun pause() {
        playerState = PlayerState.PAUSED
        streamPlayer.pauseSP()
        iPlayerState?.onPaused()
    }

    /**
     * @Desc: 暂停恢复
     */
    fun resumePlay() {
        // Only a paused player is resumed; any other state is simply relabelled PLAYING.
        if (playerState == PlayerState.PAUSED)
            streamPlayer.resume()
        playerState = PlayerState.PLAYING
    }

    /**
     * @Desc: 移动播放
     */
    internal fun seekPlay(progress: Float) {
        // A paused stream is resumed; otherwise it is started again before seeking.
        if (playerState == PlayerState.PAUSED) {
            streamPlayer.resume()
        } else {
            streamPlayer.startSP()
        }
        playerState = PlayerState.PLAYING
        event?.let {
            if (startTime == 0L) {
                // Without a captured start, the event start time converted by DateUtil is used as
                // the base.
                startTime = DateUtil.toTimeMillis(it.startTime)
            }
            this.progress = progress
            // Target is base plus a fraction of the duration. Example: base T, duration 20000,
            // progress 0.25 seeks to T + 5000.
            streamPlayer.seekPlay(startTime + (it.duration * progress).toLong())
        }
    }

    /**
     * Returns the stored value, which may lead the last value sent to iPlayerState by less than
     * 0.03.
     */
    fun getCurrentProgress() = progress

    /**
     * Null until the first onVideoInfo callback.
     */
    fun getRealWidth() = mVideoInfo?.realVideoWidth

    fun getRealHeight() = mVideoInfo?.realVideoHeight

    fun setAspectRatio(aspectRatio: Float) {
        streamPlayer.initAspectRatio(aspectRatio)
    }

    /**
     * Logs every code; only code 3 does more than log.
     */
    private val mInfoListener = IMediaPlayer.OnInfoListener { iMediaPlayer, what, extra ->
        mediaLogger.d("EIotVideoView/ijk onInfo = $what")
        when (what) {
            10002 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_AUDIO_RENDERING_START:")
            }

            10001 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_VIDEO_ROTATION_CHANGED: $extra")
            }

            701 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_BUFFERING_START:")
            }

            702 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_BUFFERING_END:")
            }

            703 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_NETWORK_BANDWIDTH: $extra")
            }

            800 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_BAD_INTERLEAVING:")
            }

            801 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_NOT_SEEKABLE:")
            }

            3 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_VIDEO_RENDERING_START:")
                // Records the same message under both the live and event markers for the device
                // serial.
                device?.deviceSn?.let {
                    markLive(it, "render first key!!!")
                }
                device?.deviceSn?.let {
                    markEvent(it, "render first key!!!")
                }
                RealtimeDebugInfo.getInstance().processFirstIFrameReceived()
            }

            802 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_METADATA_UPDATE:")
            }

            901 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_UNSUPPORTED_SUBTITLE:")
            }

            902 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_SUBTITLE_TIMED_OUT:")
            }

            700 -> {
                mediaLogger.d("EIotVideoView/mInfoListener MEDIA_INFO_VIDEO_TRACK_LAGGING:")
            }
        }
        // Returns true for every code, handled or not.
        true
    }
}
