/*
 * Draws a rectangle that a user adjusts through nine grip views inflated into it, all sharing this
 * object as their touch listener. A drag on a grip reaches onTouch, which turns raw-screen finger
 * movement into new margins and size on the view's FrameLayout layout params. It refuses any step
 * that would leave the parent's bounds or shrink a side to zero. Once attached, each child's touch
 * area in the parent is widened by a chain of TouchDelegates. Selection shows the grips and dashes
 * the paint, activation during a drag recolors it, and the EXCLUSION type adds a cross in onDraw.
 * Every drag sets a changed flag that callers read and reset.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;

public class RegionView extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "RegionView";

    /**
     * Read once, when the class loads, from the application's resources rather than from the
     * context passed to a constructor; half of it is added to each side of every grip's hit
     * rectangle.
     */
    private static final int TAP_TARGET_SIZE = App.getInstance().getResources().getDimensionPixelSize(R.dimen.region_grip_tap_target_size);
    /**
     * Width or height below this hides the middle grips on that axis; with a 48 px tap target it
     * is 96 px, two tap targets.
     */
    public static final int MIN_VIEW_SIZE = TAP_TARGET_SIZE * 2;

    /**
     * Only EXCLUSION changes drawing: onDraw adds two corner-to-corner lines.
     */
    public enum RegionType {
        INCLUSION,
        EXCLUSION
    }

    /**
     * Strokes only the exclusion cross; its color follows setActivated and its dashing follows
     * setSelected.
     */
    private final Paint mPaint = new Paint();

    /**
     * Set in onAttachedToWindow and used for the drag bounds and the touch delegates, so grip
     * drags rely on the view having been attached first.
     */
    private View mParent;

    private View mGripTopLeft;
    private View mGripTop;
    private View mGripTopRight;
    private View mGripLeft;
    private View mGripCenter;
    private View mGripRight;
    private View mGripBottomLeft;
    private View mGripBottom;
    private View mGripBottomRight;

    /**
     * Raw screen coordinates of the previous DOWN or MOVE; they stay steady while the view itself
     * moves under the finger, so each MOVE yields only the increment since the last event.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    private RegionType mType = RegionType.INCLUSION;

    /**
     * Set by every MOVE and cleared only through setChanged.
     */
    private boolean mChanged;

    public RegionType getType() {
        return mType;
    }

    public RegionView(Context context) {
        super(context);
        init();
    }

    public RegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors. The layout is inflated into this view, so the grips become
     * its descendants; an id missing from the layout makes findViewById return null and the
     * listener call below throw.
     */
    private void init() {
        inflate(getContext(), R.layout.custom_region_view, this);
        mGripTopLeft = findViewById(R.id.grip_top_left);
        mGripTop = findViewById(R.id.grip_top);
        mGripTopRight = findViewById(R.id.grip_top_right);
        mGripLeft = findViewById(R.id.grip_left);
        mGripCenter = findViewById(R.id.grip_center);
        mGripRight = findViewById(R.id.grip_right);
        mGripBottomLeft = findViewById(R.id.grip_bottom_left);
        mGripBottom = findViewById(R.id.grip_bottom);
        mGripBottomRight = findViewById(R.id.grip_bottom_right);

        mGripTopLeft.setOnTouchListener(this);
        mGripTop.setOnTouchListener(this);
        mGripTopRight.setOnTouchListener(this);
        mGripLeft.setOnTouchListener(this);
        mGripCenter.setOnTouchListener(this);
        mGripRight.setOnTouchListener(this);
        mGripBottomLeft.setOnTouchListener(this);
        mGripBottom.setOnTouchListener(this);
        mGripBottomRight.setOnTouchListener(this);

        setBackgroundResource(R.drawable.region_background);

        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.region_outline_stroke_width);

        // Starts red, the same color setActivated(false) restores.
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    public boolean isChanged() {
        return mChanged;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The parent is both the bound for dragging and the host of the touch delegates.
        mParent = (View) getParent();

        // One delayed task is posted per direct child of this view.
        for (int i = 0; i < getChildCount(); i++) {

            final View child = getChildAt(i);
            // The parent holds one delegate: the first grip's replaces it, each later one hands
            // what it does not take to the one before it.
            final boolean first = i == 0;

            // Enlarge the touch area of the grip thumbs to make them possible to press
            postDelayed(() -> {

                // getHitRect gives the child's laid-out bounds in this view's coordinates, which
                // is why the work waits until after layout instead of running at attach time.
                Rect hitRect = new Rect();
                child.getHitRect(hitRect);
                // The parent tests touches in its own coordinates.
                hitRect.offset(getLeft(), getTop());

                // Example: a child hit rect of (10, 10, 40, 40) in a view at left 100, top 200
                // becomes (110, 210, 140, 240) after the offset, and with a 48 px tap target grows
                // by 24 on each side to (86, 186, 164, 264).
                hitRect.top -= TAP_TARGET_SIZE / 2;
                hitRect.left -= TAP_TARGET_SIZE / 2;
                hitRect.bottom += TAP_TARGET_SIZE / 2;
                hitRect.right += TAP_TARGET_SIZE / 2;

                // Tasks posted with the same delay run in posting order, so index 0 runs first and
                // drops whatever delegate the parent held; each later task reads the chain built
                // so far.
                final TouchDelegate previous = first ? null : mParent.getTouchDelegate();
                mParent.setTouchDelegate(new TouchDelegate(hitRect, child) {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        // The newest delegate tries the event first and forwards only what it
                        // declines, so where widened rects overlap the later child wins.
                        return super.onTouchEvent(event) || previous != null && previous.onTouchEvent(event);
                    }
                });

            }, 100L);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The lines use the view's current size, so they follow every resize.
        if (mType == RegionType.EXCLUSION) {
            float w = getWidth();
            float h = getHeight();

            canvas.drawLine(0, 0, w, h, mPaint);
            canvas.drawLine(w, 0, 0, h, mPaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any other action is consumed without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Ends a drag: the cross paint and every grip go back to red.
                setActivated(false);
                setUpColor();
                break;

            // Records the start point so the first MOVE measures from here.
            case MotionEvent.ACTION_DOWN:
                setActivated(true);
                setDownColor();
                mLastTouchX = event.getRawX();
                mLastTouchY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:

                mChanged = true;

                // Calculate the distance moved
                final float x = event.getRawX();
                final float y = event.getRawY();
                // Deltas are rounded to whole pixels because margins and sizes are ints.
                final int dx = Math.round(x - mLastTouchX);
                final int dy = Math.round(y - mLastTouchY);

                // Remember this touch position for the next move event
                mLastTouchX = x;
                mLastTouchY = y;

                // The cast requires this view's layout params to be FrameLayout.LayoutParams; any
                // other type throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

                int id = v.getId();
                // Each branch moves only the edges its grip touches; a top or left edge shifts the
                // margin and changes the size by the opposite delta so the far edge stays put.
                // Example: top 50, height 100, dy -20 gives topMargin 30 and height 120, but at
                // top 10 the same drag gives y0 -10 and is dropped. The two axes are checked
                // separately, so one can apply while the other is refused.
                if (id == R.id.grip_top_left) {
                    int y0 = getTop() + dy;
                    int height = getHeight() - dy;
                    if (y0 >= 0 && height > 0) {
                        layoutParams.topMargin = y0;
                        layoutParams.height = height;
                    }
                    int x0 = getLeft() + dx;
                    int width = getWidth() - dx;
                    if (x0 >= 0 && width > 0) {
                        layoutParams.leftMargin = x0;
                        layoutParams.width = width;
                    }

                } else if (id == R.id.grip_top) {
                    int y0 = getTop() + dy;
                    int height = getHeight() - dy;
                    if (y0 >= 0 && height > 0) {
                        layoutParams.topMargin = y0;
                        layoutParams.height = height;
                    }

                } else if (id == R.id.grip_top_right) {
                    int y0 = getTop() + dy;
                    int height = getHeight() - dy;
                    if (y0 >= 0 && height > 0) {
                        layoutParams.topMargin = y0;
                        layoutParams.height = height;
                    }

                    // A right edge changes only the width, and the new right edge must stay within
                    // the parent's width.
                    int right = mParent.getWidth();
                    int width = getWidth() + dx;
                    int x1 = getLeft() + width;
                    if (width > 0 && x1 <= right) {
                        layoutParams.width = width;
                    }

                } else if (id == R.id.grip_left) {
                    int x0 = getLeft() + dx;
                    int width = getWidth() - dx;
                    if (x0 >= 0 && width > 0) {
                        layoutParams.leftMargin = x0;
                        layoutParams.width = width;
                    }

                } else if (id == R.id.grip_center) {
                    // Moves without resizing. Example: a parent 500 wide and a view 100 wide allow
                    // leftMargin 0 to 400; a step past either end is skipped whole, not clamped to
                    // the edge.
                    int bottom = mParent.getHeight() - getHeight();
                    int y0 = getTop() + dy;
                    if (y0 >= 0 && y0 <= bottom) {
                        layoutParams.topMargin = y0;
                    }

                    int right = mParent.getWidth() - getWidth();
                    int x0 = getLeft() + dx;
                    if (x0 >= 0 && x0 <= right) {
                        layoutParams.leftMargin = x0;
                    }

                } else if (id == R.id.grip_right) {
                    int width = getWidth() + dx;
                    int x1 = getLeft() + width;
                    if (width > 0 && x1 <= mParent.getWidth()) {
                        layoutParams.width = width;
                    }

                } else if (id == R.id.grip_bottom_left) {
                    int x0 = getLeft() + dx;
                    int width = getWidth() - dx;
                    if (x0 >= 0 && width > 0) {
                        layoutParams.leftMargin = x0;
                        layoutParams.width = width;
                    }

                    // The bottom edge changes only the height, and the new bottom must stay within
                    // the parent's height.
                    int height = getHeight() + dy;
                    int y1 = getTop() + height;
                    if (height > 0 && y1 <= mParent.getHeight()) {
                        layoutParams.height = height;
                    }

                } else if (id == R.id.grip_bottom) {
                    int height = getHeight() + dy;
                    int y1 = getTop() + height;
                    if (height > 0 && y1 <= mParent.getHeight()) {
                        layoutParams.height = height;
                    }

                } else if (id == R.id.grip_bottom_right) {
                    int height = getHeight() + dy;
                    int y1 = getTop() + height;
                    if (height > 0 && y1 <= mParent.getHeight()) {
                        layoutParams.height = height;
                    }

                    int width = getWidth() + dx;
                    int x1 = getLeft() + width;
                    if (width > 0 && x1 <= mParent.getWidth()) {
                        layoutParams.width = width;
                    }
                }

                // Applies the new margins and size; setLayoutParams requests a new layout.
                setLayoutParams(layoutParams);

                // Below MIN_VIEW_SIZE wide the middle top and bottom grips are hidden, leaving the
                // corners; height does the same for left and right, and the center grip needs
                // both.
                if (getWidth() < MIN_VIEW_SIZE) {
                    mGripTop.setVisibility(GONE);
                    mGripBottom.setVisibility(GONE);
                } else {
                    mGripTop.setVisibility(VISIBLE);
                    mGripBottom.setVisibility(VISIBLE);
                }

                if (getHeight() < MIN_VIEW_SIZE) {
                    mGripLeft.setVisibility(GONE);
                    mGripRight.setVisibility(GONE);
                } else {
                    mGripLeft.setVisibility(VISIBLE);
                    mGripRight.setVisibility(VISIBLE);
                }

                if (getWidth() < MIN_VIEW_SIZE || getHeight() < MIN_VIEW_SIZE) {
                    mGripCenter.setVisibility(GONE);
                } else {
                    mGripCenter.setVisibility(VISIBLE);
                }
                break;
        }

        // Returning true for every action keeps the grip as the gesture's target, so MOVE and UP
        // reach this listener after DOWN.
        return true;
    }

    @Override
    public void setActivated(boolean activated) {
        // Orange while a grip is held, red otherwise; super.setActivated follows so the view
        // redraws with the new color.
        if (activated) {
            mPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_orange_light));
        } else {
            mPaint.setColor(Color.RED);
        }
        super.setActivated(activated);
    }

    /**
     * Lets callers clear the flag after reading it, since only MOVE sets it.
     */
    public void setChanged(boolean enabled) {
        mChanged = enabled;
    }

    /**
     * Paints every grip orange; onTouch calls it on DOWN and setUpColor on UP.
     */
    public void setDownColor() {
        mGripTopLeft.setBackgroundResource(android.R.color.holo_orange_light);
        mGripTop.setBackgroundResource(android.R.color.holo_orange_light);
        mGripTopRight.setBackgroundResource(android.R.color.holo_orange_light);
        mGripLeft.setBackgroundResource(android.R.color.holo_orange_light);
        mGripCenter.setBackgroundResource(android.R.color.holo_orange_light);
        mGripRight.setBackgroundResource(android.R.color.holo_orange_light);
        mGripBottomLeft.setBackgroundResource(android.R.color.holo_orange_light);
        mGripBottom.setBackgroundResource(android.R.color.holo_orange_light);
        mGripBottomRight.setBackgroundResource(android.R.color.holo_orange_light);
    }

    /**
     * Selection shows all nine grips and dashes the cross with equal dash and gap lengths;
     * deselection hides them and returns to solid lines.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mGripTopLeft.setVisibility(VISIBLE);
            mGripTop.setVisibility(VISIBLE);
            mGripTopRight.setVisibility(VISIBLE);
            mGripLeft.setVisibility(VISIBLE);
            mGripCenter.setVisibility(VISIBLE);
            mGripRight.setVisibility(VISIBLE);
            mGripBottomLeft.setVisibility(VISIBLE);
            mGripBottom.setVisibility(VISIBLE);
            mGripBottomRight.setVisibility(VISIBLE);

            int dashWidth = getResources().getDimensionPixelSize(R.dimen.region_outline_dash_width);

            mPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
            mPaint.setStyle(Paint.Style.STROKE);
        } else {
            mGripTopLeft.setVisibility(GONE);
            mGripTop.setVisibility(GONE);
            mGripTopRight.setVisibility(GONE);
            mGripLeft.setVisibility(GONE);
            mGripCenter.setVisibility(GONE);
            mGripRight.setVisibility(GONE);
            mGripBottomLeft.setVisibility(GONE);
            mGripBottom.setVisibility(GONE);
            mGripBottomRight.setVisibility(GONE);

            mPaint.setPathEffect(null);
        }
        super.setSelected(selected);
    }

    /**
     * Does not invalidate, so the cross appears or disappears at the next redraw.
     */
    public void setType(RegionType type) {
        mType = type;
    }

    /**
     * Returns every grip to red, as on UP.
     */
    public void setUpColor() {
        mGripTopLeft.setBackgroundColor(Color.RED);
        mGripTop.setBackgroundColor(Color.RED);
        mGripTopRight.setBackgroundColor(Color.RED);
        mGripLeft.setBackgroundColor(Color.RED);
        mGripCenter.setBackgroundColor(Color.RED);
        mGripRight.setBackgroundColor(Color.RED);
        mGripBottomLeft.setBackgroundColor(Color.RED);
        mGripBottom.setBackgroundColor(Color.RED);
        mGripBottomRight.setBackgroundColor(Color.RED);
    }
}
