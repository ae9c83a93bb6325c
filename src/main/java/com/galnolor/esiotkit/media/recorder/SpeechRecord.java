package com.galnolor.esiotkit.media.recorder;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * An AudioRecord for speech that switches on the platform's noise suppressor, echo canceller and
 * gain control where the device has them.
 */
public class SpeechRecord extends AudioRecord {
    public SpeechRecord(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize,
                        boolean noiseSuppress, boolean echoCancel, boolean gainControl) {
        super(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        int session = getAudioSessionId();
        if (noiseSuppress && NoiseSuppressor.isAvailable()) enable(NoiseSuppressor.create(session));
        if (echoCancel && AcousticEchoCanceler.isAvailable()) enable(AcousticEchoCanceler.create(session));
        if (gainControl && AutomaticGainControl.isAvailable()) enable(AutomaticGainControl.create(session));
    }

    private static void enable(android.media.audiofx.AudioEffect effect) {
        if (effect != null) effect.setEnabled(true);
    }
}
