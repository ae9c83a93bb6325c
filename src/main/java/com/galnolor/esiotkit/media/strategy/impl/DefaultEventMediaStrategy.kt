/*
 * Supplies the fixed media settings for playing back a recorded event: account info, audio and
 * video parameters, stream type RECORD and an aspect ratio of 16/9. initCrypto resets and sets up
 * the native history cryptography with the hub serial and DID, and release tears it down again, so
 * release should follow initCrypto once playback ends.
 */
package com.galnolor.esiotkit.media.strategy.impl

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.media.model.MediaAccountInfo
import com.galnolor.esiotkit.media.model.StreamType
import com.galnolor.esiotkit.media.player.audio.AnkerAudioParams
import com.galnolor.esiotkit.media.player.video.AnkerVideoParams
import com.galnolor.esiotkit.media.strategy.IMediaStrategy
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.userConfig
import com.weldelia.security.p2p.jni.ZMediaJNI

open class DefaultEventMediaStrategy(deviceData: ESIotDevice, event: ESIotEvent) : IMediaStrategy {

    /**
     * These four values are passed in this order as the first arguments of AnkerAudioParams in
     * getAudioParam.
     */
    val DEFAULT_OUT_SIMPLERATE = 16000
    val DEFAULT_OUT_CHANNEL_COUNT = 1
    val DEFAULT_OUT_CHANNEL_FORMAT = 4
    val DEFAULT_OUT_SAMPLEBIT = 32_000

    /**
     * Built once at construction from the device and the userId held at that moment, while
     * getUserId reads userConfig on every call, so the two can differ if the user changes
     * afterwards.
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
        return StreamType.RECORD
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

    /**
     * Deinit before init makes a repeated call start from a fresh history state. setPlayID gets
     * false here because getStreamType returns RECORD, unless a subclass overrides it.
     */
    override fun initCrypto(playerId: Int) {
        ZMediaJNI.deinitHistoryCryptography()
        ZMediaJNI.initHistoryCryptography()
        ZMediaJNI.SetHistorySN(mMediaAccountInfo.mHubSn, mMediaAccountInfo.mDidStr)
        ZMediaJNI.setPlayID(playerId, getStreamType() == StreamType.LIVE)
        mediaLogger.i("initCrypto playerId: $playerId")
    }

    /**
     * Clears only the history cryptography that initCrypto sets up.
     */
    override fun release() {
        ZMediaJNI.deinitHistoryCryptography()
    }

    /**
     * Returns 1, where the live strategy returns 0.
     */
    override fun isVideoResolutionH264(): Int {
        return 1
    }
}
