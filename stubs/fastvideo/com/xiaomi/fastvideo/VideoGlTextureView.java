package com.xiaomi.fastvideo;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the fast-video library's GL video view, whose decoding is a vendor native library
 * that is not here: frames handed to it cannot be decoded, which it reports once to its
 * HardDecodeExceptionCallback; it shows the first picture it was given, if any.
 */
public class VideoGlTextureView extends PhotoView2 {
    private final HardDecodeExceptionCallback mExceptionCallback;
    private boolean mReported;
    private Bitmap mFirstBitmap;

    VideoGlTextureView(Context context, HardDecodeExceptionCallback exceptionCallback) {
        super(context);
        mExceptionCallback = exceptionCallback;
    }

    public void drawVideoFrame(VideoFrame frame) {
        mPhotoWidth = frame.width;
        mPhotoHeight = frame.height;
        if (!mReported && mExceptionCallback != null) {
            mReported = true;
            mExceptionCallback.onHardDecodeException(new UnsupportedOperationException("no video decoder"));
        }
    }

    public void setFirstBitmap(Bitmap bitmap) {
        mFirstBitmap = bitmap;
        mPhotoWidth = bitmap.getWidth();
        mPhotoHeight = bitmap.getHeight();
    }

    public void snap(PhotoSnapCallback callback) {
        callback.onSnap(mFirstBitmap);
    }

    public void setPoints(float left, float top, float right, float bottom) {
    }

    public void setMotionState(boolean moving) {
    }

    public void setUpdataRect(boolean update) {
    }

    public void requestRender() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onPauseWithoutClean() {
    }

    public void onResumeWithoutClean() {
    }
}
