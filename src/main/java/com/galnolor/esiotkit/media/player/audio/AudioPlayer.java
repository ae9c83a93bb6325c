/*
 * Plays decoded PCM chunks through an AudioTrack, fed by a bounded queue. setDataSource enqueues
 * on the caller's thread. A worker thread runs ZAuConsumer, which is given the queue and a
 * callback that writes each chunk it receives to the track. Calls must start with prepare, which
 * creates the track and thread and marks the player prepared, followed by play; before prepare,
 * play, pause, stop and setDataSource do nothing. The queue is cleared when it reaches its length
 * cap or, with auto-clean on, when buffered audio runs more than 300 time-stamp units ahead of
 * playback.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.galnolor.esiotkit.media.model.ZAudioData;
import com.galnolor.esiotkit.media.util.Consumer;
import com.galnolor.esiotkit.media.util.ZAuConsumer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @Description 底层数据的解码之后  数据存入队列
 **/
public class AudioPlayer implements IAudio {

  private static final String TAG = "AudioPlayer";
  private BlockingQueue<ZAudioData> queue;

  private AudioTrack mAudioTrack;
  /**
   * Clear threshold used by setDataSource. The deque itself is capped at 500, so a value above 500
   * makes offer drop new chunks once the deque is full instead of clearing it.
   */
  private int mMaxQueueLength = 500;
  /**
   * Time stamp of the chunk last handed to the track, written on the worker thread; a value of 0
   * disables the auto-clean check.
   */
  private long mStartTime;
  private long mEndTime;
  private int playerStatus = AudioStatus.PLAYER_NOT_READY_STATUS;
  private int audioStatus = AudioStatus.AUDIO_NOT_STATUS;
  private int mStreamType;
  private AudioParam mAudioParam;
  private static final int DEFAULT_QUEUE_LENGTH = 500;
  private static final long MAX_BUFFER_TIME = 300;
  private ZAuConsumer mZAuConsumer;
  private Thread mZAuThread;
  //首次播放前需要延时
  private volatile boolean isDelayFirst = true;
  private boolean mAutoClean = false;

  public void setmMaxQueueLength(int mMaxQueueLength) {
    this.mMaxQueueLength = mMaxQueueLength;
  }

  public AudioPlayer(AudioParam audioParam) {
    this(AudioManager.STREAM_VOICE_CALL, audioParam);
  }

  public AudioPlayer(int streamType, AudioParam audioParam) {
    mAudioParam = audioParam;
    mStreamType = streamType;
    queue = new LinkedBlockingDeque<>(DEFAULT_QUEUE_LENGTH);
    //队列消费者，由工作线程驱动
    mZAuConsumer = new ZAuConsumer(queue);
    mZAuConsumer.setIconsumer(mIConsumer);
  }

  /**
   * Synchronized with the lifecycle methods, so a write can't run while release is nulling the
   * track; after release the null track just skips the write.
   */
  private synchronized void writeData(byte[] data) {
    if (mAudioTrack != null && data != null && data.length > 0) {
      try {
        mAudioTrack.write(data, 0, data.length);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private Consumer.IConsumer<ZAudioData> mIConsumer = new Consumer.IConsumer<ZAudioData>() {

    //没有数据的时候阻塞   有数据的时候  run起来
    @Override
    public void consume(ZAudioData product) {
      // Runs on the worker thread. It sleeps 160 ms before the first chunk after each play(),
      // letting the queue fill meanwhile, and the volatile flag makes play's reset visible on this
      // thread.
      if (isDelayFirst) {
        try {
          Thread.sleep(160);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        isDelayFirst = false;
      }
      mStartTime = product.time_stamp;
      writeData(product.data);
    }
  };

  private synchronized void createAudioTrack() {
    // Only the first prepare creates the track; later calls reuse it.
    if (mAudioTrack == null) {
      //声音属性及缓存大小
      int minBufferSize = getMinBufferSize(mAudioParam.mFrequency, mAudioParam.mChannel, mAudioParam.mSampleBit);
      mAudioTrack = new AudioTrack(mStreamType,
          mAudioParam.mFrequency,
          mAudioParam.mChannel,
          mAudioParam.mSampleBit,
          minBufferSize,
          AudioTrack.MODE_STREAM);
    }
  }


  /**
   * Returns AudioTrack's minimum buffer size, or 1152 bytes when the query fails (a result below
   * 1) or the size is not a whole number of frames. For example, mono 16-bit gives 2 bytes per
   * frame, so a reported 1281 falls back to 1152 while 1280 is kept.
   */
  private int getMinBufferSize(int mFrequency, int mChannel, int mSampleBit) {
    int result = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampleBit);
    int channelCount;
    switch (mChannel) {
      case AudioFormat.CHANNEL_OUT_DEFAULT:
      case AudioFormat.CHANNEL_CONFIGURATION_MONO:
      case AudioFormat.CHANNEL_OUT_MONO:
        channelCount = 1;
        break;
      case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
      case AudioFormat.CHANNEL_OUT_STEREO:
        channelCount = 2;
        break;
      default:
        // Covers all non-null XY and XYZ position masks and any other  configuration masks.
        channelCount = Integer.bitCount(mChannel);
    }
    int bytesPerSample;
    // Any encoding other than 8-bit is counted as 2 bytes per sample.
    if (mSampleBit == AudioFormat.ENCODING_PCM_8BIT) {
      bytesPerSample = 1;
    } else {
      bytesPerSample = 2;
    }
    final int bytesPerFrame = bytesPerSample * channelCount;

    // 最小缓存不是整帧或查询失败时使用固定大小
    if ((result % bytesPerFrame) != 0 || result < 1) {
      result = 1152;
    }

    return result;
  }

  private synchronized void createWorkThread() {
    // The thread is created and started once per instance; release interrupts it but does not set
    // the reference back to null.
    if (mZAuThread == null) {
      mZAuThread = new Thread(mZAuConsumer, "PcmAudioThread");
      mZAuThread.setPriority(Thread.NORM_PRIORITY);
      mZAuThread.start();
    }
  }

  private boolean isPlayerAvailable() {
    return playerStatus == AudioStatus.PLAYER_PREPARED_STATUS;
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
    playerStatus = AudioStatus.PLAYER_PREPARED_STATUS;

  }

  @Override
  public synchronized boolean play() {

    try {
      Log.e(TAG, "test play");
      if (!isPlayerAvailable()) {
        return false;
      }
      // Re-arms the 160 ms delay before the next chunk the worker writes.
      isDelayFirst = true;
      audioStatus = AudioStatus.AUDIO_PLAYING_STATUS;
      mAudioTrack.play();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "===== AudioTrack play error");
    }
    // Returns false only when the player is not prepared. Exceptions from the track are logged and
    // the method still returns true, and pause and stop behave the same way.
    return true;
  }


  @Override
  public synchronized boolean pause() {

    try {
      if (!isPlayerAvailable()) {
        return false;
      }
      audioStatus = AudioStatus.AUDIO_PAUSE_STATUS;
      mAudioTrack.pause();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "===== AudioTrack pause error");
    }

    return true;
  }

  @Override
  public synchronized boolean stop() {

    try {
      if (!isPlayerAvailable()) {
        return false;
      }
      audioStatus = AudioStatus.AUDIO_STOP_STATUS;
      mAudioTrack.stop();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "===== AudioTrack stop error");
    }
    return true;
  }

  @Override
  public synchronized void release() {

    try {
      // Pending chunks are discarded before the track is stopped and released.
      queue.clear();
      if (mAudioTrack != null) {
        mAudioTrack.stop();
        mAudioTrack.release();
        mAudioTrack = null;
      }

      if (mZAuThread != null && !mZAuThread.isInterrupted()) {
        mZAuThread.interrupt();
      }

      audioStatus = AudioStatus.AUDIO_NOT_STATUS;
      // The RELEASED status makes isPlayerAvailable false, so setDataSource, play, pause and stop
      // are refused until prepare runs again.
      playerStatus = AudioStatus.PLAYER_RELEASED_STATUS;
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(TAG, "===== AudioTrack release error");
    }

  }

  @Override
  public void setDataSource(ZAudioData data) {
    if (data == null || data.data == null) {
      return;
    }
    if (!isPlayerAvailable()) {
      Log.e(TAG, "playerStatus:" + playerStatus);
      return;
    }

    mEndTime = data.time_stamp;
    // With the default cap, when 500 chunks are already pending they are all dropped and the
    // incoming chunk is queued alone.
    if (queue.size() >= mMaxQueueLength) {
      Log.i(TAG, "setDataSourcesize clear: queue.size() = " + queue.size());
      queue.clear();
    }
    // For example, a last played stamp of 1000 and an incoming stamp of 1350 give 350 > 300. The
    // backlog is dropped and mStartTime reset to 0, which pauses the check until the worker plays
    // another chunk.
    if (mAutoClean && mStartTime != 0 ) {
      if (mEndTime - mStartTime > MAX_BUFFER_TIME) {
        Log.i(TAG, "setDataSourcesize clear: mEndTime - mStartTime = " + (mEndTime - mStartTime));
        mStartTime = 0;
        queue.clear();
      }
    }
    // offer never blocks; it returns false and drops the chunk if the deque is full.
    queue.offer(data);
  }

  public void cleanAudioBuffer() {
    Log.i(TAG, "cleanAudioBuffer " + (mEndTime - mStartTime));
    // Zeroing both stamps also disables the auto-clean check until the next chunk is played.
    mStartTime = 0;
    mEndTime = 0;
    queue.clear();
  }

  public void setAutoCleanAudioBuffer(boolean autoClean) {
    mAutoClean = autoClean;
  }

  public boolean isReleased() {
    return playerStatus == AudioStatus.PLAYER_RELEASED_STATUS;
  }
}
