/*
 * A FrameLayout that scales all its children together. Touch events go to a ScaleGestureDetector,
 * whose pinch steps multiply the current scale, and to a GestureDetector that passes double taps
 * to a listener; the layout never zooms on a double tap by itself. Every zoom goes through
 * setScale, which keeps the scale within min and max, moves each child's pivot to the focus point
 * and applies the scale, with or without animation. notifyScaleByDoubleTap only relays to its own
 * listener.
 */
package com.galnolor.esiotkit.player.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A layout whose content can be zoomed, by pinching or by the double tap listener, between
 * minScale and maxScale around a focus point.
 */
public class ZoomLayout extends FrameLayout {
    public interface OnDoubleTapListener {
        boolean onDoubleTap(ZoomLayout zoomLayout, TapInfo tapInfo);
    }

    public interface OnScaleByDoubleTapListener {
        void onScaleByDoubleTap();
    }

    public static class TapInfo {
        private final float x;
        private final float y;

        public TapInfo(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * The one scale shared by all children; children are set from it and never read back.
     */
    private float mScale = 1f;
    private float mMinScale = 1f;
    private float mMaxScale = 3f;
    private OnDoubleTapListener mOnDoubleTapListener;
    private OnScaleByDoubleTapListener mOnScaleByDoubleTapListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // True only when a listener is set and accepts the tap; any zoom on double tap is
                // that listener's to make, for example through setScale.
                return mOnDoubleTapListener != null
                        && mOnDoubleTapListener.onDoubleTap(ZoomLayout.this, new TapInfo(e.getX(), e.getY()));
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step's factor is relative to the previous event, so the factors multiply:
                // 1.0 with steps of 1.2 and 1.1 gives 1.32. mScale is clamped at every step, so
                // pinching past the maximum and then back starts shrinking from the maximum at
                // once.
                setScale(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector gets every event first and unconditionally; its result is kept for
        // the return below.
        boolean handled = mScaleDetector.onTouchEvent(event);
        // When the gesture detector handles the event, the || stops there and super.onTouchEvent
        // is not called.
        return mGestureDetector.onTouchEvent(event) || handled || super.onTouchEvent(event);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
    }

    public void setOnScaleByDoubleTapListener(OnScaleByDoubleTapListener listener) {
        mOnScaleByDoubleTapListener = listener;
    }

    public void notifyScaleByDoubleTap() {
        if (mOnScaleByDoubleTapListener != null) mOnScaleByDoubleTapListener.onScaleByDoubleTap();
    }

    public float getScale() {
        return mScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    /**
     * New bounds do not rescale the content now; they apply from the next setScale.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setScale(float scale, boolean animate) {
        // Zooms around the layout's centre.
        setScale(scale, getWidth() / 2f, getHeight() / 2f, animate);
    }

    /**
     * Zooms the content to scale (kept within min and max) around the point (x, y).
     */
    public void setScale(float scale, float x, float y, boolean animate) {
        // With min 1 and max 3, a scale of 4 becomes 3 and 0.5 becomes 1. If min is above max,
        // Math.max makes the result min.
        mScale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            child.setPivotX(x);
            child.setPivotY(y);
            if (animate) {
                child.animate().scaleX(mScale).scaleY(mScale).start();
            } else {
                child.setScaleX(mScale);
                child.setScaleY(mScale);
            }
        }
    }
}
