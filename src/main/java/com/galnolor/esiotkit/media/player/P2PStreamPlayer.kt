/*
 * Plays a peer-to-peer stream in an IjkVideoView by driving a native player through JNIBaseMedia.
 * init stores the media strategy, and initVideo registers listeners with the shared
 * VideoCallbackManager, obtains a native player id, configures crypto, speed, timeouts and codec
 * parameters, and starts native playback. startSP sets a VideoDataSource, and when the view opens
 * it, play starts the view and, if the strategy needs audio, an AudioPlayer. Native events and
 * audio frames are filtered by player id and forwarded to the listeners or the AudioPlayer.
 * stopPlay undoes the setup and zeroes the id so init can run again.
 */
package com.galnolor.esiotkit.media.player

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup

import com.galnolor.esiotkit.media.model.VideoDataSource
import com.galnolor.esiotkit.media.model.VideoInfo
import com.galnolor.esiotkit.media.model.ZAudioData
import com.galnolor.esiotkit.media.player.audio.AudioParam
import com.galnolor.esiotkit.media.player.audio.AudioPlayer
import com.galnolor.esiotkit.media.player.interfaces.ISuperPlayer
import com.galnolor.esiotkit.media.strategy.IMediaStrategy
import com.galnolor.esiotkit.media.util.JsonUtil
import com.galnolor.esiotkit.p2p.VideoCallbackManager
import com.galnolor.esiotkit.p2p.model.BaseCallbackMode
import com.galnolor.esiotkit.support.log.mediaLogger
import com.weldelia.security.p2p.jni.JNIBaseMedia
import com.weldelia.security.p2p.jni.ZMediaJNI
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import tv.danmaku.eufy.media.player.IMediaPlayer
import tv.danmaku.eufy.media.player.widget.IjkVideoView

class P2PStreamPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : IjkVideoView(context, attrs, defStyleAttr, defStyleRes), ISuperPlayer {

    /**
     * Native id returned by setVideoSurface and used in every JNIBaseMedia call; 0 means not
     * initialised, and init only proceeds while it is 0.
     */
    private var mPlayerId: Long = 0

    /**
     * Set by init; supplies aspect ratio, codec parameters, crypto setup and whether audio is
     * needed.
     */
    private var mMediaStrategy: IMediaStrategy? = null
    /**
     * Created lazily by play and rebuilt there when it is null or already released.
     */
    private var mAudioPlayer: AudioPlayer? = null
    private var mOnVideoListener: ISuperPlayer.OnVideoListener? = null

    /**
     * While true, incoming audio frames are dropped and play re-mutes native audio; initVideo
     * resets it to false.
     */
    private var isMute = false

    /**
     * Latest RecvData from a 5009 event, kept for capture to read the stream size.
     */
    private var mVideoInfo: VideoInfo.RecvDataBean? = null

    /**
     * 全局事件监听。
     */
    private val mListener = VideoCallbackManager.VideoEventListener { sessionId: Int, eventType: Int, payload: String? ->
        if (sessionId.toLong() != mPlayerId) {
            // VideoCallbackManager is shared, so events carrying another session id are ignored.
            return@VideoEventListener
        }

        mediaLogger.d("P2PStreamPlayeronEvent: eventType = $eventType payload = $payload")
        // Codes not listed are ignored; 7137, 5009 and 7128 assert a non-null payload, so a null
        // payload on those throws NullPointerException.
        when (eventType) {
            1005 -> onWait()
            7137 -> onVideoMessage(payload!!)
            5009 -> onVideoInfo(payload!!)
            7130 -> onTimeout()
            1006 -> onWaitCancel()
            // recording start event (MP4 init success)
            7114 -> onRecorderSucceed()
            // recording start / prepare / write cancel / write failure events
            7612, 7115, 7116, 7127 -> onRecordeFailed()
            7128 -> onRecorderDuration(payload!!)
        }
    }

    /**
     * Receives recording start, error and duration callbacks; events are dropped while it is null.
     */
    var mOnRecorderListener: ISuperPlayer.OnRecorderListener? = null

    /**
     * Hands this session's audio frames to the AudioPlayer; frames are dropped while muted or
     * before play has created the player.
     */
    private val mAudioDataListener =
        VideoCallbackManager.AudioDataListener { sessionId: Long, data: ByteArray, dataLen: Int, timestamp: Long ->
            if (sessionId != mPlayerId) {
                return@AudioDataListener
            }
            if (mAudioPlayer != null && !isMute) {
                mAudioPlayer?.setDataSource(ZAudioData(data, dataLen, timestamp, 0))
            }
        }



    private fun onRecorderSucceed() {
        mediaLogger.d("P2PStreamPlayeronRecorderSuccessed:")
        if (mOnRecorderListener != null) {
            mOnRecorderListener?.onRecorderStart()
        }
    }

    private fun onRecordeFailed() {
        mediaLogger.d("P2PStreamPlayeronRecordeFailed:")

        if (mOnRecorderListener != null) {
            mOnRecorderListener?.onRecorderError()
        }
    }

    /**
     * Every 7137 event is reported to the video listener as onPlaying.
     */
    private fun onVideoMessage(payload: String) {
        if (mOnVideoListener != null) {
            mOnVideoListener!!.onPlaying()
        }
    }

    /**
     * 视频情况回调
     */
    private fun onVideoInfo(payload: String) {
        var videoInfo: VideoInfo? = null
        // A JsonSyntaxException is printed and treated like a null result, so mVideoInfo keeps its
        // previous value.
        try {
            videoInfo = Gson().fromJson(payload, VideoInfo::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        if (videoInfo == null) {
            return
        }

        // Stored even when no video listener is set, so capture still gets the reported size.
        mVideoInfo = videoInfo.RecvData

        var bps = 0

        if (mOnVideoListener != null) {
            // Video and audio rates are summed, truncated, multiplied by 1024 and divided by 8.
            // For example, 400 + 112 gives 512 and then 65536, which is over 1000 and becomes 65.
            // A sum of 7 gives 896, which stays unscaled.
            val realBitRate =
                (videoInfo.RecvData.realVideoBitRate + videoInfo.RecvData.realAudioBitRate).toInt()
            // byte/s
            bps = realBitRate * 1024 / 8
            if (bps > 1000) {
                // KB/s
                bps /= 1000
            }
            mOnVideoListener?.onVideoInfo(videoInfo.RecvData, bps)
        }
    }

    private fun onRecorderDuration(payload: String) {
        mediaLogger.d("P2PStreamPlayerOnRecorderDuration: payload = $payload")
        // A null result from jsonToObj skips the callback; otherwise retData is integer-divided by
        // 1000, so 12345 is reported as 12.
        val base = JsonUtil.jsonToObj(payload, BaseCallbackMode::class.java)
        if (mOnRecorderListener != null && base != null) {
            mOnRecorderListener!!.onRecorderDuration(base.RecvData.retData / 1000)
        }
    }

    /**
     * onWait, onWaitCancel and onTimeout each forward one native event code to the video listener
     * when one is set.
     */
    private fun onWait() {
        mediaLogger.d("P2PStreamPlayer/OnWait")
        if (mOnVideoListener != null) {
            mOnVideoListener!!.onWait()
        }
    }

    private fun onWaitCancel() {
        mediaLogger.d("P2PStreamPlayer/OnWaitCancel")

        if (mOnVideoListener != null) {
            mOnVideoListener!!.onWaitCancel()
        }
    }

    private fun onTimeout() {
        mediaLogger.d("P2PStreamPlayer/OnTimeout")

        if (mOnVideoListener != null) {
            mOnVideoListener!!.onTimeout()
        }
    }

    /**
     * Runs only from init while mPlayerId is 0; the id obtained here keys all later native calls
     * and the listener filters.
     */
    private fun initVideo(mediaStrategy: IMediaStrategy) {
        initRenders()

        initAspectRatio(mediaStrategy.aspectRatio)

        VideoCallbackManager.getInstance().addVideoEventListener(mListener)
        VideoCallbackManager.getInstance().addAudioDataListener(mAudioDataListener)

        isMute = false
        mPlayerId = JNIBaseMedia.setVideoSurface(null)
        mediaLogger.d("P2PStreamPlayer/play/mPlayerId:" + mPlayerId.toInt())

        // Crypto is set up with the id narrowed to Int, before any native play parameters are set.
        mediaStrategy.initCrypto(mPlayerId.toInt())

        // 设置为1.1倍
        JNIBaseMedia.setSpeedRateFrameTime(mPlayerId, PLAY_SPEED)

        // Passes DEFAULT_TIME_WAIT (3000) and DEFAULT_TIME_OUT (25000) to the native player.
        JNIBaseMedia.setPlayTimeout(mPlayerId, DEFAULT_TIME_WAIT, DEFAULT_TIME_OUT)


        // The strategy's encode type and size feed both the playback and composite settings;
        // startSaveStream later overwrites the composite video settings with the decoder's type.
        mediaStrategy.videoParams?.let {
            JNIBaseMedia.setPlayVideoParams(it.videoEncodeType, it.width, it.height)

            JNIBaseMedia.setCompositeVideoParams(it.videoEncodeType, it.width, it.height, it.frameRate, it.gopSize)
        }

        mediaStrategy.audioParam?.let {
            JNIBaseMedia.setPlayAudioParams(it.mAudioType, it.mChannelCount, it.mSampleRate)
        }

        mediaLogger.d("P2PStreamPlayer/initVideo/startSP: ")
        // The second argument is 1 when the strategy needs no audio. The stream type is sent as
        // its ordinal.
        JNIBaseMedia.startPlay(mPlayerId, if (!mediaStrategy.needAudio()) 1 else 0, mediaStrategy.streamType.ordinal, 1)
        //Debug
        JNIBaseMedia.DebugMediaMetaData(mPlayerId, true)
    }


    /**
     * Sizes the view to the full screen width, with height = width / aspectRatio truncated; for
     * example, 1080 / 1.7778 gives 607. aspectRatio must be positive to give a usable height.
     */
    fun initAspectRatio(aspectRatio: Float) {
        val screenWidth = resources.displayMetrics.widthPixels
        val layoutParams =
            ViewGroup.LayoutParams(screenWidth, (screenWidth / aspectRatio).toInt())
        setLayoutParams(layoutParams)
    }


    private fun prepareRTVideo() {
        // Starts the IJK view and reports onWait without waiting for a native 1005 event.
        super.start()

        if (mOnVideoListener != null) {
            mOnVideoListener!!.onWait()
        }
    }


    /**
     * NAT穿透检测
     */
    fun networkDetect(initStr: String) {
        mediaLogger.d("P2PStreamPlayer/networkDetect:$initStr")
        // Empty input skips the native detection call.
        if (TextUtils.isEmpty(initStr)) {
            return
        }
        ZMediaJNI.PPCS_NetworkDetect(initStr)
    }


    override fun stopPlay() {
        mediaLogger.d("P2PStreamPlayer/stopPlay")
        // Logs every frame of the current call stack, so the caller that stopped playback can be
        // traced.
        for (trace in Throwable().stackTrace) {
            mediaLogger.d("P2PStreamPlayer/stopPlay:" + trace.className + " " + trace.methodName + " " + trace.lineNumber)
        }

        mMediaStrategy?.release()

        // Recording is stopped before native playback stops and before mPlayerId is zeroed,
        // because stopCompositeVideo is keyed by that id.
        stopSaveStream()
        JNIBaseMedia.stopPlay(mPlayerId)
        VideoCallbackManager.getInstance().removeVideoEventListener(mListener)
        VideoCallbackManager.getInstance().removeAudioDataListener(mAudioDataListener)

        if (mAudioPlayer != null) {
            mAudioPlayer?.cleanAudioBuffer()
        }
        // The released AudioPlayer stays in the field; play replaces it when isReleased is true.
        mAudioPlayer?.release()
        // Zero lets a later init call run initVideo again.
        mPlayerId = 0

        super.release(true)
    }

    override fun init(mediaStrategy: IMediaStrategy) {
        // While an id is held, a second init is ignored and the first strategy stays in effect.
        if (mPlayerId != 0L) {
            return
        }
        mMediaStrategy = mediaStrategy
        initVideo(mediaStrategy)
    }

    override fun setOnPreparedListenerSP(listener: IMediaPlayer.OnPreparedListener) {
        setOnPreparedListener(listener)
    }

    override fun setOnInfoListenerSP(listener: IMediaPlayer.OnInfoListener) {
        // The wrapper returns true for every info event, whatever the listener does.
        setOnInfoListener { iMediaPlayer, what, extra ->
            listener.onInfo(iMediaPlayer, what, extra)
            true
        }
    }

    override fun setOnVideoListenerSP(listener: ISuperPlayer.OnVideoListener?) {
        mOnVideoListener = listener
    }

    override fun pauseAudio() {
        JNIBaseMedia.muteAudio(mPlayerId, true)
        // Setting isMute also makes the audio data listener drop incoming frames; the AudioPlayer
        // is paused only when the strategy needs audio.
        isMute = true

        if (mMediaStrategy?.needAudio() == true) {
            mAudioPlayer?.pause()
        }
    }

    override fun resumeAudio() {
        JNIBaseMedia.muteAudio(mPlayerId, false)
        isMute = false

        if (mMediaStrategy?.needAudio() == true) {
            mAudioPlayer?.play()
        }
    }

    override fun startSP() {
        // Playback begins only once the view opens the VideoDataSource set below; play runs at
        // that point.
        setOnOpenListener {
            play()
        }
        setMediaDataSource(VideoDataSource())
    }


    private fun play() {
        mediaLogger.d("P2PStreamPlayer/real play")
        prepareRTVideo()

        if (mMediaStrategy?.needAudio() == true) {
            if (
                mAudioPlayer == null || (mAudioPlayer?.isReleased == true)
            ) {
                // A null audioParam leaves mAudioPlayer null, so audio frames are then dropped.
                mAudioPlayer = mMediaStrategy?.audioParam?.let { param ->
                    AudioPlayer(
                        param.mStreamType,
                        AudioParam(
                            param.mSampleRate, param.mChannelFormat,
                            param.mEncoding
                        )
                    )
                }

                mAudioPlayer?.setmMaxQueueLength(5)
                mAudioPlayer?.setAutoCleanAudioBuffer(true)

                mAudioPlayer?.prepare()
            }
            mAudioPlayer?.play()
        }

        // Re-applies a mute requested by pauseAudio before playback started.
        if (isMute) {
            JNIBaseMedia.muteAudio(mPlayerId, true)
        }
    }

    override fun pauseSP() {
        // Pauses the view and the native player, then discards buffered native, IJK and audio
        // data.
        super.pause()
        JNIBaseMedia.pausePlay(mPlayerId)
        JNIBaseMedia.cleanPlayBuffer(mPlayerId)
        cleanIJKBuffer()
        mAudioPlayer?.cleanAudioBuffer()
    }

    override fun resume() {
        // Resumes the view and the native player; the AudioPlayer is not touched here.
        super.resume()
        JNIBaseMedia.resumePlay(mPlayerId)
    }

    fun seekPlay(mills: Long) {
        mediaLogger.d("P2PStreamPlayer/seekPlay:$mills")
        // The offset is passed unchanged to the native seek.
        JNIBaseMedia.seekPlay(mPlayerId, mills)
    }

    override fun startSaveStream(pathFile: String) {
        mediaLogger.d("P2PStreamPlayer/startSaveVideoSP:$pathFile")
        // Without a strategy, this method does nothing.
        if (mMediaStrategy != null) {
            mMediaStrategy?.videoParams?.let {
                // Uses the decoder's current video and audio types instead of the strategy's
                // encode type set in initVideo.
                JNIBaseMedia.setCompositeVideoParams(JNIBaseMedia.getDecodeVideoType(), it.width, it.height, it.frameRate, it.gopSize)
            }
            mMediaStrategy?.audioParam?.let {
                JNIBaseMedia.setCompositeAudioParams(
                    JNIBaseMedia.getDecodeAudioType(),
                    it.mBitRates,
                    it.mSampleRate,
                    it.mChannelCount
                )
            }

            // The same path fills both file arguments, with DEFAULT_TIME_OUT_SAVE_MP4 (8000) as
            // the timeout. Start, failure and duration arrive later as events 7114,
            // 7612/7115/7116/7127 and 7128.
            JNIBaseMedia.startCompositeVideo(
                mPlayerId,
                pathFile,
                pathFile,
                DEFAULT_TIME_OUT_SAVE_MP4,
                0,
                mMediaStrategy!!.isVideoResolutionH264
            )
        }
    }

    override fun stopSaveStream() {
        mediaLogger.d("P2PStreamPlayer/stopSaveVideoSP:")
        // stopPlay also calls this, so it runs even when no recording was started.
        JNIBaseMedia.stopCompositeVideo(mPlayerId, true)
    }

    fun capture(): Bitmap? {
        // Without video info, the view's own size is used. If the reported width or height is 0,
        // the unscaled bitmap property is returned. Otherwise the reported size is used, so
        // 1920x1080 gives getBitmap(1920, 1080).
        return if (mVideoInfo != null) {
            var width = 0
            var height = 0
            if (mVideoInfo!!.realVideoWidth == 0 || mVideoInfo!!.realVideoHeight == 0) {
                bitmap
            } else {
                width = mVideoInfo!!.realVideoWidth
                height = mVideoInfo!!.realVideoHeight
                getBitmap(width, height)
            }
        } else {
            getBitmap(this.width, this.height)
        }
    }

    companion object {
        private const val TAG = "P2PStreamPlayer"

        private const val DEFAULT_TIME_WAIT = 3000L

        private const val DEFAULT_TIME_OUT = 25000L

        private const val DEFAULT_TIME_OUT_SAVE_MP4: Long = 8000

        private const val PLAY_SPEED: Float = 1.1f
    }
}
