package com.telvilix.fragments.cameras.rtsp;

/**
 * Static entry points into the native rtsp_bridge library, which is loaded once when this class
 * initializes.
 */
public class RtspBridge {
    public static final int
            PROTOCOL_UDP = 0,
            PROTOCOL_TCP = 1;

    static {
        System.loadLibrary("rtsp_bridge");
    }

    public static void init(int protocol) {
        init_rtsp(protocol);
    }

    public static void release() {
        deinit_rtsp();
    }

    private static native void deinit_rtsp();

    private static native void init_rtsp(int protocol);

    /**
     * Splits packetCount pieces of a stream (piece i at input[inputOffsets[i] .. inputOffsets[i + 1]):
     * RTP packets, or reads of an interleaved TCP stream) into payloads. Payload type index is H.264
     * and comes out as Annex-B NAL units. Returns the count; output i is output[outputOffsets[i] ..
     * outputOffsets[i + 1]) of payload type outputTypes[i].
     */
    public static native int parseStream(int index, byte[] input, byte[] output, int[] inputOffsets, int packetCount, int[] outputOffsets, int[] outputTypes);
}
