/*
 * Pairs a PCM byte buffer with a separate length for how much of it is used.
 */
package com.galnolor.esiotkit.media.recorder.mode;

/**
 * One buffer of recorded PCM.
 */
public class RawAudioData {
    public final byte[] audioData;
    public final int length;

    public RawAudioData(byte[] audioData, int length) {
        this.audioData = audioData;
        this.length = length;
    }
}
