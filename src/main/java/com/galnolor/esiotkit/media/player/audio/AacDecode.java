/*
 * Decodes ADTS-framed AAC chunks into PCM with an Android MediaCodec decoder set up for 16 kHz
 * mono AAC-LC. The constructor builds the format, derives the two-byte codec-specific data from
 * the sample-rate index, then configures and starts the codec. decode pushes one chunk in and
 * drains whatever PCM is ready at that moment, and release stops the codec. Both public methods
 * are synchronized on the instance. A null mDecoder, from failed creation or after release, makes
 * decode return null.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @description AAC解码
 */
public class AacDecode implements BaseAacDecode {

  private static final int KEY_CHANNEL_COUNT = 1;
  private static final int KEY_SAMPLE_RATE = 16000;
  private MediaCodec mDecoder;
  private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
  private int count=0;

  public AacDecode() {
    try {
      // If creation throws IOException, mDecoder stays null and every later decode returns null.
      mDecoder = MediaCodec.createDecoderByType("audio/mp4a-latm");
      outputStream = new ByteArrayOutputStream();
      int sampleRateType = KEY_SAMPLE_RATE;                       //采样率
      int channelCount = KEY_CHANNEL_COUNT;                       //声道；
      String mime = MediaFormat.MIMETYPE_AUDIO_AAC;             //解码器类型
      MediaFormat mediaFormat = new MediaFormat();
      mediaFormat.setString(MediaFormat.KEY_MIME, mime);
      mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
      mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRateType);
      mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 11025);
      mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
      mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      // The position in this table is the AAC sampling-frequency index written into csd-0; for
      // 16000 the loop finds 8.
      int[] audioSample = {
          96000, 88200, 64000, 48000,
          44100, 32000, 24000, 22050,
          16000, 12000, 11025, 8000
      };
      int sampleIndex = -1;
      for (int i = 0; i < audioSample.length; i++) {
        if (audioSample[i] == KEY_SAMPLE_RATE) {
          sampleIndex = i;
        }
      }

      // This is reached only for a rate missing from the table, and the codec is then left
      // unconfigured and unstarted.
      if (sampleIndex == -1) {
        return;
      }

      ByteBuffer csd = ByteBuffer.allocate(2);
      byte audioProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
      // csd-0 packs the object type (5 bits), the frequency index (4 bits) and the channel count
      // (4 bits). With LC = 2, index 8 and 1 channel, byte 0 is (2<<3)|(8>>1) = 0x14 and byte 1 is
      // ((8<<7)&0x80)|(1<<3) = 0x08.
      byte csd0 = (byte) ((audioProfile << 3) | (sampleIndex >> 1));    //根据mediaFormat中的参数来设置audioProfile，sampleRate，ChannelConfig
      csd.put(csd0);
      csd.position(1);
      byte csd1 = (byte) (((sampleIndex << 7) & 0x80) | (channelCount << 3));
      csd.put(csd1);
      // flip sets the limit to 2 and the position to 0, so the codec reads both bytes.
      csd.flip();

      mediaFormat.setByteBuffer("csd-0", csd); // add csd-0

      //设置这个音频的基本Meta信息
      mDecoder.configure(mediaFormat, null, null, 0);
      mDecoder.start();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public synchronized byte[] decode(byte[] buffer, int len) {
    if (mDecoder == null) {
      return null;
    }

    ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
    ByteBuffer[] outputBuffers = mDecoder.getOutputBuffers();

    try {
      // A zero timeout never blocks: if no input buffer is free, this chunk is dropped without an
      // error. len must fit the buffer's capacity, otherwise put throws and the catch returns
      // null.
      int inputBufferIndex = mDecoder.dequeueInputBuffer(0);
      if (inputBufferIndex >= 0) {
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();
        inputBuffer.put(buffer, 0, len);
        mDecoder.queueInputBuffer(inputBufferIndex, 0, len, 0, 0);
      }
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

      // Output lags input, so early calls can find nothing ready and return an empty array rather
      // than null.
      int outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 0);
      if (outputBufferIndex < 0) {
        count++;
      }
      // Drains every buffer that is ready now. Any negative index, including the format-change and
      // buffer-change notices, ends the loop.
      while (outputBufferIndex >= 0) {
        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
        byte[] outData = new byte[bufferInfo.size];
        outputBuffer.get(outData);
        outputBuffer.clear();
        outputStream.write(outData);
        mDecoder.releaseOutputBuffer(outputBufferIndex, false);
        outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, 0);
      }

    } catch (Exception e) {
      e.printStackTrace();
      return  null;
    }

    // The stream is reset after each call, so the returned array holds only PCM drained during
    // this call.
    byte[] audio = outputStream.toByteArray();
    try {
      outputStream.flush();
      outputStream.reset();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return audio;
  }

  @Override
  public synchronized void release() {
    try {
      if (mDecoder != null) {
        mDecoder.stop();
        mDecoder.release();
      }
      if (outputStream != null) {
        outputStream.flush();
        outputStream.close();
      }
      mDecoder = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
