/*
 * Opens an AudioRecord and attaches the platform's noise suppressor, echo canceller and gain
 * control to its audio session, one for each flag. Each effect is created only when its flag is
 * set and the effect is available, and is kept in a field so release can free it before the
 * recorder itself.
 */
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
    private NoiseSuppressor mNoiseSuppressor;
    private AcousticEchoCanceler mEchoCanceler;
    private AutomaticGainControl mGainControl;

    public SpeechRecord(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize,
                        boolean noiseSuppress, boolean echoCancel, boolean gainControl) {
        super(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        // The effects are bound to this recorder's session id, so they act only on what this
        // instance captures.
        int session = getAudioSessionId();
        // create may give null; the field takes that value and enable skips it.
        if (noiseSuppress && NoiseSuppressor.isAvailable()) enable(mNoiseSuppressor = NoiseSuppressor.create(session));
        if (echoCancel && AcousticEchoCanceler.isAvailable()) enable(mEchoCanceler = AcousticEchoCanceler.create(session));
        if (gainControl && AutomaticGainControl.isAvailable()) enable(mGainControl = AutomaticGainControl.create(session));
    }

    /**
     * The effects are freed and their fields cleared before the recorder is released, so a second
     * release call does not free them again.
     */
    @Override
    public void release() {
        releaseEffect(mNoiseSuppressor);
        releaseEffect(mEchoCanceler);
        releaseEffect(mGainControl);
        mNoiseSuppressor = null;
        mEchoCanceler = null;
        mGainControl = null;
        super.release();
    }

    private static void releaseEffect(android.media.audiofx.AudioEffect effect) {
        if (effect != null) effect.release();
    }

    private static void enable(android.media.audiofx.AudioEffect effect) {
        if (effect != null) effect.setEnabled(true);
    }
}
