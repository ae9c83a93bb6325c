// Stand-in for the camera vendor's native codec library (ADPCM part): the IMA ADPCM decoder for
// the cameras' 4-bit audio, low nibble first, each nibble giving one 16-bit little-endian sample.
package com.decoder.util;

public class AdpcmCodec {

    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private static int sPredicted;
    private static int sIndex;

    /**
     * Starts decoding from a known sample and step index, as the first frame's head gives them.
     */
    public static synchronized void resetDecoder(int preSample, int index) {
        sPredicted = Math.max(-32768, Math.min(32767, preSample));
        sIndex = Math.max(0, Math.min(88, index));
    }

    /**
     * Decodes len bytes of in into out (four bytes of PCM per byte of ADPCM); returns the PCM size.
     */
    public static synchronized int decode(byte[] in, int len, byte[] out) {
        int pos = 0;
        for (int i = 0; i < len && pos + 4 <= out.length; i++) {
            pos = putSample(out, pos, decodeNibble(in[i] & 0x0F));
            pos = putSample(out, pos, decodeNibble((in[i] >> 4) & 0x0F));
        }
        return pos;
    }

    private static int decodeNibble(int nibble) {
        int step = STEP_TABLE[sIndex];
        int diff = step >> 3;
        if ((nibble & 4) != 0) diff += step;
        if ((nibble & 2) != 0) diff += step >> 1;
        if ((nibble & 1) != 0) diff += step >> 2;
        sPredicted += (nibble & 8) != 0 ? -diff : diff;
        sPredicted = Math.max(-32768, Math.min(32767, sPredicted));
        sIndex = Math.max(0, Math.min(88, sIndex + INDEX_TABLE[nibble]));
        return sPredicted;
    }

    private static int putSample(byte[] out, int pos, int sample) {
        out[pos] = (byte) sample;
        out[pos + 1] = (byte) (sample >> 8);
        return pos + 2;
    }
}
