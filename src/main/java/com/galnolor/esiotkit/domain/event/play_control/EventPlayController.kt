/*
 * Plays an event clip in a caller-supplied video view and relays the view's player callbacks to
 * one shared delegate. Calls that need a device look up the event's parent device first and do
 * nothing if it is unknown. initPlayer attaches the shared listener. stop clears both the delegate
 * and the listener before releasing the view, so later callbacks reach nobody.
 */
package com.galnolor.esiotkit.domain.event.play_control

import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.entities.event.ESIotPlayerDelegate
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.media.player.IPlayerState
import com.galnolor.esiotkit.media.player.PlayErrorCode
import com.galnolor.esiotkit.media.player.PlayerState
import com.galnolor.esiotkit.player.video.view.ESIotVideoView
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.platform.currentTimeMillis
import com.galnolor.esiotkit.support.platform.runOnMainThread

object EventPlayController {
    /**
     * One delegate serves every view; calling setDelegate replaces the previous one, and stop
     * resets it to null.
     */
    private var _delegate: ESIotPlayerDelegate? = null

    fun setDelegate(delegate: ESIotPlayerDelegate?) {
        this._delegate = delegate
    }

    private val playerListener = object : IPlayerState {
        // Timestamps of the last forwarded progress and rate updates; because they start at 0, the
        // first update of each kind gets through.
        private var calculateProgressTime = 0L
        private var calculateRateTime = 0L

        // Rate updates are forwarded at most once every 200 ms
        override fun onRating(rate: Int) {
            if (currentTimeMillis() - calculateRateTime < 200) {
                return
            }
            calculateRateTime = currentTimeMillis()
            runOnMainThread {
                _delegate?.onRate(rate)
            }
        }

        // Progress updates are forwarded at most once every 200 ms
        override fun onProgress(progress: Float) {
            if (currentTimeMillis() - calculateProgressTime < 200) {
                return
            }
            calculateProgressTime = currentTimeMillis()
            runOnMainThread {
                _delegate?.onProgress(progress)
            }
        }

        // Unlike rate and progress, this callback and the ones after it are not posted to the main
        // thread, so the delegate receives them on whatever thread the player calls from.
        override fun onWaiting() {
            _delegate?.onBuffering()
        }

        override fun onPaused() {
            _delegate?.onPaused()
        }

        override fun onStopped() {
            _delegate?.onStopped()
        }

        override fun onCompleted() {
            _delegate?.onCompleted()
        }

        override fun onError(errorCode: PlayErrorCode) {
            _delegate?.onError(errorCode)
        }

    }

    fun initPlayer(view: ESIotVideoView, event: ESIotEvent) {
        // If the device is unknown, the method returns before the view is initialized or given the
        // listener.
        val device = koin.get<DeviceRepository>().getDeviceBy(event.parentSn) ?: return
        view.initPlayer(device, event)
        view.iPlayerState = playerListener
    }

    fun seek(view: ESIotVideoView, progress: Float) {
        view.seekPlay(progress)
    }

    fun play(view: ESIotVideoView, event: ESIotEvent) {
        val device = koin.get<DeviceRepository>().getDeviceBy(event.parentSn) ?: return
        view.play(device, event)
    }

    fun pause(view: ESIotVideoView): Float {
        view.pause()
        // Progress is read after pausing, so the returned value is where playback stopped.
        return view.getCurrentProgress()
    }

    fun stop(view: ESIotVideoView) {
        // The delegate and listener are cleared before release, so callbacks fired while releasing
        // are dropped.
        _delegate = null
        view.iPlayerState = null
        view.release()
    }

    fun onError(view: ESIotVideoView, playErrorCode: PlayErrorCode) {
        view.onError(playErrorCode)
    }

    fun getPlayerState(view: ESIotVideoView): PlayerState {
        return view.playerState
    }

    fun resume(view: ESIotVideoView) {
        view.resumePlay()
    }


}
