/*
 * Holds the PCM format that AudioPlayer hands to AudioTrack: the sample rate in Hz, an AudioFormat
 * channel mask and an AudioFormat encoding constant, plus a device serial string.
 */
package com.galnolor.esiotkit.media.player.audio;

public class AudioParam {
  public int mFrequency;
  public int mChannel;
  public int mSampleBit;
  public String deviceSn;

  public AudioParam() {
  }

  public AudioParam(int frequency, int channel, int sampleBit) {
    mFrequency = frequency;
    mChannel = channel;
    mSampleBit = sampleBit;
  }

  @Override
  public String toString() {
    return "AudioParam{" +
        "mFrequency=" + mFrequency +
        ", mChannel=" + mChannel +
        ", mSampleBit=" + mSampleBit +
        ", deviceSn='" + deviceSn + '\'' +
        '}';
  }
}
