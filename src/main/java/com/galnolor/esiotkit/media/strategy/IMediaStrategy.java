package com.galnolor.esiotkit.media.strategy;

import com.galnolor.esiotkit.media.model.MediaAccountInfo;
import com.galnolor.esiotkit.media.model.StreamType;
import com.galnolor.esiotkit.media.player.audio.AnkerAudioParams;
import com.galnolor.esiotkit.media.player.video.AnkerVideoParams;

/**
 * What a player needs to open one stream (live or a recorded event) of a device.
 */
public interface IMediaStrategy {
    MediaAccountInfo getMediaAccountInfo();

    AnkerAudioParams getAudioParam();

    AnkerVideoParams getVideoParams();

    boolean needAudio();

    float getAspectRatio();

    StreamType getStreamType();

    String getUserId();

    int getLiveCommandVersion();

    int getSpeakAudioType(int defaultType);

    int getStreamFormat();

    void initCrypto(int playerId);

    int isVideoResolutionH264();

    void release();
}
