package com.xiaomi.fastvideo;

import android.content.Context;

/** Stand-in for the fast-video library's view factory (see VideoGlTextureView). */
public class VideoGlTextureViewFactory {
    public static VideoGlTextureView createVideoGlTextureView(Context context, HardDecodeExceptionCallback exceptionCallback,
                                                              DecodeOneVideoFrameCallback frameCallback, boolean calibration,
                                                              String calibrationPath) {
        return new VideoGlTextureView(context, exceptionCallback);
    }
}
