/*
 * Holds fixed mono settings for audio capture (in) and output (out) as private constants behind
 * static getters, so callers never create an instance. The format and encoding values are raw ints
 * stored here. Only the capture source comes from a platform constant.
 */
package com.galnolor.esiotkit.player.audio;

import android.media.MediaRecorder;

public class BDBAudioConfig {
    /**
     * Changing a value here changes what every caller of the matching getter gets, because no
     * getter checks or derives anything.
     */
    private static final int IN_CHANNEL_COUNT = 1,IN_CHANNEL_FORMAT = 16, IN_ENCODING = 2, IN_SAMPLE_RATE = 16000, IN_BIT_RATES = 32000 ;
    private static final int OUT_CHANNEL_COUNT = 1,OUT_CHANNEL_FORMAT = 4,OUT_SAMPLE_RATE = 16000, OUT_BIT_RATES = 32000, OUT_IS_WITH_ADTS = 1,OUT_ENCODING = 2  ;

    /**
     * Returns the Android MediaRecorder source for voice communication instead of a constant
     * stored with the others.
     */
    public static int getAudioSource() {
        return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }

    public static int getInChannelCount() {
        return IN_CHANNEL_COUNT;
    }

    public static int getInChannelFormat() {
        return IN_CHANNEL_FORMAT;
    }

    public static int getInEncoding() {
        return IN_ENCODING;
    }

    public static int getInSimpleRate() {
        return IN_SAMPLE_RATE;
    }

    public static int getInBitRate() {
        return IN_BIT_RATES;
    }

    public static int getOutChannelCount() {
        return OUT_CHANNEL_COUNT;
    }

    public static int getOutChannelFormat() {
        return OUT_CHANNEL_FORMAT;
    }

    public static int getOutEncoding() {
        return OUT_ENCODING;
    }

    public static int getOutSimpleRate() {
        return OUT_SAMPLE_RATE;
    }

    public static int getOutBitRate() {
        return OUT_BIT_RATES;
    }

    /**
     * Returns 1 as an int flag, not a boolean, so callers compare it as a number.
     */
    public static int outIsWithAdts() {
        return OUT_IS_WITH_ADTS;
    }

}
