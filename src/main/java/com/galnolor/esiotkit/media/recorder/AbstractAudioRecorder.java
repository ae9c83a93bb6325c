/*
 * Captures mono 16-bit PCM from a SpeechRecord on a background thread and hands each successfully
 * read block, as a fresh copy, to the registered RecorderCallback. A subclass prepares it by
 * calling getBufferSize, createRecorder and createBuffer before start. start launches a thread
 * running recorderLoop, which reads into the shared mBuffer until the recorder leaves the
 * recording state or a read fails. A failed read, start or stop goes through handleError, which
 * releases the recorder, clears the callback and sets State.ERROR. Delivering to the callback and
 * replacing it are both synchronized on the instance.
 */
package com.galnolor.esiotkit.media.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

/**
 * Abstract recorder that reads audio buffers from a {@link SpeechRecord} (an {@link AudioRecord})
 * and passes copies of them to the registered {@link RecorderCallback}.
 */
public abstract class AbstractAudioRecorder implements AudioRecorder {

    private static final String TAG = "AbstractAudioRecorder";

    /**
     * Factor applied to the hardware minimum in getBufferSize, so the recorder gets twice the
     * smallest buffer it accepts.
     */
    private static final int BUFFER_SIZE_MUTLIPLIER = 2;
    private static final int RESOLUTION = AudioFormat.ENCODING_PCM_16BIT;

    private final int mSampleRate;

    /**
     * Null until createRecorder runs and again after release; getSpeechRecordState reports null as
     * uninitialized, so start and stop refuse to run.
     */
    private SpeechRecord mRecorder = null;
    private State mState;
    private byte[] mBuffer;
    private double mAvgEnergy = 0.0;
    private RecorderCallback mRecorderCallback;

    protected AbstractAudioRecorder(int audioSource, int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    /**
     * Must run before start; throws when the new recorder does not reach STATE_INITIALIZED, which
     * the RawAudioRecorder constructor catches and turns into State.ERROR.
     */
    protected void createRecorder(int audioSource, int sampleRate, int bufferSize) {
        mRecorder = new SpeechRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, RESOLUTION, bufferSize, true, true, true);
        if (getSpeechRecordState() != SpeechRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("SpeechRecord initialization failed");
        }
    }

    /**
     * The buffer length is the argument times 2 bytes per sample, and recorderLoop requests
     * exactly this many bytes on each read.
     */
    protected void createBuffer(int bufferSizeInBytes) {
        mBuffer = new byte[bufferSizeInBytes * RESOLUTION_IN_BYTES /* bytes */];
    }

    /**
     * ERROR_BAD_VALUE throws, but a plain ERROR is only logged and the minimum becomes 0, so the
     * method then returns 0.
     */
    protected int getBufferSize() {
        int minBufferSize = SpeechRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, RESOLUTION);
        if (minBufferSize == SpeechRecord.ERROR_BAD_VALUE) {
            throw new IllegalArgumentException("SpeechRecord.getMinBufferSize: parameters not supported by hardware");
        } else if (minBufferSize == SpeechRecord.ERROR) {
            Log.e(TAG, "SpeechRecord.getMinBufferSize: unable to query hardware for output properties");
            minBufferSize = 0;
        }
        int bufferSize = BUFFER_SIZE_MUTLIPLIER * minBufferSize;
        Log.i(TAG, "SpeechRecord buffer size: " + bufferSize + ", min size = " + minBufferSize);
        return bufferSize;
    }

    protected int getSampleRate() {
        return mSampleRate;
    }

    /**
     * Success is 0 and every failure is negative: the platform's own negative code, -100 when more
     * bytes came back than were requested, -200 when none did, so recorderLoop stops on any
     * failure.
     */
    protected int getStatus(int actualRead, int expectedRead) {
        Log.i(TAG, "Read bytes: request/actual: " + expectedRead + "/" + actualRead);
        if (actualRead < 0) {
            Log.e(TAG, "AudioRecord error: " + actualRead);
            return actualRead;
        } else if (actualRead > expectedRead) {
            Log.e(TAG, "Read more bytes than is buffer length:" + actualRead + ": " + expectedRead);
            return -100;
        } else if (actualRead == 0) {
            Log.e(TAG, "Read zero bytes");
            return -200;
        } else {
            return 0;
        }
    }

    /**
     * Only the actualRead bytes are copied into a new array, so the callback never sees the shared
     * buffer being overwritten by the next read; sendAudioData checks the callback again under the
     * lock because it can be cleared in between.
     */
    protected int read(SpeechRecord audioRecord, byte[] buffer) {
        int expectedRead = buffer.length;
        int actualRead = audioRecord.read(buffer, 0, expectedRead);
        int status = getStatus(actualRead, expectedRead);
        if (status == 0) {
            if (actualRead > 0 && mRecorderCallback != null) {
                byte[] pdata = new byte[actualRead];
                System.arraycopy(buffer, 0, pdata, 0, actualRead);
                sendAudioData(pdata, actualRead);
            }
        }
        return status;
    }

    private synchronized void sendAudioData(byte[] pdata, int actualRead) {
        if (mRecorderCallback != null && actualRead > 0) {
            mRecorderCallback.audioCallback(pdata, actualRead);
        }
    }

    public synchronized void setRecorderCallback(RecorderCallback recorderCallback) {
        this.mRecorderCallback = recorderCallback;
    }

    @Override
    public State getState() {
        return mState;
    }

    protected void setState(State state) {
        this.mState = state;
    }

    /**
     * Stops recording if needed, releases the underlying recorder and removes the callback.
     */
    @Override
    public synchronized void release() {
        if (mRecorder != null) {
            // Recording is stopped before the native release.
            if (mRecorder.getRecordingState() == SpeechRecord.RECORDSTATE_RECORDING) {
                stop();
            }
            mRecorder.release();
            mRecorder = null;
        }
        setRecorderCallback(null);
    }

    @Override
    public void start() {
        if (getSpeechRecordState() == SpeechRecord.STATE_INITIALIZED) {
            mRecorder.startRecording();
            if (mRecorder.getRecordingState() == SpeechRecord.RECORDSTATE_RECORDING) {
                setState(State.RECORDING);
                // The thread keeps this local reference, so release setting mRecorder to null does
                // not affect the loop's own recorder.
                final SpeechRecord recorder = mRecorder;
                new Thread() {
                    @Override
                    public void run() {
                        recorderLoop(recorder);
                    }
                }.start();
            } else {
                handleError("startRecording() failed");
            }
        } else {
            handleError("start() called on illegal state");
        }
    }

    /**
     * When the recorder is not recording this goes to handleError, which releases everything;
     * release calls stop only while recording, so the two never call each other in a loop.
     */
    public void stop() {
        if ((getSpeechRecordState() == SpeechRecord.STATE_INITIALIZED) &&
                (mRecorder.getRecordingState() == SpeechRecord.RECORDSTATE_RECORDING)) {
            try {
                mRecorder.stop();
                setState(State.STOPPED);
            } catch (IllegalStateException e) {
                handleError("native complete() called in illegal state: " + e.getMessage());
            }
        } else {
            handleError("complete() called in illegal state");
        }
    }

    /**
     * The recording state is checked before every read, so after stop the loop ends once the read
     * in progress returns.
     */
    protected void recorderLoop(SpeechRecord audioRecord) {

        while (true) {
            if (audioRecord.getRecordingState() != SpeechRecord.RECORDSTATE_RECORDING) {
                break;
            }
            int status = read(audioRecord, mBuffer);

            if (status < 0) {
                handleError("status = " + status);
                break;
            }
        }
    }

    /**
     * release runs first because it can call stop, which sets STOPPED; setting ERROR afterwards
     * makes ERROR the final state.
     */
    protected void handleError(String errorDescription) {
        release();
        setState(State.ERROR);
        Log.e(TAG, errorDescription);
    }

    private int getSpeechRecordState() {
        return mRecorder == null ? SpeechRecord.STATE_UNINITIALIZED : mRecorder.getState();
    }

    private static short getShort(byte argB1, byte argB2) {
        return (short) (argB1 | (argB2 << 8));
    }
}
