package com.xiaomi.fastvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

/**
 * Stand-in for the fast-video library's zoomable picture view: it keeps the zoom and the offset of
 * the picture inside the view and tells its listener when the visible window changes.
 */
public class PhotoView2 extends TextureView {
    public interface OnScreenWindowChangedListener {
        void onScreenWindowChanged(boolean isFinger, int w, int h, int x1, int y1, int x2, int y2);
    }

    public interface PhotoSnapCallback {
        void onSnap(Bitmap bitmap);
    }

    private OnScreenWindowChangedListener mWindowListener;
    protected int mPhotoWidth;
    protected int mPhotoHeight;
    private float mScale = 1f;
    private float mMiniScale = 1f;
    private float mOffsetX;
    private float mOffsetY;

    public PhotoView2(Context context) {
        super(context);
    }

    public void setOnScreenWindowChangedListener(OnScreenWindowChangedListener listener) {
        mWindowListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    public float getMiniScale() {
        return mMiniScale;
    }

    public void setInitScale(float scale) {
        mMiniScale = scale;
        mScale = scale;
    }

    public void setScale(float scale, boolean animate) {
        mScale = Math.max(mMiniScale, scale);
        windowChanged(false);
    }

    public void move(float dx, float dy, boolean isFinger) {
        mOffsetX += dx;
        mOffsetY += dy;
        windowChanged(isFinger);
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public int getPhotoWith() {
        return mPhotoWidth;
    }

    public int getPhotoHeight() {
        return mPhotoHeight;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    private void windowChanged(boolean isFinger) {
        if (mWindowListener == null) return;
        int x1 = Math.round(-mOffsetX);
        int y1 = Math.round(-mOffsetY);
        mWindowListener.onScreenWindowChanged(isFinger, getWidth(), getHeight(), x1, y1,
                x1 + Math.round(getWidth() / mScale), y1 + Math.round(getHeight() / mScale));
    }
}
