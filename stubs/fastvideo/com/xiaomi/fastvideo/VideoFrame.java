package com.xiaomi.fastvideo;

/** Stand-in for the fast-video library (vendor native decoder): one encoded frame handed to the decoder. */
public class VideoFrame {
    public final int codecId;
    public final byte[] data;
    public final int frameNo;
    public final int size;
    public final int width;
    public final int height;
    public final long timestamp;
    public final boolean isIFrame;

    public VideoFrame(int codecId, byte[] data, int frameNo, int size, int width, int height, long timestamp, boolean isIFrame) {
        this.codecId = codecId;
        this.data = data;
        this.frameNo = frameNo;
        this.size = size;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.isIFrame = isIFrame;
    }
}
