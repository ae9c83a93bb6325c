package com.syvolin.camera.sdk;

/** One decoded picture in planar YUV 4:2:0 (Y plane, then U, then V). */
public class YUVData {
    public final byte[] yuvbuf;
    public final int width;
    public final int height;

    public YUVData(byte[] yuvbuf, int width, int height) {
        this.yuvbuf = yuvbuf;
        this.width = width;
        this.height = height;
    }
}
