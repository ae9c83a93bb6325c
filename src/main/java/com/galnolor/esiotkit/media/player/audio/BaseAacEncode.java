/*
 * Encoder contract: offerEncoder turns a block of PCM into encoded bytes, and close frees the
 * encoder.
 */
package com.galnolor.esiotkit.media.player.audio;

/**
 * Aac 编码接口
 */
public interface BaseAacEncode {
  byte[] offerEncoder(byte[] input);
  void close();
}
