// Stand-in for the camera vendor's native software H.264 decoder. None is available here: the
// codec does not start, so the live view decodes with the platform's MediaCodec only.
package com.decoder.util;

public class H264Codec {

    /** Returns 0 when the decoder started; here always -1. */
    public static int InitCodec(byte type) {
        return -1;
    }

    /** Returns the bytes consumed, or -1 as no decoder runs. */
    public static int H264Decode(byte[] outBitmap, byte[] in, int inLen, int[] outParams) {
        return -1;
    }

    public static int H264CleanAllBuf() {
        return 0;
    }

    public static int UninitCodec() {
        return 0;
    }
}
