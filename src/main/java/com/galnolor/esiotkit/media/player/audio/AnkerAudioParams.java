/*
 * Mutable set of playback and encoding settings, plus the integer codes for audio formats. The
 * defaults are 16 kHz, mono, 32 kbit/s, 16-bit PCM, the music stream and AAC-LC. Each constructor
 * overload overrides a larger subset of these and leaves the rest at their defaults.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;

public class AnkerAudioParams {

  /**
   * Audio-type codes that AacUtil uses to pick a codec. AAC-LC is 0, which is also the default
   * value of mAudioType.
   */
  public static final int AUDIO_G711A = 1;//G711A
  public static final int AUDIO_G711U = 2;//G711U
  public static final int AUDIO_G726 = 3;//G726
  public static final int AUDIO_LPCM = 4; //LPCM
  public static final int AUDIO_ADPCM = 5;//ADPCM
  public static final int AUDIO_HEAAC = 6;//HEAAC
  public static final int AUDIO_AAC_LC = 0;//AAC-LC
  public static final int AUDIO_AAC_ELD = 7;//AAC-ELD
  public static final int AUDIO_NULL = 15;//null
  public static final int AUDIO_BUTT = 8;  //butt

  public int mSampleRate = 16000;   //采样率  8000,16000
  /**
   * mChannelCount and mChannelFormat are set separately and never cross-checked, so a count of 2
   * together with CHANNEL_OUT_MONO is accepted.
   */
  public int mChannelCount = 1; //声道 1 or 2
  /**
   * The default of 32000 matches the bit rate that AacEncode configures.
   */
  public int mBitRates = 32000;
  /**
   * Channel mask and PCM encoding use the AudioFormat constants that AudioTrack expects.
   */
  public int mChannelFormat = AudioFormat.CHANNEL_OUT_MONO;
  public int mEncoding = AudioFormat.ENCODING_PCM_16BIT;
  public int mStreamType = AudioManager.STREAM_MUSIC;
  public int mAudioType = AUDIO_AAC_LC;

  public AnkerAudioParams() {

  }

  /**
   * Leaves mEncoding, mStreamType and mAudioType at their defaults.
   */
  public AnkerAudioParams(int sampleRate, int channelCount, int channelFormat, int bitRate) {
    mSampleRate = sampleRate;
    mChannelCount = channelCount;
    mBitRates = bitRate;
    mChannelFormat = channelFormat;
  }

  public AnkerAudioParams(int sampleRate, int channelCount, int channelFormat, int bitRate, int streamType) {
    mSampleRate = sampleRate;
    mChannelCount = channelCount;
    mBitRates = bitRate;
    mStreamType = streamType;
    mChannelFormat = channelFormat;
  }

  public AnkerAudioParams(int sampleRate, int channelCount, int channelFormat, int bitRate, int streamType, int audioType) {
    mSampleRate = sampleRate;
    mChannelCount = channelCount;
    mBitRates = bitRate;
    mStreamType = streamType;
    mAudioType = audioType;
    mChannelFormat = channelFormat;
  }

  /**
   * This is the only overload that sets every field. Here encoding comes right after bitRate and
   * before streamType, whereas in the six-argument form streamType directly follows bitRate.
   */
  public AnkerAudioParams(int sampleRate, int channelCount, int channelFormat, int bitRate, int encoding, int streamType, int audioType) {
    mSampleRate = sampleRate;
    mChannelCount = channelCount;
    mBitRates = bitRate;
    mChannelFormat = channelFormat;
    mEncoding = encoding;
    mStreamType = streamType;
    mAudioType = audioType;
  }

  @Override
  public String toString() {
    return "AnkerAudioParams{" +
        "mSampleRate=" + mSampleRate +
        ", mChannelCount=" + mChannelCount +
        ", mBitRates=" + mBitRates +
        ", mChannelFormat=" + mChannelFormat +
        ", mEncoding=" + mEncoding +
        ", mStreamType=" + mStreamType +
        ", mAudioType=" + mAudioType +
        '}';
  }
}
