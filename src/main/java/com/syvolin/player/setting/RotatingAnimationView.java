/*
 * Draws a spinning ring: a thick dashed circle and a thin inner circle, both painted with a sweep
 * gradient whose rotation advances on each frame. A background SleepThread sends a message every
 * 40 ms to a main-thread Handler, which invalidates the view, and each onDraw advances
 * startDegree. The thread first starts in onSizeChanged, so spinning begins once the view has a
 * size. endAnimation clears isStartAnimation, which ends the thread loop and makes onDraw draw
 * both circles in solid colors.
 */
package com.syvolin.player.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.syvolin.base.util.ScreenUtil;

public class RotatingAnimationView extends View {

    private Paint rotatingPaint;
    private Paint rotatingInnerPaint;
    private static final float START_DEGREE = 0;
    private float radius;
    private static final float ROTATE_DEGREE = 360f;
    private Shader mShader;
    private Matrix mMatrix = new Matrix();
    /**
     * Current gradient rotation in degrees. It wraps back after passing 360.
     */
    private float startDegree;
    private volatile SleepThread thread;
    /**
     * Read by both onDraw and the thread loop. Clearing it stops the loop and switches drawing to
     * the static look.
     */
    private volatile boolean isStartAnimation;
    /**
     * Bounds of the thin inner circle, inset 16dp from each side of the square.
     */
    private RectF arcRect;

    public RotatingAnimationView(Context context) {
        super(context);
        init();
    }

    public RotatingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rotatingInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rotatingInnerPaint.setStyle(Paint.Style.STROKE);
        rotatingInnerPaint.setAntiAlias(true);
        rotatingInnerPaint.setStrokeWidth(ScreenUtil.adapterPaintTextSize(getContext(),1f));

        // Dash pattern of 1dp on and 3dp off, repeated, with a phase of 1.
        float[] effects = new float[]{ScreenUtil.dip2px(1, getContext()), ScreenUtil.dip2px(3, getContext()), ScreenUtil.dip2px(1, getContext()), ScreenUtil.dip2px(3, getContext())};
        DashPathEffect dashPathEffect = new DashPathEffect(effects, 1);

        rotatingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rotatingPaint.setPathEffect(dashPathEffect);
        rotatingInnerPaint.setAntiAlias(true);
        rotatingPaint.setStyle(Paint.Style.STROKE);
        rotatingPaint.setStrokeWidth(ScreenUtil.adapterPaintTextSize(getContext(),11f));
        startDegree = START_DEGREE;
        isStartAnimation = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller side, so the ring fits a square at the top-left with its center at
        // (radius, radius). Integer division truncates; a width of 301 gives a radius of 150.
        int width = w > h ? h : w;
        radius = width / 2;
        int dis  =  ScreenUtil.dip2px(16, getContext());
        arcRect = new RectF(dis, dis, width - dis, width - dis);
        // Sweeps from fully transparent white (alpha 0) to opaque white around the center, which
        // gives the ring a fading tail.
        mShader = new SweepGradient(radius, radius, new int[]{0xffffff, 0xffffffff}, null);
        if (thread == null || !thread.isAlive()) {
            thread = new SleepThread();
            thread.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStartAnimation && mShader != null && (thread == null || !thread.isAlive())) {
            thread = new SleepThread();
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        thread = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }

    private void drawArc(Canvas canvas) {
        if (isStartAnimation) {
            // 设置扫描渐变
            mMatrix.setRotate(startDegree, radius, radius);
            mShader.setLocalMatrix(mMatrix);
            rotatingPaint.setShader(mShader);
            rotatingInnerPaint.setShader(mShader);

            // The clip set inside getArc is not restored. The inner arc drawn next lies within the
            // full-circle sector, so it is unaffected.
            getArc(canvas, radius, radius, radius, radius - ScreenUtil.dip2px(8, getContext()), startDegree, startDegree + ROTATE_DEGREE, rotatingPaint);
            canvas.drawArc(arcRect, startDegree, ROTATE_DEGREE, false, rotatingInnerPaint);

            // 每帧旋转角度
            startDegree += 360 * 0.04;
            if (startDegree > 360) {
                startDegree -= 360;
            }
        } else {
            // Static end state: the shaders are removed, the dashed ring is drawn semi-transparent
            // white and the inner ring opaque white.
            rotatingPaint.setShader(null);
            rotatingInnerPaint.setShader(null);
            rotatingPaint.setColor(0x99ffffff);
            rotatingInnerPaint.setColor(0xffffffff);
            getArc(canvas, radius, radius, radius, radius - ScreenUtil.dip2px(8, getContext()), START_DEGREE, ROTATE_DEGREE, rotatingPaint);
            canvas.drawArc(arcRect, START_DEGREE, ROTATE_DEGREE, false, rotatingInnerPaint);
        }
    }

    /**
     * 绘制扇形区域
     *
     * @param canvas     画布
     * @param x          圆心坐标X
     * @param y          圆心坐标Y
     * @param arcRadius  扇形半径
     * @param arcPadding 所画圆的半径
     * @param startAngle 开始角度
     * @param endAngle   结束角度
     * @param paint      画笔
     */
    private void getArc(Canvas canvas, float x, float y, float arcRadius, float arcPadding, float startAngle, float endAngle, Paint paint) {
        // Builds a sector path from the center along two radii at startAngle and endAngle, plus
        // the arc between them, and clips to it. Then it draws a circle of radius arcPadding. A
        // 360-degree span makes the sector the whole disc.
        RectF oval = new RectF(x - arcRadius, y - arcRadius, x + arcRadius, y + arcRadius); // 圆弧外部
        Path path = new Path();
        path.moveTo(x, y);

        double angle = startAngle * Math.PI / 180;
        path.lineTo((float) (x + arcRadius * Math.cos(angle)), (float) (y + arcRadius * Math.sin(angle)));

        angle = endAngle * Math.PI / 180;
        path.lineTo((float) (x + arcRadius * Math.cos(angle)), (float) (y + arcRadius * Math.sin(angle)));

        path.addArc(oval, startAngle, endAngle - startAngle);
        canvas.clipPath(path);

        canvas.drawCircle(x, y, arcPadding, paint);
    }


    private final class SleepThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop ends on the first check after isStartAnimation becomes false, so at most
            // one more redraw is requested.
            while (isStartAnimation && thread == this) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mMianHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view, so
     * invalidate() runs on that thread and not on SleepThread.
     */
    private Handler mMianHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    /**
     * Restarts the rotation from 0 degrees and creates a new thread if none is running.
     */
    public void startAnimation() {
        startDegree = START_DEGREE;
        isStartAnimation = true;
        if (thread == null || !thread.isAlive()) {
            thread = new SleepThread();
            thread.start();
        }
    }

    /**
     * The running thread is not interrupted. It exits on its next flag check, and the next onDraw
     * draws the static rings.
     */
    public void endAnimation() {
        isStartAnimation = false;
        thread = null;
    }

    public boolean isStartAnimation() {
        return isStartAnimation;
    }
}
