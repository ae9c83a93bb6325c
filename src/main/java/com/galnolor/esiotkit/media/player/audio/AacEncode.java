/*
 * Encodes PCM into AAC-LC with an Android MediaCodec encoder fixed at 16 kHz, mono and 32 kbit/s,
 * and puts a 7-byte ADTS header in front of each output packet so each packet can stand alone.
 * offerEncoder blocks until an input buffer is free and queues the whole input with a frame
 * counter as its timestamp. It then drains the ready packets into a shared stream that is emptied
 * before it returns. The header fields in addADTStoPacket must match the rate and channel count
 * chosen in the constructor. close stops the codec and sets it to null, after which offerEncoder
 * returns null.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @description AacEncode
 **/
public class AacEncode implements BaseAacEncode {

  private String mediaType = "OMX.google.aac.encoder";
  private MediaCodec mediaCodec;                      //编码器
  private ByteBuffer[] inputBuffers = null;           //输入
  private ByteBuffer[] outputBuffers = null;          //输出
  private MediaCodec.BufferInfo bufferInfo;                     //输出缓冲信息
  private ByteArrayOutputStream outputStream;         //输出流
  private long presentationTimeUs = 0;

  public AacEncode() {
    try {
      mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
      outputStream = new ByteArrayOutputStream();
    } catch (IOException e) {
      // The early return leaves mediaCodec null, so offerEncoder returns null.
      e.printStackTrace();
      return;
    }

    int[] bitRates = new int[]{
        64000, 96000, 128000, 32000, 8000
    };

    int[] audioSample = {
        16000, 8000, 11025, 22050, 44100, 48000
    };
    // samplingRate is 16000 and bitRates[3] below is 32000. The ADTS frequency index 8 in
    // addADTStoPacket stands for 16000, so the rate here and that index must change together.
    int samplingRate = audioSample[0];

    //设置编码器的基本属性
    MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, samplingRate, 1);
    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRates[3]);
    // Asks for input buffers of up to 1 MiB, because offerEncoder puts the whole input into one
    // buffer.
    mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
    //设置这个MediaCodec的媒体格式
    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    //开始编码
    mediaCodec.start();
    // The buffer arrays are fetched once after start and indexed by the indices that dequeue
    // returns.
    inputBuffers = mediaCodec.getInputBuffers();
    outputBuffers = mediaCodec.getOutputBuffers();
    bufferInfo = new MediaCodec.BufferInfo();
  }

  @Override
  public synchronized void close() {
    if (mediaCodec == null) {
      return;
    }
    try {
      mediaCodec.stop();
      mediaCodec.release();
      outputStream.flush();
      outputStream.close();
      mediaCodec = null;
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public synchronized byte[] offerEncoder(byte[] input) {
    if (mediaCodec == null) {
      return null;
    }
    byte[] chunkAudio = null;
    //这个和解码是一样的 先找出对应有效数据的位置  之后拿出来
    try {
      int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);//获取可用的inputBuffer -1代表一直等待，0表示不需要等待 建议-1,避免丢帧
      if (inputBufferIndex >= 0) {
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();
        // Input longer than the buffer's capacity throws here; the catch below then leaves
        // chunkAudio null, so the call returns null.
        inputBuffer.put(input);
        inputBuffer.limit(input.length);
        // Timestamps are the call count 0, 1, 2 and so on, passed unchanged through
        // computePresentationTime rather than derived from the audio's duration.
        long endTime = computePresentationTime(presentationTimeUs);
        mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, endTime, 0);
        presentationTimeUs += 1;
      }
      int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
      while (outputBufferIndex >= 0) {
        // Codec-config buffers carry no audio. They are released and skipped, because each
        // packet's ADTS header already states the profile, rate and channels.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
          outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
          continue;
        }
        int outBitsSize = bufferInfo.size;
        // For example, a 300-byte raw frame gives a 307-byte packet, with the header at bytes 0–6
        // and the payload copied in from offset 7.
        int outPacketSize = outBitsSize + 7; // 7 is ADTS size
        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
        outputBuffer.position(bufferInfo.offset);
        outputBuffer.limit(bufferInfo.offset + outBitsSize);

        byte[] outData = new byte[outPacketSize];
        addADTStoPacket(outData, outPacketSize);
        outputBuffer.get(outData, 7, outBitsSize);
        outputBuffer.position(bufferInfo.offset);
        outputStream.write(outData);
        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
      }
      // Every packet drained in this call is concatenated; if nothing was ready, the result is an
      // empty array.
      chunkAudio = outputStream.toByteArray();
      outputStream.flush();
      outputStream.reset();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return chunkAudio;
  }


  /**
   * Add ADTS header at the beginning of each and every AAC packet. This is needed as MediaCodec encoder generates a
   * packet of raw AAC data. Note the packetLen must count in the ADTS header itself.
   */
  private void addADTStoPacket(byte[] packet, int packetLen) {
    // With packetLen 307: byte 2 = (1<<6)+(8<<2)+(1>>2) = 0x60, byte 3 = (1<<6)+(307>>11) = 0x40,
    // byte 4 = (307&0x7FF)>>3 = 38, and byte 5 = ((307&7)<<5)+0x1F = 0x7F. The 13-bit frame length
    // is split across bytes 3–5, so packetLen must stay below 8192.
    int profile = 2; // AAC LC
    int freqIdx = 8; // 8: 16.0KHz
    int chanCfg = 1; // mono
    // Byte 0
    packet[0] = (byte) 0xFF;
    // Byte 1
    packet[1] = (byte) 0xF9;
    // Byte 2
    packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
    // Byte 3
    packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
    // Byte 4
    packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
    // Byte 5
    packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
    // Byte 6
    packet[6] = (byte) 0xFC;
  }

  /**
   * Generate encoder presentation time stamp.
   * 先用相对时间计算吧
   */
  private long computePresentationTime(long frameIndex) {
    return frameIndex;
  }
}
