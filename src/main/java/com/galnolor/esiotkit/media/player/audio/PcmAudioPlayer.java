/*
 * Plays streamed audio chunks through an AudioTrack at 16 kHz, mono, 16-bit PCM. setDataSource
 * puts ZAudioData into a bounded queue. A ZAuConsumer thread, started in prepare, passes each item
 * to mIConsumer, which decodes it through AacUtil and writes the PCM to the track. prepare must
 * run first: setDataSource, play, pause and stop do nothing until playerStatus is 2, and release
 * sets it to 3. Public methods and decoder state share the instance monitor.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.galnolor.esiotkit.media.model.ZAudioData;
import com.galnolor.esiotkit.media.util.Consumer;
import com.galnolor.esiotkit.media.util.ZAuConsumer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class PcmAudioPlayer implements IAudio {
    private static final String TAG = "PcmAudioPlayer";
    private AudioTrack mAudioTrack;
    private AudioParam mAudioParam;
    private Thread mZAuThread;
    private ZAuConsumer mZAuConsumer;
    private static final int DEFAULT_QUEUE_LENGTH = 100;
    private BlockingQueue<ZAudioData> queue;
    /**
     * 0 before prepare, 2 once prepared, 3 after release.
     */
    private int playerStatus = 0;
    /**
     * 7 at start and after release; play, pause and stop set 4, 5 and 6.
     */
    private int audioStatus = 7;
    /**
     * Written by play on the caller's thread and cleared by the consumer thread, hence volatile.
     */
    private volatile boolean isDelayFirst = true;
    /**
     * Once non-negative, this type overrides every chunk's audio_type, so after the first chunk
     * all later chunks decode with that first type.
     */
    private int mAudioType = -1;//-1无值

    public PcmAudioPlayer(){
        mAudioParam = new AudioParam(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        queue = new LinkedBlockingDeque<>(DEFAULT_QUEUE_LENGTH);
        mZAuConsumer = new ZAuConsumer(queue);
        mZAuConsumer.setIconsumer(mIConsumer);

    }

    public PcmAudioPlayer(int audioType){
        mAudioParam = new AudioParam(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        queue = new LinkedBlockingDeque<>(DEFAULT_QUEUE_LENGTH);
        mZAuConsumer = new ZAuConsumer(queue);
        mZAuConsumer.setIconsumer(mIConsumer);
        this.mAudioType = audioType;
    }

    /**
     * 消费者 取出数据写入 AudioTrack
     */
    private Consumer.IConsumer<ZAudioData> mIConsumer = (ZAudioData source) -> {
        // Sleeps 160 ms before the first chunk after each play, because play sets the flag again.
        if (isDelayFirst) {
            try {
                Thread.sleep(160);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isDelayFirst = false;
        }
        if(this.mAudioType >= 0){
            source.audio_type = this.mAudioType;
        }
        writeData(source.data, source.audio_type);
    };

    private void writeData(byte[] data, int audioType){
        AudioTrack track;
        byte[] decodeData = null;
        synchronized (this) {
            if(this.mAudioType < 0){
                this.mAudioType = audioType;
            }
            track = mAudioTrack;
            // With no track (before prepare or after release) or an empty chunk, nothing is
            // decoded or written.
            if (track != null && data != null && data.length > 0) {
                try {
                    decodeData = decode(data, audioType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The write may block while the track is paused, so it runs without holding the monitor.
        if (track != null && decodeData != null && decodeData.length > 0) {
            try {
                track.write(decodeData, 0, decodeData.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void createAudioTrack() {
        if (mAudioTrack == null) {
            // If AudioTrack rejects these parameters, the exception is caught and mAudioTrack
            // stays null. Playback calls still return true, but no audio is written.
            final int minBuffSize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency, mAudioParam.mChannel, mAudioParam.mSampleBit);
            try {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioParam.mFrequency, mAudioParam.mChannel, mAudioParam.mSampleBit, minBuffSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
            }
        }

    }

    private synchronized void createWorkThread() {
        // Only one worker is ever created; later prepare calls reuse it.
        if (mZAuThread == null) {
            mZAuThread = new Thread(mZAuConsumer, "PcmAudioThread");
            mZAuThread.setPriority(Thread.NORM_PRIORITY); //优先级
            mZAuThread.start();
        }
    }

    private synchronized boolean isPlayerAvailable() {
        return playerStatus == 2;
    }

    @Override
    public synchronized int getAudioStatus() {
        return audioStatus;
    }

    @Override
    public synchronized int getPlayerStatus() {
        return playerStatus;
    }

    @Override
    public synchronized void prepare() {
        createAudioTrack();
        createWorkThread();
        playerStatus = 2;
    }

    @Override
    public synchronized boolean play() {
        if (!isPlayerAvailable()) {
            return false;
        }
        isDelayFirst = true;
        audioStatus = 4;
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }
        return true;
    }

    @Override
    public synchronized boolean pause() {
        if (!isPlayerAvailable()) {
            return false;
        }
        audioStatus = 5;
        if (mAudioTrack != null) {
            mAudioTrack.pause();
        }
        return true;
    }

    @Override
    public synchronized boolean stop() {
        if (!isPlayerAvailable()) {
            return false;
        }
        audioStatus = 6;
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
        return true;
    }

    @Override
    public synchronized void release() {
        queue.clear();
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        // Interrupting signals the consumer thread; queue.clear above drops any chunks it had not
        // taken yet.
        if (mZAuThread != null && !mZAuThread.isInterrupted()) {
            mZAuThread.interrupt();
        }
        if(mAacDecode != null){
            mAacDecode.release();
            mAacDecode = null;
        }
        audioStatus = 7;
        playerStatus = 3;
    }

    @Override
    public synchronized void setDataSource(ZAudioData path) {
        if(path == null || path.data == null) return ;
        if (!isPlayerAvailable()) {
            return;
        }
        // When 100 chunks are pending, the whole backlog is discarded before adding, so the new
        // chunk is the only one left and the producer never blocks.
        if (queue.size() >= DEFAULT_QUEUE_LENGTH) {
            queue.clear();
        }
        queue.offer(path);
    }

    private BaseAacDecode mAacDecode;
    private byte[] decode(byte[] rawAudio, int audioType) {
        // AacUtil returns the decoder to use for this type, given the current one, and it replaces
        // mAacDecode. When it is null, the raw bytes are written unchanged as PCM.
        this.mAacDecode = AacUtil.getDecoder(audioType, mAacDecode);
        return mAacDecode != null ? mAacDecode.decode(rawAudio, rawAudio.length) : rawAudio;
    }

    public int getAudioType(){
        return this.mAudioType;
    }

}
