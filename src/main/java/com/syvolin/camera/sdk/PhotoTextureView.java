/*
 * Routes touches through a GestureDetector to two optional listeners. A single tap is reported
 * only once the detector confirms no second tap follows, so a double tap never also counts as a
 * motion click.
 */
package com.syvolin.camera.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

/** The surface the stream player draws on: a tap is a motion click, a double tap asks to turn there. */
public class PhotoTextureView extends TextureView {
    public interface OnMotionClickListener {
        void onMotionClick(MotionEvent motionEvent);
    }

    public interface OnPizJumpListener {
        void jumpToPosition(int x, int y);
    }

    private OnMotionClickListener mMotionClickListener;
    private OnPizJumpListener mPizJumpListener;
    private final GestureDetector mGestures;

    public PhotoTextureView(Context context) {
        super(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The listener gets the whole event. Returns true even with no listener, so the
                // tap is consumed.
                if (mMotionClickListener != null) mMotionClickListener.onMotionClick(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Coordinates are truncated to whole view pixels, not fractions of the picture.
                if (mPizJumpListener != null) mPizJumpListener.jumpToPosition((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    public void setOnMotionClickListener(OnMotionClickListener listener) {
        mMotionClickListener = listener;
    }

    public void setOnPizJumpListener(OnPizJumpListener listener) {
        mPizJumpListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling runs only when the detector does not consume the event.
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
