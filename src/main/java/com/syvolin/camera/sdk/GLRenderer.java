/*
 * Draws only the motion box. setPoints and setUpdata may be called from another thread, which is
 * why those fields are volatile. The GL thread reads them in onDrawFrame, together with the size
 * stored by onSurfaceChanged.
 */
package com.syvolin.camera.sdk;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The stream player's filter: over the video it marks the motion area (left, top, right, bottom
 * as fractions of the picture) with a translucent box while updating is on.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
    private volatile float mLeft, mTop, mRight, mBottom;
    private volatile boolean mUpdate;
    private int mWidth;
    private int mHeight;

    public GLRenderer(Context context) {
    }

    public void setPoints(float left, float top, float right, float bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void setUpdata(boolean update) {
        mUpdate = update;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHight() {
        return mHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn when updating is off or the box is empty or inverted.
        if (!mUpdate || mRight <= mLeft || mBottom <= mTop) return;
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        int x = Math.round(mLeft * mWidth);
        // GL counts y from the bottom, so the box's bottom edge sets the scissor origin. In a
        // 1000-pixel-high view, a bottom of 0.75 gives y = 250.
        int y = Math.round((1f - mBottom) * mHeight);
        GLES20.glScissor(x, y, Math.round((mRight - mLeft) * mWidth), Math.round((mBottom - mTop) * mHeight));
        GLES20.glClearColor(1f, 0.6f, 0f, 0.3f);
        // The clear fills only the scissor box. For a 1000 by 1000 view and a box from (0.1, 0.2)
        // to (0.5, 0.75), the rectangle is x 100, y 250, 400 wide and 550 high.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
