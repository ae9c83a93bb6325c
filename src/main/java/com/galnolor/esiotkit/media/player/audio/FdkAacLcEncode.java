package com.galnolor.esiotkit.media.player.audio;

import android.media.MediaCodecInfo;

/**
 * Same AudioParam values as the ELD encoder; only the profile differs (AAC-LC).
 */
public class FdkAacLcEncode extends BaseAacEncodeImp{
    @Override
    protected AudioParam getAudioParam() {
        return new AudioParam(16000, 1, 32000);
    }

    @Override
    protected int getAacProfileType() {
        return MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    }
}
