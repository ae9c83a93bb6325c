/*
 * Contract for audio recorders with a lifecycle state, start, release and WebSocket arguments,
 * plus defaults: voice-communication source, 16000 Hz, mono, 2 bytes per sample.
 */
package com.galnolor.esiotkit.media.recorder;

import android.media.MediaRecorder;

public interface AudioRecorder {

    enum State {
        READY,
        RECORDING,
        ERROR,
        STOPPED
    }

    int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    int DEFAULT_SAMPLE_RATE = 16000;
    int CHANNELS = 1;
    short RESOLUTION_IN_BYTES = 2;

    State getState();

    void start();

    void release();

    String getWsArgs();

}
