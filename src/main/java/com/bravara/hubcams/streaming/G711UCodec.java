package com.bravara.hubcams.streaming;

//--------------------------------------------------------------------------------------------------
public class G711UCodec {
    //----------------------------------------------------------------------------------------------
    // encoder/decoder tables
    private final static short[] table8to16 = new short[256];
    private final static byte[] table13to8 = new byte[8192];

    // initialize the tables.
    static {
        // init table13to8 with u-law
        //
        //          |Exponent |
        //   Segment|b6 b5 b4 |Mantissa
        //  --------+---------+---------
        //      0  | 0  0  0 | wxyz
        //      1  | 0  0  1 | wxyz
        //      2  | 0  1  0 | wxyz
        //      3  | 0  1  1 | wxyz
        //      4  | 1  0  0 | wxyz
        //      5  | 1  0  1 | wxyz
        //      6  | 1  1  0 | wxyz
        //      7  | 1  1  1 | wxyz
        int n = 0;
        // Segments 1, 2, 4 .. 128 give each of 16 steps that many indices, so x runs 0..4079 and
        // the mirrored 8191-x covers 4112..8191.
        for (int segment = 1; segment <= 128; segment <<= 1) {
            int x = (segment << 4) - 16;
            for (int step = 0; step < 16; step++, n++) {
                // n counts codes 0..127 in step order, so x=0 gets code 127.
                byte p = (byte) (n ^ 0x7f);
                byte q = (byte) (p + 128);
                int max = x + segment;
                while (x < max) {
                    table13to8[x] = p;
                    // The negative half gets the same code with bit 7 set, e.g. 1000 encodes to 78
                    // and -1000 to 206.
                    table13to8[8191-x] = q;
                    x++;
                }
            }
        }

        // init table8to16 with u-law
        //
        //          |Exponent |
        //   Segment|b6 b5 b4 |Mantissa
        //  --------+---------+---------
        //      0  | 0  0  0 | wxyz
        //      1  | 0  0  1 | wxyz
        //      2  | 0  1  0 | wxyz
        //      3  | 0  1  1 | wxyz
        //      4  | 1  0  0 | wxyz
        //      5  | 1  0  1 | wxyz
        //      6  | 1  1  0 | wxyz
        //      7  | 1  1  1 | wxyz
        for (int segment = 0; segment <= 7; segment++) {
            int i = (segment << 4);
            for (int step = 0; step < 16; step++) {
                // Decoded magnitude, e.g. segment 0 step 0 gives 0 and segment 7 step 15 gives
                // ((31<<7)-16)<<3 = 31616.
                int p = (((step+16) << segment) - 16) << 3;
                int index = i ^ 0x7f;
                table8to16[index] = (short) p;
                // As a short, 65536-p is -p, and 0 stays 0.
                table8to16[index + 128] = (short) (65536 - p);
                i++;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // decoder, the input is an array of u-law samples
    public static void decode(short[] pcm16, byte[] frame, int length, int offset) {
        int n = 0, i = offset;
        while (n < length) {
            // The mask turns the signed byte into a 0..255 index. Reads
            // frame[offset..offset+length) and writes pcm16 from index 0.
            pcm16[n++] = table8to16[frame[i++] & 0XFF];
        }
    }

    //----------------------------------------------------------------------------------------------
    // return samples represented by an given buffer length
    public int getSampleCount(int length) {
        // the number of u-law samples and length are 1-to-1.
        return length;
    }

    //----------------------------------------------------------------------------------------------
    // encoder, the output is an array of u-law samples
    public int encode(short[] pcm16, int samples, byte[] frame, int offset) {
        int i = 0, fi = offset;
        while (i < samples) {
            // Arithmetic shift then mask wraps negatives to the top of the table, e.g. -1 gives
            // 8191; the whole range 0..8191 is reached.
            frame[fi++] = table13to8[(pcm16[i++] >> 3) & 0X1FFF];
        }
        return samples;
    }
}
