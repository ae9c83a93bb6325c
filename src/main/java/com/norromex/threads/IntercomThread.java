package com.norromex.threads;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.norromex.ipcProtocol.BaseIO;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Talks to the camera: records the microphone as 8 kHz mono 16-bit PCM and sends it in 40 ms
 * frames on the AV channel until shut down. Starts at once.
 */
public class IntercomThread {

    private static final int SAMPLE_RATE = 8000;
    /** The PCM codec id of the AV frame head, the one the live view plays as PCM. */
    private static final int CODEC_PCM = 1279;
    /** 320 samples of 16 bits: 40 ms at 8 kHz. */
    private static final int FRAME_BYTES = 640;

    private final AtomicBoolean mShutdown = new AtomicBoolean();

    public IntercomThread(int sessionId, byte[] sessionKey) {
        Thread thread = new Thread(() -> record(sessionId, sessionKey), "jsw-intercom");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Any failure (no microphone, no permission, a closed session) ends the intercom quietly.
     */
    @SuppressLint("MissingPermission")
    private void record(int sessionId, byte[] sessionKey) {
        AudioRecord audioRecord = null;
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, FRAME_BYTES * 4));
            audioRecord.startRecording();
            byte[] frame = new byte[FRAME_BYTES];
            while (!mShutdown.get()) {
                int read = audioRecord.read(frame, 0, FRAME_BYTES);
                if (read > 0) {
                    BaseIO.sendAVData(sessionId, CODEC_PCM, frame, read, (byte) 0, true, sessionKey);
                } else {
                    SystemClock.sleep(40);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignore) {
                }
                audioRecord.release();
            }
        }
    }

    public void shutdown() {
        mShutdown.set(true);
    }
}
