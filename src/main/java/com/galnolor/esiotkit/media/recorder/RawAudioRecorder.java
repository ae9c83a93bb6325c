/*
 * Records PCM through the base class, splits each delivered block into pieces of at most 640 bytes
 * and queues them on a bounded queue. A consumer thread started in init drains the queue into
 * consumeData. consumeData can also write to a file, encodes when an encoder exists for the audio
 * type, and writes the result to the hub channel through P2PClientDelegate. The callback is
 * installed on start and removed on stop. release also interrupts the consumer thread and closes
 * the encoder.
 */
package com.galnolor.esiotkit.media.recorder;

import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.galnolor.esiotkit.media.player.audio.AacUtil;
import com.galnolor.esiotkit.media.player.audio.BaseAacEncode;
import com.galnolor.esiotkit.media.recorder.mode.RawAudioData;
import com.galnolor.esiotkit.media.util.Consumer;
import com.galnolor.esiotkit.p2p.P2PClientDelegate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Audio recorder that splits raw PCM data into chunks of at most 640 bytes, queues them and writes
 * them, encoded when an encoder is available, to a P2P stream.
 */
public class RawAudioRecorder extends AbstractAudioRecorder {

    private static final String TAG = "RawAudioRecorder";
    private FileOutputStream mFileOutputStream;
    private static boolean IS_WRITE_FILE;
    /**
     * Capacity of the queue; LinkedBlockingDeque.offer returns false when the queue is full, so
     * chunks arriving then are dropped rather than blocking the recording thread.
     */
    private static final int DEFAULT_QUEUE_LENGTH = 20;
    private static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private BlockingQueue<RawAudioData> queue;
    private RawConsumer mZAuConsumer;
    private Thread mZAuThread;
    private BaseAacEncode mAacEncode;
    private String mHubSn;
    private int mChannel;
    private int mAudioType;

    private Consumer.IConsumer<RawAudioData> mIConsumer = new Consumer.IConsumer<RawAudioData>() {
        @Override
        public void consume(RawAudioData rawAudioData) {
           consumeData(rawAudioData);
        }
    };

    /**
     * Runs on the recording thread started by the base class, once per successful read.
     */
    private RecorderCallback mRecorderCallback = new RecorderCallback() {
        @Override
        public void audioCallback(byte[] buffer, int length) {
            if (buffer != null && length > 0){
                if (queue.size() > DEFAULT_QUEUE_LENGTH){
                    queue.clear();
                }
               writeData(buffer,length);
            }
        }
    };

    /**
     * Returns early while mHubSn is empty, so recorders built without a hub serial capture audio
     * but send nothing.
     */
    private synchronized void consumeData(RawAudioData rawAudioData) {
        if (rawAudioData == null || rawAudioData.audioData == null || TextUtils.isEmpty(mHubSn)){
            return;
        }
        if (IS_WRITE_FILE && mFileOutputStream != null){
            try {
                mFileOutputStream.write(rawAudioData.audioData, 0, rawAudioData.audioData.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            byte[] encoder = null;
            if (mAacEncode == null) {
                encoder = rawAudioData.audioData;
            } else {
                encoder = mAacEncode.offerEncoder(rawAudioData.audioData);
            }
            // Only payloads longer than 10 and at most 640 bytes are sent: a 640-byte raw chunk
            // with no encoder passes, an 8-byte one is dropped, and a null encoder result is
            // skipped.
            if (encoder != null && encoder.length > 10 && encoder.length <= 640) {
                Log.e("RawAudioRecorder", "writeStream============");
                P2PClientDelegate.getInstance().writeStream(mHubSn, mChannel, encoder, encoder.length, mAudioType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits recursively from the front and keeps the order, e.g. 1500 bytes become 640, 640 and
     * 220; the last piece is the passed array itself, not a copy.
     */
    private void writeData(byte[] data ,int length){
        if (data != null && length > 0){
            if (length > 640){
                byte[] small = new byte[640];
                System.arraycopy(data,0,small,0,small.length);
                queue.offer(new RawAudioData(small,small.length));
                byte[] large = new byte[length - small.length];
                System.arraycopy(data,small.length,large,0,large.length);
                writeData(large,large.length);
            }else {
                queue.offer(new RawAudioData(data,length));
            }
        }
    }

    /**
     * Runs first in the constructor, so the queue and consumer thread exist even if the recorder
     * creation that follows fails.
     */
    private void init() {
        queue = new LinkedBlockingDeque<>(DEFAULT_QUEUE_LENGTH);
        mZAuConsumer = new RawConsumer(queue);
        mZAuConsumer.setIconsumer(mIConsumer);
        mZAuThread = new Thread(mZAuConsumer,"AudioRecorderHandlerThread");
        mZAuThread.setPriority(Thread.NORM_PRIORITY);
        mZAuThread.start();
    }

    /**
     * Constructor for this audio recorder. This has to be called before any audio data can be retrieved
     *
     * @param audioSource Audio source. See {@link android.media.MediaRecorder.AudioSource}
     * @param sampleRate Desired audio sampling rate
     */
    public RawAudioRecorder(int audioSource, int sampleRate) {
        super(audioSource, sampleRate);
        try {
            init();
            int bufferSize = getBufferSize();
            // With a hardware minimum of 1280, bufferSize is 2560, this gives 640, and
            // createBuffer makes a 1280-byte read buffer, half the recorder's buffer.
            int bufferSizeInBytes = bufferSize / 4;
            createRecorder(audioSource, sampleRate, bufferSize);
            createBuffer(bufferSizeInBytes);
            setState(State.READY);
        } catch (Exception e) {
            if (e.getMessage() == null) {
                handleError("Unknown error occurred while initializing recorder");
            } else {
                handleError(e.getMessage());
            }
        }
    }

    /**
     * Convenience constructor, which sets audio source to
     * {@link android.media.MediaRecorder.AudioSource#MIC AudioSource.MIC}
     *
     * @param sampleRate Desired audio sampling rate
     */
    public RawAudioRecorder(int sampleRate) {
        this(AUDIO_SOURCE, sampleRate);
    }

    /**
     * Convenience constructor, which sets audio source to
     * {@link android.media.MediaRecorder.AudioSource#MIC AudioSource.MIC}, and sampling rate to
     * {@link AudioRecorder#DEFAULT_SAMPLE_RATE}
     */
    public RawAudioRecorder() {
        this(AUDIO_SOURCE, DEFAULT_SAMPLE_RATE);
    }

    /**
     * Records from the microphone and writes the audio to the given hub channel.
     */
    public RawAudioRecorder(String hubSn, int channel, int audioType) {
        // The consumer thread is already running when these fields are set, and consumeData
        // ignores data until mHubSn is set.
        this(AUDIO_SOURCE, DEFAULT_SAMPLE_RATE);
        mHubSn = hubSn;
        mChannel = channel;
        mAudioType = audioType;
        // The encoder may be null, and then raw PCM is written unchanged.
        mAacEncode = AacUtil.getEncoder(audioType);
    }

    /**
     * Records from the given audio source and writes the audio to the given hub channel.
     */
    public RawAudioRecorder(String hubSn, int channel, int audioType, int audioSource){
        this(audioSource, DEFAULT_SAMPLE_RATE);
        mHubSn = hubSn;
        mChannel = channel;
        mAudioType = audioType;
        mAacEncode = AacUtil.getEncoder(audioType);
    }

    /**
     * Returns the arguments describing the raw PCM format (layout, rate, format and channels)
     * to be appended to a WebSocket endpoint.
     */
    @Override
    public String getWsArgs() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("content-type=audio/x-raw,");
        sb.append("+layout=(string)interleaved,");
        sb.append("+rate=(int)").append(getSampleRate()).append(",");
        // S16LE matches the 16-bit PCM encoding used by the base class.
        sb.append("+format=(string)S16LE,");
        sb.append("+channels=(int)").append(CHANNELS);
        return sb.toString();
    }

    @Override
    public synchronized void start() {
        // Drops chunks left from a previous session before the callback starts feeding the queue
        // again.
        queue.clear();
        setRecorderCallback(mRecorderCallback);
        super.start();
    }

    @Override
    public synchronized void stop() {
        if (IS_WRITE_FILE && mFileOutputStream != null){
            try {
                mFileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The callback is removed before the queue is cleared, so the recording thread cannot add
        // new chunks after the clear.
        setRecorderCallback(null);
        queue.clear();
        super.stop();
    }

    @Override
    public synchronized void release() {
        // super.release calls stop while recording, which dispatches to this class's override, so
        // the flush and callback removal happen there too.
        super.release();
        if (queue != null){
            queue.clear();
        }
        if (mZAuThread != null && !mZAuThread.isInterrupted()){
            mZAuThread.interrupt();
        }

        if (mAacEncode != null) {
            mAacEncode.close();
            mAacEncode = null;
        }
    }

}
