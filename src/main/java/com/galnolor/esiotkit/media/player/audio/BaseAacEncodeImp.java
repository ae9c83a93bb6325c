/*
 * Base for encoders backed by a native encoder reached through JNI. The constructor initialises a
 * native instance keyed by mId, offerEncoder encodes through that instance, and close
 * uninitialises it. Subclasses supply the PCM format and the profile type.
 */
package com.galnolor.esiotkit.media.player.audio;

import com.weldelia.security.p2p.jni.ZMediaJNI;

public abstract class BaseAacEncodeImp implements BaseAacEncode {

  //给JNI使用
  private int mId = hashCode();
  protected final String TAG = getClass().getSimpleName();

  public BaseAacEncodeImp(){
    // The abstract getters run from the superclass constructor, before subclass fields are
    // initialised, so implementations must not read their own instance fields.
    AudioParam audioParam = getAudioParam();
    ZMediaJNI.fdkAacEncodeInit(audioParam.mSampleBit, audioParam.mFrequency,  audioParam.mChannel, getAacProfileType(), mId);
  }

  protected abstract AudioParam getAudioParam();

  protected abstract int getAacProfileType();

  public synchronized void close() {
    ZMediaJNI.fdkAacEncodeUninit(getAacProfileType(), mId);
  }

  public synchronized byte[] offerEncoder(byte[] data) {

    byte[] chunkAudio = ZMediaJNI.fdkAacEncodeStart(data, data.length, getAacProfileType(), mId);
    // An empty or null native result becomes null. data must be non-null, because its length is
    // read before the native call.
    if (chunkAudio != null && chunkAudio.length > 0) {
      return chunkAudio;
    }
    return null;
  }
}
