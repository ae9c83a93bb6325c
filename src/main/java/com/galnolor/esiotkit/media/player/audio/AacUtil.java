/*
 * Maps an audio-type code from the params constants to an AAC codec. Encoders exist only for
 * AAC-LC and AAC-ELD, and other types get null. Decoders are null for G711A, ELD gets its own
 * decoder, and every other code falls back to the LC decoder.
 */
package com.galnolor.esiotkit.media.player.audio;

public class AacUtil {

  public static BaseAacEncode getEncoder(int type) {
    switch (type) {
      case AnkerAudioParams.AUDIO_AAC_LC:
        return new AacEncode();
      case AnkerAudioParams.AUDIO_AAC_ELD:
        return new EldAacEncode();
      default:
        return null;

    }

  }

  public static BaseAacDecode getDecoder(int type) {
    switch (type) {
      case AnkerAudioParams.AUDIO_G711A:
        return null;
      case AnkerAudioParams.AUDIO_AAC_ELD:
        return new EldAacDecode();
      default:
        return new AacDecode();

    }

  }


  /**
   * Returns decoder as it is when it is already of the wanted class; otherwise it returns a new
   * instance without releasing the old one, so the caller must release a replaced decoder. A null
   * decoder fails instanceof and gets a new instance.
   */
  public static BaseAacDecode getDecoder(int type, BaseAacDecode decoder) {
    switch (type) {
      case AnkerAudioParams.AUDIO_G711A:
        return null;
      case AnkerAudioParams.AUDIO_AAC_ELD:
        if (!(decoder instanceof EldAacDecode)){
          return new EldAacDecode();
        }else {
          return decoder;
        }
      default:
        if(!(decoder instanceof AacDecode)){
          return new AacDecode();
        }else {
          return decoder;
        }

    }

  }


}
