/*
 * Supplies the fixed media settings for live viewing of a device: account info, audio and video
 * parameters, stream type LIVE and an aspect ratio of 16/9, which the factory may override per
 * model. initCrypto passes the hub serial and channel to the native layer and registers the player
 * as live, and release deinitializes the native cryptography.
 */
package com.galnolor.esiotkit.media.strategy.impl

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.media.model.MediaAccountInfo
import com.galnolor.esiotkit.media.model.StreamType
import com.galnolor.esiotkit.media.player.audio.AnkerAudioParams
import com.galnolor.esiotkit.media.player.video.AnkerVideoParams
import com.galnolor.esiotkit.media.strategy.IMediaStrategy
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.userConfig
import com.weldelia.security.p2p.jni.ZMediaJNI

open class DefaultLiveMediaStrategy(deviceData: ESIotDevice) : IMediaStrategy {

    val DEFAULT_OUT_SIMPLERATE = 16000 //Hz
    val DEFAULT_OUT_CHANNEL_COUNT = 1
    val DEFAULT_OUT_CHANNEL_FORMAT = 4
    val DEFAULT_OUT_SAMPLEBIT = 32_000

    /**
     * Built once at construction from the device and the userId held at that moment, while
     * getUserId reads userConfig on every call.
     */
    var mMediaAccountInfo = MediaAccountInfo(
        deviceData.appConn,
        deviceData.p2pDid,
        deviceData.parentSn,
        deviceData.deviceSn,
        deviceData.deviceName,
        deviceData.deviceChannel,
        userConfig.userId,
    )

    override fun getMediaAccountInfo(): MediaAccountInfo {
        return mMediaAccountInfo
    }

    override fun getAudioParam(): AnkerAudioParams {
        return AnkerAudioParams(
            DEFAULT_OUT_SIMPLERATE,
            DEFAULT_OUT_CHANNEL_COUNT,
            DEFAULT_OUT_CHANNEL_FORMAT,
            DEFAULT_OUT_SAMPLEBIT,
            3,
            15
        )
    }

    override fun getVideoParams(): AnkerVideoParams {
        return AnkerVideoParams(
            0xf,
            -1,
            -1,
            0xf,
            30,
        )
    }

    override fun needAudio(): Boolean {
        return true
    }

    override fun getAspectRatio(): Float {
        return 16 / 9f
    }

    override fun getStreamType(): StreamType {
        return StreamType.LIVE
    }

    override fun getUserId(): String {
        return userConfig.userId
    }

    override fun getLiveCommandVersion(): Int {
        return 0
    }

    /**
     * defaultType is ignored; the type is the same for every device.
     */
    override fun getSpeakAudioType(defaultType: Int): Int {
        return 7
    }

    override fun getStreamFormat(): Int {
        return 0
    }

    override fun initCrypto(playerId: Int) {
        // Unlike the event strategy, nothing is deinitialized or initialized first, and the
        // channel is passed instead of the DID. setPlayID gets true because getStreamType returns
        // LIVE.
        ZMediaJNI.SetSN(mMediaAccountInfo.mHubSn, mMediaAccountInfo.deviceChannel)
        ZMediaJNI.setPlayID(playerId, getStreamType() == StreamType.LIVE)
        mediaLogger.i("initCrypto playerId: $playerId")
    }

    /**
     * Calls deinitCryptography, not the history variant that the event strategy clears.
     */
    override fun release() {
        ZMediaJNI.deinitCryptography()
    }

    /**
     * Returns 0, where the event strategy returns 1.
     */
    override fun isVideoResolutionH264(): Int {
        return 0
    }
}
