package com.xiaomi.fastvideo;

/** Stand-in for the fast-video library (vendor native decoder): told after each frame drawn. */
public interface DecodeOneVideoFrameCallback {
    void onDecodeOneVideoFrame(VideoFrame frame);
}
