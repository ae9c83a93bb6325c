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

    public static native int parseStream(int index, byte[] input, byte[] output, int[] inputOffsets, int packetCount, int[] outputOffsets, int[] outputTypes);
}
