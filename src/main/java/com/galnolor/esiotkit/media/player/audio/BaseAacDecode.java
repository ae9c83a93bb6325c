/*
 * Decoder contract handed out by AacUtil: decode the first len bytes into PCM, then release.
 */
package com.galnolor.esiotkit.media.player.audio;

public interface BaseAacDecode {

  byte[] decode(byte[] buffer, int len);

  void release();
}
