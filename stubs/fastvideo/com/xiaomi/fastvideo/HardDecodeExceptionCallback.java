package com.xiaomi.fastvideo;

/** Stand-in for the fast-video library (vendor native decoder): told when frames cannot be decoded. */
public interface HardDecodeExceptionCallback {
    void onHardDecodeException(Exception e);
}
