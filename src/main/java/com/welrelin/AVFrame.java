/*
 * Holds one received media frame and reports its codec constant, key-frame flag, size and time.
 * The header fields are fixed at construction; only frmData and useCount are public and can
 * change.
 */
package com.welrelin;

/**
 * One audio or video frame as the camera link delivers it: a header (codec, flags, timestamp,
 * size) and the frame bytes.
 */
public class AVFrame {
    public static final int MEDIA_CODEC_VIDEO_H264 = 78;
    public static final int MEDIA_CODEC_VIDEO_H265 = 80;
    public static final int MEDIA_CODEC_AUDIO_AAC = 136;
    /**
     * The one bit isIFrame tests; other flag bits are ignored.
     */
    public static final int FLAG_IFRAME = 1;

    public byte[] frmData;
    public int useCount;
    private final int codecId;
    private final int flags;
    private final int frmNo;
    /** Milliseconds. */
    private final long timestampMs;
    private final int videoWidth;
    private final int videoHeight;

    public AVFrame(int codecId, int flags, int frmNo, long timestampMs, int videoWidth, int videoHeight, byte[] data) {
        this.codecId = codecId;
        this.flags = flags;
        this.frmNo = frmNo;
        this.timestampMs = timestampMs;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.frmData = data;
    }

    public int getCodecId() { return codecId; }
    public int getFrmNo() { return frmNo; }
    /**
     * Computed from the current array, so it follows any replacement of frmData; 0 when null.
     */
    public int getFrmSize() { return frmData == null ? 0 : frmData.length; }
    /** Seconds: frames of the same second share it. */
    public int getTimeStamp() { return (int) (timestampMs / 1000); }
    public long getTimestamp_ms() { return timestampMs; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public boolean isIFrame() { return (flags & FLAG_IFRAME) != 0; }

    public String toFrameString() {
        // For example "AVFrame[no=5, codec=78, size=1024, ts=2000, 1280x720, I]"; ", I" appears
        // only for key frames.
        return "AVFrame[no=" + frmNo + ", codec=" + codecId + ", size=" + getFrmSize() + ", ts=" + timestampMs
                + ", " + videoWidth + "x" + videoHeight + (isIFrame() ? ", I" : "") + "]";
    }
}
