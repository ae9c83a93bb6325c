package com.galnolor.esiotkit.media.player.audio;

import android.media.MediaCodecInfo;

/**
 * Supplies the AAC-ELD profile and its AudioParam values to the base encoder.
 */
public class EldAacEncode extends  BaseAacEncodeImp {

    @Override
    protected AudioParam getAudioParam() {
        return new AudioParam(16000, 1, 32000);
    }

    @Override
    protected int getAacProfileType() {
        return MediaCodecInfo.CodecProfileLevel.AACObjectELD;
    }
}
