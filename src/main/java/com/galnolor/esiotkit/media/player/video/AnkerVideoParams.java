/*
 * Holds the settings for one video stream: encode type, frame width and height, frame rate, GOP
 * size and a bonding value. Both constructors copy their arguments into public mutable fields, and
 * the shorter one leaves bonding at 0.
 */
package com.galnolor.esiotkit.media.player.video;

public class AnkerVideoParams {
    public static final int VIDEO_TYPE_H264 = 0;
    public static final int VIDEO_TYPE_H265 = 1;
    /**
     * Besides 0 and 1 for H.264 and H.265, videoEncodeType can take 15, the constant named for no
     * type.
     */
    public static final int VIDEO_TYPE_NULL  =  15;
    public int videoEncodeType;
    public int width;
    public int height;
    public int frameRate;
    public int gopSize;
    public int bonding = 0;

    public AnkerVideoParams(int videoEncodeType, int width, int height, int frameRate, int gopSize) {
        this.videoEncodeType = videoEncodeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.gopSize = gopSize;
    }

    public AnkerVideoParams(int videoEncodeType, int width, int height, int frameRate, int gopSize, int bonding) {
        this.videoEncodeType = videoEncodeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.gopSize = gopSize;
        this.bonding = bonding;
    }

    @Override
    public String toString() {
        // The string lists every setting except bonding.
        return "AnkerVideoParams{" +
                "videoEncodeType=" + videoEncodeType +
                ", width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", gopSize=" + gopSize +
                '}';
    }
}
